/*
 * Three shared Symbol constants, each created once when the class loads and named by its string.
 */
package fa;

import kotlinx.coroutines.internal.Symbol;

public abstract class FlowSymbols {
   public static final Symbol NULL = new Symbol("NULL");
   public static final Symbol UNINITIALIZED = new Symbol("UNINITIALIZED");
   public static final Symbol DONE = new Symbol("DONE");
}
