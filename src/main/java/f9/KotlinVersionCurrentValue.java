package f9;

final class KotlinVersionCurrentValue {
    public static final KotlinVersionCurrentValue INSTANCE = new KotlinVersionCurrentValue();
    private KotlinVersionCurrentValue() {}

    /**
     * Returns a new KotlinVersion on every call, so no instance is shared between callers.
     */
    public static final kotlin.KotlinVersion get() {
        // Current version 1.9.24
        return new kotlin.KotlinVersion(1, 9, 24);
    }
}
