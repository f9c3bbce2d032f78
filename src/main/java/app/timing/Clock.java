package app.timing;

/**
 * Returns the current time as a long, in whatever unit the implementation uses.
 */
public interface Clock {
    public long now();
}
