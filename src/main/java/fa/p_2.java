package fa;

public interface p_2 extends ea.e_2 {
   ea.e_2 d(j9.g_2 context, int capacity, da.a_2 onBufferOverflow);

   public static abstract class a_2 {
      // Fills in default arguments for the bits set in mask
      public static ea.e_2 a(p_2 flow, j9.g_2 context, int capacity, da.a_2 onBufferOverflow, int mask, Object superMarker) {
         // A non-null marker means a super call, which this helper rejects.
         if(superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
         } else {
            // Bit 1 resets context, bit 2 resets capacity and bit 4 resets overflow; unset bits
            // keep the passed values.
            if((mask & 1) != 0) {
               context = j9.h_2.a;
            }

            if((mask & 2) != 0) {
               capacity = -3;
            }

            if((mask & 4) != 0) {
               onBufferOverflow = da.a_2.SUSPEND;
            }

            return flow.d(context, capacity, onBufferOverflow);
         }
      }
   }
}
