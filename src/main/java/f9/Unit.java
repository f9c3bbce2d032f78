/*
 * Single shared Unit value whose text form is kotlin.Unit.
 */
package f9;

public final class Unit {
    public static final Unit INSTANCE = new Unit();
    private Unit() {}

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
