package fa;

import ga.b0_2;

final class m_2 extends b0_2 {
   public m_2(j9.g_2 parentContext, j9.d_2 uCont) {
      super(parentContext, uCont);
   }

   @Override
   public boolean S(Throwable cause) {
      // Any j_2 cause returns true without calling M; other causes go to M.
      return cause instanceof j_2 ? true : M(cause);
   }
}
