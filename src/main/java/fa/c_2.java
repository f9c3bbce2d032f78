package fa;

public abstract class c_2 {
   /**
    * One zero-length array shared by every user; it has no elements to change.
    */
   public static final j9.d_2[] a = new j9.d_2[0];
}
