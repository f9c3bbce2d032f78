/*
 * Declares a single callback, drop, that receives a type string.
 */
package modelM3;

public interface Drop {
    public void drop(String sType);
}
