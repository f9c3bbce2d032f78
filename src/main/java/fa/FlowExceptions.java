package fa;

public abstract class FlowExceptions {
   // Rethrows the exception unless it was raised for the given owner
   public static final void checkOwnership(AbortFlowException exception, kotlinx.coroutines.flow.FlowCollector owner) {
      // Identity comparison: a different owner object always causes a rethrow, even an equal one.
      if(exception.owner != owner) {
         throw exception;
      }
   }
}
