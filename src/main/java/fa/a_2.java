package fa;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.flow.FlowCollector;

public final class a_2 extends CancellationException {
   /**
    * Transient, so it is not serialized; o_2 compares it by identity.
    */
   public final transient FlowCollector a;

   public a_2(FlowCollector owner) {
      super("Flow was aborted, no more elements needed");
      this.a = owner;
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
