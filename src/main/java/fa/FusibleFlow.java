/*
 * Declares a flow that can be fused with a coroutine context, a channel capacity and an overflow
 * policy. It also holds a static helper that fills in defaults before delegating to fuse.
 */
package fa;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;

public interface FusibleFlow extends Flow {
   Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

   public static abstract class DefaultImpls {
      // Fills in default arguments for the bits set in mask
      public static Flow fuseDefault(FusibleFlow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int mask, Object superMarker) {
         // A non-null marker means a super call, which this helper refuses.
         if(superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
         } else {
            // Each mask bit marks one omitted argument: 1 is context, 2 is capacity and 4 is
            // overflow, so mask 6 keeps the given context but defaults the other two.
            if((mask & 1) != 0) {
               context = EmptyCoroutineContext.INSTANCE;
            }

            if((mask & 2) != 0) {
               capacity = Channel.OPTIONAL_CHANNEL;
            }

            if((mask & 4) != 0) {
               onBufferOverflow = BufferOverflow.SUSPEND;
            }

            return flow.fuse(context, capacity, onBufferOverflow);
         }
      }
   }
}
