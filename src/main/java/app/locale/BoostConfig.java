package app.locale;

import com.badlogic.gdx.math.MathUtils;

import java.util.HashMap;

public class BoostConfig {
    /**
     * Keys 1 to 8 map to slots 0 to 7, so slot is the key minus 1. The icon is looked up by
     * itemId: key 2 has itemId 2 and "star_item_spin".
     */
    public static HashMap<Integer, BoostConfig> BOOST_CONFIGS = new HashMap<>();

    static {
        // Slot 0 uses item 0, so its icon is "ic_gift" and its amount is fixed at 0.
        BOOST_CONFIGS.put(1, create(0, 0, ItemResources.getIconName(0), 0, 800));
        // The amount is drawn once, when the class initialises, as an int from 1 to 3 inclusive.
        // It does not change afterwards.
        BOOST_CONFIGS.put(2, create(1, 2, ItemResources.getIconName(2), MathUtils.random(1, 3), 1500));
        BOOST_CONFIGS.put(3, create(2, 4, ItemResources.getIconName(4), MathUtils.random(1, 3), 1300));
        BOOST_CONFIGS.put(4, create(3, 3, ItemResources.getIconName(3), MathUtils.random(1, 3), 1400));
        BOOST_CONFIGS.put(5, create(4, 1, ItemResources.getIconName(1), MathUtils.random(1, 3), 1200));
        BOOST_CONFIGS.put(6, create(5, 5, ItemResources.getIconName(5), MathUtils.random(1, 3), 1200));
        BOOST_CONFIGS.put(7, create(6, 6, ItemResources.getIconName(6), MathUtils.random(1, 3), 1200));
        BOOST_CONFIGS.put(8, create(7, 7, ItemResources.getIconName(7), MathUtils.random(1, 3), 1400));
    }

    public int slot;
    public int itemId;
    public String iconName;
    public int amount;
    public int percent;

    public static BoostConfig create(int slot, int itemId, String iconName, int amount, int percent) {
        BoostConfig instance = new BoostConfig();
        instance.slot = slot;
        instance.itemId = itemId;
        instance.iconName = iconName;
        instance.amount = amount;
        instance.percent = percent;

        return instance;
    }
}
