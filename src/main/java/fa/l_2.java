package fa;

/**
 * Every context operation goes to b unchanged; the cause is carried alongside.
 */
public final class l_2 implements j9.g_2 {
   /**
    * Read only by callers; fold, get, minusKey and plus never use it.
    */
   public final Throwable a;
   private final j9.g_2 b;

   public l_2(Throwable cause, j9.g_2 delegate) {
      this.a = cause;
      this.b = delegate;
   }

   @Override
   public Object fold(Object initial, r9.p_2 operation) {
      return this.b.fold(initial, operation);
   }

   @Override
   public j9.g_2.b_2 get(j9.g_2.c_2 key) {
      return this.b.get(key);
   }

   @Override
   public j9.g_2 minusKey(j9.g_2.c_2 key) {
      return this.b.minusKey(key);
   }

   @Override
   public j9.g_2 plus(j9.g_2 context) {
      return this.b.plus(context);
   }
}
