/*
 * Holds one mutable static int resource identifier.
 */
package app.resources;

public abstract class ResourceIds {

    public static int abc_vector_test =2131165272;

}
