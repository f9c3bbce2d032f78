/*
 * Subclasses implement allocation of a slot to an owner, and freeing, which returns continuations.
 */
package fa;

public abstract class AbstractSharedFlowSlot {
   public abstract kotlin.coroutines.Continuation[] freeLocked(Object owner);

   public abstract boolean allocateLocked(Object owner);
}
