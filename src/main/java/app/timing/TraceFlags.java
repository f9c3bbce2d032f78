package app.timing;

public abstract class TraceFlags {
    /**
     * A constant false, so isEnabled always returns false.
     */
    private static final boolean ENABLED = false;

    private static final ThreadLocal[] threadLocals;
    static {
        threadLocals = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            threadLocals[i] = new ThreadLocal();
        }
    }

    public static final boolean isEnabled() {
        return ENABLED;
    }
}
