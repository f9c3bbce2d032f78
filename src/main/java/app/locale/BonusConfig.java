/*
 * Static table of mission bonuses, filled once when the class loads. Each of the nine entries ties
 * a mission to an item, that item's icon name from ItemResources, a quantity and a score. The
 * fields are public and mutable, and create only fills them in.
 */
package app.locale;

import com.badlogic.gdx.utils.IntMap;

public class BonusConfig {
    /**
     * Keys equal missionId. The icon is looked up by itemId: entry 4 has itemId 1 and icon
     * "hand_item_spin". Scores rise by 10, from 10 to 90. Every quantity is 1.
     */
    public static IntMap<BonusConfig> BONUSES = new IntMap<>();

    static {
        // The icon is always looked up with the same value as the itemId argument, so the two
        // match; entry 7, for example, has itemId 4 and gets "blue_item_spin". All item ids used
        // here are 1 to 5, inside getIconName's cases, so no icon is the empty default.
        BONUSES.put(1, create(1, 2, ItemResources.getIconName(2), 1, 10));
        BONUSES.put(2, create(2, 3, ItemResources.getIconName(3), 1, 20));
        BONUSES.put(3, create(3, 4, ItemResources.getIconName(4), 1, 30));
        BONUSES.put(4, create(4, 1, ItemResources.getIconName(1), 1, 40));
        BONUSES.put(5, create(5, 5, ItemResources.getIconName(5), 1,50));
        BONUSES.put(6, create(6, 2, ItemResources.getIconName(2), 1,60));
        BONUSES.put(7, create(7, 4, ItemResources.getIconName(4), 1,70));
        BONUSES.put(8, create(8, 1, ItemResources.getIconName(1), 1, 80));
        BONUSES.put(9, create(9, 3, ItemResources.getIconName(3), 1, 90));
    }

    /**
     * Each missionId is the same number as its map key.
     */
    public int missionId;
    public int itemId;
    public String iconName;
    public int quantity;
    public int score;

    public static BonusConfig create(int missionId, int itemId, String iconName, int quantity, int score) {
        BonusConfig instance = new BonusConfig();
        instance.missionId = missionId;
        instance.itemId = itemId;
        instance.iconName = iconName;
        instance.quantity = quantity;
        instance.score = score;

        return instance;
    }
}
