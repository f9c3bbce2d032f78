/*
 * Pairs a throwable with a coroutine context it wraps, and forwards each of the four context
 * operations to that context. As a result, plus and minusKey return the delegate's own contexts,
 * and those contexts no longer carry the cause.
 */
package fa;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Every context operation goes to the delegate unchanged; the cause is carried alongside.
 */
public final class DownstreamExceptionContext implements CoroutineContext {
   /**
    * Read directly by whoever holds this context; none of the context operations ever looks at it.
    */
   public final Throwable cause;
   private final CoroutineContext delegate;

   public DownstreamExceptionContext(Throwable cause, CoroutineContext delegate) {
      this.cause = cause;
      this.delegate = delegate;
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return this.delegate.fold(initial, operation);
   }

   @Override
   public CoroutineContext.Element get(CoroutineContext.Key key) {
      return this.delegate.get(key);
   }

   @Override
   public CoroutineContext minusKey(CoroutineContext.Key key) {
      return this.delegate.minusKey(key);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return this.delegate.plus(context);
   }
}
