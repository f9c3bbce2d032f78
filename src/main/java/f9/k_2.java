package f9;

public enum k_2 {
   SYNCHRONIZED,
   PUBLICATION,
   NONE;

   /**
    * Built once at class load from values(), so it follows declaration order.
    */
   private static final l9.a_2 e = l9.b_2.a(values());
}
