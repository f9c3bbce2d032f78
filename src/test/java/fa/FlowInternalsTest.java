/*
 * Exercises internal flow classes through their Java-visible forms. It covers AbortFlowException
 * ownership, FusibleFlow's default-argument bridge, a channel-backed SendingCollector,
 * SubscriptionCountStateFlow, and FlowCoroutine's handling of child cancellation. No window or
 * dispatcher is needed. Suspension is seen through the returned COROUTINE_SUSPENDED marker, with
 * NoOpContinuation passed as the continuation.
 */
package fa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChildCancelledException;
import org.junit.Test;

public class FlowInternalsTest {

    @Test
    public void abortIsSwallowedOnlyByItsOwner() {
        AbortFlowException abort = new AbortFlowException(NopCollector.INSTANCE);
        // checkOwnership returns quietly when the exception's owner is the given collector, and
        // rethrows the same instance for a different collector.
        FlowExceptions.checkOwnership(abort, NopCollector.INSTANCE);
        try {
            FlowExceptions.checkOwnership(abort, new SendingCollector(ChannelKt.Channel(1, BufferOverflow.SUSPEND, null)));
            fail();
        } catch (AbortFlowException e) {
            assertSame(abort, e);
        }
    }

    @Test
    public void fuseDefaultsFillOnlyTheMaskedArguments() {
        Object[] got = new Object[3];
        FusibleFlow flow = new FusibleFlow() {
            public Flow fuse(CoroutineContext context, int capacity, BufferOverflow overflow) {
                got[0] = context; got[1] = capacity; got[2] = overflow;
                return this;
            }
            public Object collect(FlowCollector collector, Continuation cont) { return Unit.INSTANCE; }
        };
        // The mask picks the arguments that take their defaults. Bits 1 and 4 replace the null
        // context with EmptyCoroutineContext and DROP_OLDEST with SUSPEND. Capacity 5, outside the
        // mask, passes through unchanged.
        FusibleFlow.DefaultImpls.fuseDefault(flow, null, 5, BufferOverflow.DROP_OLDEST, 1 | 4, null);
        assertEquals(EmptyCoroutineContext.INSTANCE, got[0]);
        assertEquals(5, got[1]);
        assertEquals(BufferOverflow.SUSPEND, got[2]);
        // Mask 2 defaults only the capacity, to Channel.OPTIONAL_CHANNEL.
        FusibleFlow.DefaultImpls.fuseDefault(flow, null, 5, null, 2, null);
        assertEquals(Channel.OPTIONAL_CHANNEL, got[1]);
    }

    @Test
    public void sendingCollectorAnswersUnitUntilTheChannelSuspends() {
        // A channel of capacity 1 that suspends when full. The first emit fits in the buffer and
        // returns Unit; the second finds no room and returns the suspension marker.
        SendingCollector collector = new SendingCollector(ChannelKt.Channel(1, BufferOverflow.SUSPEND, null));
        assertSame(Unit.INSTANCE, collector.emit("a", NoOpContinuation.INSTANCE));
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), collector.emit("b", NoOpContinuation.INSTANCE));
    }

    @Test
    public void subscriptionCountAddsUnderItsLock() {
        SubscriptionCountStateFlow count = new SubscriptionCountStateFlow(3);
        // 3 + 2 − 1 = 4: increment adds signed deltas to the current value.
        count.increment(2);
        count.increment(-1);
        assertEquals(Integer.valueOf(4), count.getValue());
    }

    @Test
    public void flowCoroutineIgnoresOnlyChildCancelledCauses() {
        FlowCoroutine coroutine = new FlowCoroutine(EmptyCoroutineContext.INSTANCE, NoOpContinuation.INSTANCE);
        // A ChildCancelledException from a child is answered true without cancelling the
        // coroutine. Another cause, here IllegalStateException, cancels it.
        assertTrue(coroutine.childCancelled(new ChildCancelledException()));
        assertFalse(coroutine.isCancelled());
        coroutine.childCancelled(new IllegalStateException());
        assertTrue(coroutine.isCancelled());
    }
}
