package fa;

public abstract class o_2 {
   // Rethrows the exception unless it was raised for the given owner
   public static final void a(a_2 exception, kotlinx.coroutines.flow.FlowCollector owner) {
      // Identity comparison: a different owner object always causes a rethrow, even an equal one.
      if(exception.a != owner) {
         throw exception;
      }
   }
}
