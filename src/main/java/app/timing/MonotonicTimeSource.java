package app.timing;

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
    
    public final long convertDuration(long length, long other) {
        return TimeMath.difference(length, other, DurationScale.NANOSECONDS);
    }
    
    public final long elapsedSince(long length) {
        return TimeMath.elapsed(this.elapsedNanos(), length, DurationScale.NANOSECONDS);
    }
    
    public long elapsed() {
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
