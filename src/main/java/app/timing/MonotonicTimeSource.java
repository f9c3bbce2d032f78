package app.timing;

import kotlin.time.DurationUnit;

public final class MonotonicTimeSource {
    public static final MonotonicTimeSource INSTANCE = new MonotonicTimeSource();
    
    /**
     * Set once at class load, so every reading counts nanoseconds from that moment.
     */
    private static final long startNanos;
    
    private MonotonicTimeSource() {}
    
    private final long elapsedNanos() {
    	// nanoTime has no fixed origin, so readings are only meaningful within one process.
    	return System.nanoTime() - startNanos;
    }
    
    public final long differenceBetween(long reading, long other) {
        return TimeMath.difference(reading, other, DurationUnit.NANOSECONDS);
    }
    
    public final long elapsedSince(long mark) {
        return TimeMath.elapsed(this.elapsedNanos(), mark, DurationUnit.NANOSECONDS);
    }
    
    public long markNow() {
        return TimeReading.Mark.of(this.elapsedNanos());
    }
    
    @Override
    public String toString() {
        return "TimeSource(System.nanoTime())";
    }
    
    static {
        startNanos = System.nanoTime();
    }
}
