/*
 * Fills a map at class load with 100 entries, keys 1 to 100, each holding its own key as its
 * number.
 */
package app.locale;

import com.badlogic.gdx.utils.IntMap;

public class LevelIndex {
    public static IntMap<LevelIndex> LEVELS = new IntMap<>();

    static {
        for (int index = 1; index <= 100; ++index) {
            LEVELS.put(index, LevelIndex.create(index));
        }
    }

    public int number;

    public static LevelIndex create(int number) {
        LevelIndex instance = new LevelIndex();
        instance.number = number;

        return instance;
    }
}
