package fa;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class q_2 implements Continuation {
   public static final q_2 a = new q_2();
   private static final CoroutineContext b = EmptyCoroutineContext.INSTANCE;

   private q_2() {}

   @Override
   public CoroutineContext getContext() {
      return b;
   }

   /**
    * Discards every result; nothing resumes through this object.
    */
   @Override
   public void resumeWith(Object result) {
   }
}
