/*
 * A scope coroutine for flow operators that treats a child's ChildCancelledException as handled
 * instead of cancelling itself.
 */
package fa;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.internal.ChildCancelledException;
import kotlinx.coroutines.internal.ScopeCoroutine;

final class FlowCoroutine extends ScopeCoroutine {
   public FlowCoroutine(CoroutineContext parentContext, Continuation uCont) {
      // Hands the parent context and the caller's continuation to ScopeCoroutine unchanged.
      super(parentContext, uCont);
   }

   @Override
   public boolean childCancelled(Throwable cause) {
      // Any ChildCancelledException returns true without cancelling; other causes cancel.
      return cause instanceof ChildCancelledException ? true : cancelImpl$kotlinx_coroutines_core(cause);
   }
}
