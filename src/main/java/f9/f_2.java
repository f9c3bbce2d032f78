package f9;

final class f_2 {
    public static final f_2 a = new f_2();
    private f_2() {}

    /**
     * Returns a new KotlinVersion on every call, so no instance is shared between callers.
     */
    public static final kotlin.KotlinVersion a() {
        // Current version 1.9.24
        return new kotlin.KotlinVersion(1, 9, 24);
    }
}
