package fa;

public final class r_2 implements kotlinx.coroutines.flow.FlowCollector {
   public static final r_2 a = new r_2();

   private r_2() {}

   @Override
   public Object emit(Object value, kotlin.coroutines.Continuation continuation) {
      // Ignores the value and always returns Unit.
      return kotlin.Unit.INSTANCE;
   }
}
