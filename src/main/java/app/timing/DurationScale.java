package app.timing;

import kotlin.time.DurationUnit;

/**
 * The units TimeMath works in: Kotlin's own DurationUnit, under the name the timing code uses.
 */
final class DurationScale {
    static final DurationUnit NANOSECONDS = DurationUnit.NANOSECONDS;
}
