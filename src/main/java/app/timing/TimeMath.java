package app.timing;

import kotlin.time.DurationUnit;
import kotlin.time.LongSaturatedMathKt;

/**
 * Saturating differences of time readings, answered as Kotlin Duration raw values: a reading of
 * Long.MAX_VALUE or Long.MIN_VALUE is an infinite one, and an overflow never wraps.
 */
final class TimeMath {
    /** The time elapsed from the reading mark to the reading now. */
    static long elapsed(long now, long mark, DurationUnit unit) {
        return LongSaturatedMathKt.saturatingDiff(now, mark, unit);
    }

    /** The difference between two readings, each taken from the same origin. */
    static long difference(long reading, long other, DurationUnit unit) {
        return LongSaturatedMathKt.saturatingOriginsDiff(reading, other, unit);
    }
}
