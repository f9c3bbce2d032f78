/*
 * One shared zero-length Continuation array, reusable wherever an empty array is returned.
 */
package fa;

public abstract class SharedFlowSlots {
   public static final kotlin.coroutines.Continuation[] EMPTY_RESUMES = new kotlin.coroutines.Continuation[0];
}
