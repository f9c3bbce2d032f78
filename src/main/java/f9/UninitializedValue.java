/*
 * A stateless marker whose private constructor leaves INSTANCE as its only instance.
 */
package f9;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();
    private UninitializedValue() {}
}
