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
        a_2 abort = new a_2(r_2.a);
        o_2.a(abort, r_2.a);
        try {
            o_2.a(abort, new w_2(ChannelKt.Channel(1, BufferOverflow.SUSPEND, null)));
            fail();
        } catch (a_2 e) {
            assertSame(abort, e);
        }
    }

    @Test
    public void fuseDefaultsFillOnlyTheMaskedArguments() {
        Object[] got = new Object[3];
        p_2 flow = new p_2() {
            public Flow fuse(CoroutineContext context, int capacity, BufferOverflow overflow) {
                got[0] = context; got[1] = capacity; got[2] = overflow;
                return this;
            }
            public Object collect(FlowCollector collector, Continuation cont) { return Unit.INSTANCE; }
        };
        p_2.a_2.a(flow, null, 5, BufferOverflow.DROP_OLDEST, 1 | 4, null);
        assertEquals(EmptyCoroutineContext.INSTANCE, got[0]);
        assertEquals(5, got[1]);
        assertEquals(BufferOverflow.SUSPEND, got[2]);
        p_2.a_2.a(flow, null, 5, null, 2, null);
        assertEquals(Channel.OPTIONAL_CHANNEL, got[1]);
    }

    @Test
    public void sendingCollectorAnswersUnitUntilTheChannelSuspends() {
        w_2 collector = new w_2(ChannelKt.Channel(1, BufferOverflow.SUSPEND, null));
        assertSame(Unit.INSTANCE, collector.emit("a", q_2.a));
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), collector.emit("b", q_2.a));
    }

    @Test
    public void subscriptionCountAddsUnderItsLock() {
        y_2 count = new y_2(3);
        count.Z(2);
        count.Z(-1);
        assertEquals(Integer.valueOf(4), count.getValue());
    }

    @Test
    public void flowCoroutineIgnoresOnlyChildCancelledCauses() {
        m_2 coroutine = new m_2(EmptyCoroutineContext.INSTANCE, q_2.a);
        assertTrue(coroutine.childCancelled(new ChildCancelledException()));
        assertFalse(coroutine.isCancelled());
        coroutine.childCancelled(new IllegalStateException());
        assertTrue(coroutine.isCancelled());
    }
}
