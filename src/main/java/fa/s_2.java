package fa;

import kotlinx.coroutines.internal.Symbol;

public abstract class s_2 {
   /**
    * Three separate instances, told apart by the names NULL, UNINITIALIZED and DONE.
    */
   public static final Symbol a = new Symbol("NULL");
   public static final Symbol b = new Symbol("UNINITIALIZED");
   public static final Symbol c = new Symbol("DONE");
}
