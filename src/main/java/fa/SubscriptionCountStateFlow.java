package fa;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowImpl;
import kotlinx.coroutines.flow.StateFlow;

final class SubscriptionCountStateFlow extends SharedFlowImpl implements StateFlow {
   public SubscriptionCountStateFlow(int initialValue) {
      super(1, Integer.MAX_VALUE, BufferOverflow.DROP_OLDEST);
      tryEmit(initialValue);
   }

   @Override
   public Integer getValue() {
      synchronized(this) {
         return Integer.valueOf(((Number)this.getLastReplayedLocked()).intValue());
      }
   }

   public final boolean increment(int delta) {
      synchronized(this) {
         // Read, add and store all happen under one lock, so two increment calls never interleave.
         // The int sum wraps on overflow.
         return tryEmit(((Number)this.getLastReplayedLocked()).intValue() + delta);
      }
   }
}
