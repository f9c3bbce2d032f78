package fa;

public final class r_2 implements ea.f_2 {
   public static final r_2 a = new r_2();

   private r_2() {}

   @Override
   public Object emit(Object value, j9.d_2 continuation) {
      // Ignores the value and always returns the shared v_2 instance.
      return f9.v_2.a;
   }
}
