/*
 * A single shared continuation whose context is the empty coroutine context and which drops any
 * result it is resumed with.
 */
package fa;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class NoOpContinuation implements Continuation {
   public static final NoOpContinuation INSTANCE = new NoOpContinuation();
   private static final CoroutineContext context = EmptyCoroutineContext.INSTANCE;

   /**
    * The private constructor keeps INSTANCE the only object of this class.
    */
   private NoOpContinuation() {}

   @Override
   public CoroutineContext getContext() {
      return context;
   }

   /**
    * Discards every result; nothing resumes through this object.
    */
   @Override
   public void resumeWith(Object result) {
   }
}
