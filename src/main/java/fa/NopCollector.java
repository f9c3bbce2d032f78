package fa;

public final class NopCollector implements kotlinx.coroutines.flow.FlowCollector {
   public static final NopCollector INSTANCE = new NopCollector();

   private NopCollector() {}

   @Override
   public Object emit(Object value, kotlin.coroutines.Continuation continuation) {
      // Ignores the value and always returns Unit.
      return kotlin.Unit.INSTANCE;
   }
}
