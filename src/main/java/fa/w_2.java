package fa;

public final class w_2 implements ea.f_2 {
   private final da.v_2 a;

   public w_2(da.v_2 upstream) {
      this.a = upstream;
   }

   @Override
   public Object emit(Object value, j9.d_2 completion) {
      // Any result other than the suspension marker is replaced by v_2.a.
      Object result = this.a.v(value, completion);
      // Passes the suspension marker through
      return result == k9.b_2.c()?result:f9.v_2.a;
   }
}
