package fa;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.flow.FlowCollector;

public final class AbortFlowException extends CancellationException {
   /**
    * Transient, so it is not serialized; FlowExceptions compares it by identity.
    */
   public final transient FlowCollector owner;

   public AbortFlowException(FlowCollector owner) {
      super("Flow was aborted, no more elements needed");
      this.owner = owner;
   }

   // Skips capturing the stack trace
   @Override
   public Throwable fillInStackTrace() {
      // Leaves an empty trace instead of walking the call stack.
      StackTraceElement[] emptyTrace = new StackTraceElement[0];
      this.setStackTrace(emptyTrace);
      return this;
   }
}
