package modelM3;

/**
 * A mutable pair of values.
 */
public class Tuple<A, B> {
    public A v1;
    public B v2;

    public Tuple(A v1, B v2) {
        this.v1 = v1;
        this.v2 = v2;
    }
}
