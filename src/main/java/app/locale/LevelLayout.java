/*
 * Builds one layout per row of LevelItemLayouts.LEVEL_ITEM_IDS, numbered from 1, so level n holds
 * row n-1: level 1 gets row 0. The row array itself is stored, not a copy, so a change through a
 * layout also changes the source table.
 */
package app.locale;

import com.badlogic.gdx.utils.IntMap;

public class LevelLayout {
    public static IntMap<LevelLayout> LAYOUTS = new IntMap<>();

    static {
        for (int levelIndex = 1; levelIndex <= LevelItemLayouts.LEVEL_ITEM_IDS.length; ++levelIndex) {
            LAYOUTS.put(levelIndex, LevelLayout.create(levelIndex, LevelItemLayouts.LEVEL_ITEM_IDS[levelIndex - 1]));
        };
    };

    public int level;
    public int[] items;

    public static LevelLayout create(int level, int[] items) {
        LevelLayout instance = new LevelLayout();
        instance.level = level;
        instance.items = items;

        return instance;
    }
}
