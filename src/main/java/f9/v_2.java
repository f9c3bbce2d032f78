package f9;

public final class v_2 {
    public static final v_2 a = new v_2();
    private v_2() {}

    @Override
    public String toString() {
        // Fixed text, the same for the single shared instance.
        return "kotlin.Unit";
    }
}
