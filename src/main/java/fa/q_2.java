package fa;

final class q_2 implements j9.d_2 {
   public static final q_2 a = new q_2();
   private static final j9.g_2 b = j9.h_2.a;

   private q_2() {}

   @Override
   public j9.g_2 getContext() {
      return b;
   }

   /**
    * Discards every result; nothing resumes through this object.
    */
   @Override
   public void resumeWith(Object result) {
   }
}
