package fa;

import ea.a0_2;
import ea.i0_2;

final class y_2 extends a0_2 implements i0_2 {
   public y_2(int initialValue) {
      super(1, 2147483647, da.a_2.DROP_OLDEST);
      a(initialValue);
   }

   @Override
   public Integer getValue() {
      Integer value;
      synchronized(this) {
         value = Integer.valueOf(((Number)this.L()).intValue());
      }

      return value;
   }

   public final boolean Z(int delta) {
      boolean result;
      synchronized(this) {
         // Read, add and store all happen under one lock, so two Z calls never interleave. The int
         // sum wraps on overflow.
         result = a(((Number)this.L()).intValue() + delta);
      }

      return result;
   }
}
