package app.timing;

/**
 * A reading of a time source.
 */
final class TimeReading {
    /** A time mark is the raw reading it was taken at. */
    static final class Mark {
        static long of(long reading) {
            return reading;
        }
    }
}
