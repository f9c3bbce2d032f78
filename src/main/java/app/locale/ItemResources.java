/*
 * Maps item type ids to names. getSymbolName covers ids 1 to 5 and returns the public string
 * fields. getIconName covers ids 0 to 9 with fixed icon names. Any other id gives an empty string
 * from both.
 */
package app.locale;

public abstract class ItemResources {
    /**
     * These fields are not final, so reassigning one changes what getSymbolName returns.
     */
    public static String HAMMER = "hammer";
    public static String STAR = "star";
    public static String CROSS = "cross";
    public static String GLOVE = "glover";
    public static String PINWHEEL = "pinwheel";

    /**
     * For example, 3 returns HAMMER, which is "hammer". Ids 0 and 6 to 9 have icons but fall to
     * the empty default here.
     */
    public static String getSymbolName(int typeId) {
        switch (typeId) {
            case 1: return GLOVE;
            case 2: return STAR;
            case 3: return HAMMER;
            case 4: return CROSS;
            case 5: return PINWHEEL;
            default: return "";
        }
    }

    /**
     * For example, 6 gives "7color_item_spin", and a negative id or 10 gives "".
     */
    public static String getIconName(int typeId) {
        switch (typeId) {
            case 0: return "ic_gift";
            case 1: return "hand_item_spin";
            case 2: return "star_item_spin";
            case 3: return "hammer_item_spin";
            case 4: return "blue_item_spin";
            case 5: return "pinwheel_item_spin";
            case 6: return "7color_item_spin";
            case 7: return "candy_item_spin";
            case 8: return "move3_items";
            case 9: return "plus_5";
            default: return "";
        }
    }
}
