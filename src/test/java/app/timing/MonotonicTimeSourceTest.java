/*
 * Checks MonotonicTimeSource's readings and durations. A duration is encoded in one long:
 * nanoseconds shifted left with a low bit of 0, or milliseconds shifted left with a low bit of 1
 * when nanoseconds would overflow. Differences saturate to the infinite values instead of
 * wrapping.
 */
package app.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MonotonicTimeSourceTest {
    private static final MonotonicTimeSource SOURCE = MonotonicTimeSource.INSTANCE;
    /**
     * The encoded infinite durations: Long.MAX_VALUE, and -Long.MAX_VALUE + 2 for negative
     * infinity.
     */
    private static final long INFINITE = Long.MAX_VALUE, NEG_INFINITE = -Long.MAX_VALUE + 2;

    @Test
    public void elapsedSinceAMarkIsTheTimePassedInNanoseconds() throws InterruptedException {
        long mark = SOURCE.markNow();
        Thread.sleep(5);
        long later = SOURCE.markNow();
        long elapsed = SOURCE.elapsedSince(mark);
        // Marks are in nanoseconds: a 5 ms sleep puts at least 5,000,000 between them.
        assertTrue(later - mark >= 5_000_000);
        // A duration under 146 years keeps its nanoseconds shifted left, low bit 0.
        assertEquals(0, elapsed & 1);
        assertTrue(elapsed >> 1 >= later - mark);
    }

    @Test
    public void differencesSaturateInsteadOfWrapping() {
        // 3000 - 1000 = 2000 ns, encoded as 2000 << 1 = 4000 with low bit 0; reversed, it gives
        // -4000.
        assertEquals(2000 << 1, SOURCE.differenceBetween(3000, 1000));
        assertEquals(-2000 << 1, SOURCE.differenceBetween(1000, 3000));
        // 4e18 - (-6e18) overflows a long: the answer is 1e13 ms, kept in milliseconds (low bit 1).
        assertEquals((10_000_000_000_000L << 1) | 1, SOURCE.differenceBetween(4_000_000_000_000_000_000L, -6_000_000_000_000_000_000L));
    }

    @Test
    public void infiniteReadingsGiveInfiniteDurations() {
        // An infinite reading on either side gives an infinite duration, with its sign set by the
        // direction of the subtraction.
        assertEquals(INFINITE, SOURCE.differenceBetween(Long.MAX_VALUE, 5));
        assertEquals(NEG_INFINITE, SOURCE.differenceBetween(Long.MIN_VALUE, 5));
        assertEquals(NEG_INFINITE, SOURCE.differenceBetween(5, Long.MAX_VALUE));
        // Two equal infinite readings give zero.
        assertEquals(0, SOURCE.differenceBetween(Long.MAX_VALUE, Long.MAX_VALUE));
        assertEquals(NEG_INFINITE, SOURCE.elapsedSince(Long.MAX_VALUE));
        assertEquals(INFINITE, SOURCE.elapsedSince(Long.MIN_VALUE));
    }
}
