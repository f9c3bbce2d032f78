/*
 * Three modes; ENTRIES holds them as Kotlin enum entries built from values().
 */
package f9;

public enum LazyThreadSafetyMode {
   SYNCHRONIZED,
   PUBLICATION,
   NONE;

   private static final kotlin.enums.EnumEntries<LazyThreadSafetyMode> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
