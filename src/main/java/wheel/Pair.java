/*
 * Mutable holder of two untyped values in public fields.
 */
package wheel;

public class Pair
{
    public Object first;
    public Object second;

    public Pair(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }
}
