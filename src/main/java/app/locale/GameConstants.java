/*
 * Game-wide constant arrays: two eight-entry Integer tables and eleven goal labels. All are public
 * and non-final.
 */
package app.locale;

public abstract class GameConstants {
    /**
     * Boxed Integer arrays. Score targets ascend from 10 to 1000.
     */
    public static Integer[] SCORE_TARGETS = new Integer[]{10, 50, 100, 200, 300, 500, 750, 1000};
    public static Integer[] ITEM_COUNTS = new Integer[]{1, 1, 2, 2, 3, 3, 4, 4};

    /**
     * Eleven labels, indexed from 0.
     */
    public static String[] COLLECT_GOAL_LABELS = new String[] {
            "Collect diamond rainbow",
            "Collect boom",
            "Collect rock",
            "Collect chocolate",
            "Collect ice",
            "Collect red",
            "Collect yellow",
            "Collect white",
            "Collect green",
            "Collect purple",
            "Collect blue"
    };
}
