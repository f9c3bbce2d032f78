package f9;

public enum k_2 {
   SYNCHRONIZED,
   PUBLICATION,
   NONE;

   /**
    * Built once at class load from values(), so it follows declaration order.
    */
   private static final kotlin.enums.EnumEntries<k_2> e = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
