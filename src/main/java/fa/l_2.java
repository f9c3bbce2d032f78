package fa;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Every context operation goes to b unchanged; the cause is carried alongside.
 */
public final class l_2 implements CoroutineContext {
   /**
    * Read only by callers; fold, get, minusKey and plus never use it.
    */
   public final Throwable a;
   private final CoroutineContext b;

   public l_2(Throwable cause, CoroutineContext delegate) {
      this.a = cause;
      this.b = delegate;
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return this.b.fold(initial, operation);
   }

   @Override
   public CoroutineContext.Element get(CoroutineContext.Key key) {
      return this.b.get(key);
   }

   @Override
   public CoroutineContext minusKey(CoroutineContext.Key key) {
      return this.b.minusKey(key);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return this.b.plus(context);
   }
}
