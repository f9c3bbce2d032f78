package f9;

public final class t_2 {
    /**
     * The single instance; the private constructor prevents creating any other.
     */
    public static final t_2 a = new t_2();
    private t_2() {}
}
