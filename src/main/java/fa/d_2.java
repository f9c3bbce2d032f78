package fa;

/**
 * Subclasses implement both operations for the same owner object.
 */
public abstract class d_2 {
   public abstract kotlin.coroutines.Continuation[] b(Object owner);

   public abstract boolean a(Object owner);
}
