package fa;

public abstract class c_2 {
   /**
    * One zero-length array shared by every user; it has no elements to change.
    */
   public static final kotlin.coroutines.Continuation[] a = new kotlin.coroutines.Continuation[0];
}
