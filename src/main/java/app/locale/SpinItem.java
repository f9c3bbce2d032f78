/*
 * Static table of spin items filled when the class loads. Each item pairs an id with the icon name
 * that ItemResources gives for that id.
 */
package app.locale;

import com.badlogic.gdx.utils.IntMap;

public class SpinItem {
    /**
     * Keys 1 to 8, each equal to the item's id. Ids 0 and 9 have icon names but no entry here.
     */
    public static IntMap<SpinItem> ITEMS = new IntMap<>();
    static {
        // Each call passes the same number as key, id and icon lookup, so they cannot disagree.
        // For example, entry 8 gets "move3_items", and entry 6 gets "7color_item_spin".
        ITEMS.put(1, SpinItem.create(1, ItemResources.getIconName(1)));
        ITEMS.put(2, SpinItem.create(2, ItemResources.getIconName(2)));
        ITEMS.put(3, SpinItem.create(3, ItemResources.getIconName(3)));
        ITEMS.put(4, SpinItem.create(4, ItemResources.getIconName(4)));
        ITEMS.put(5, SpinItem.create(5, ItemResources.getIconName(5)));
        ITEMS.put(6, SpinItem.create(6, ItemResources.getIconName(6)));
        ITEMS.put(7, SpinItem.create(7, ItemResources.getIconName(7)));
        ITEMS.put(8, SpinItem.create(8, ItemResources.getIconName(8)));
    }

    public int id;
    public String iconName;

    /**
     * Stores both values as given, with no range check on id; an id outside 0 to 9 would pair with
     * an empty icon name.
     */
    public static SpinItem create(int id, String iconName) {
        SpinItem item = new SpinItem();
        item.id = id;
        item.iconName = iconName;

        return item;
    }
}
