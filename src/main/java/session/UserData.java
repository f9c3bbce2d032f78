package session;

import app.locale.LanguageOption;
import com.badlogic.gdx.utils.IntMap;

/**
 * The player's data. It lives for the run.
 */
public class UserData {
    public PlayData playdata = new PlayData();
    public Setting setting = new Setting();
    public Profile profile = new Profile();
    public Inventory inventory = new Inventory();
    public Level level = new Level();
    public Mission mission = new Mission();

    public static class Setting {
        public boolean musicOn = true;
        public boolean soundOn = true;
        public String locale = "en";
        public int localeId = 1;

        /**
         * The code of the current language, which names its i18n bundle.
         */
        public String getI18nKey() {
            return locale;
        }

        public void setLocaleId(int localeId) {
            this.localeId = localeId;
            locale = LanguageOption.LANGUAGES.get(localeId).code;
        }
    }

    public static class Profile {
        public boolean isFirstOpen;
        public boolean isWheel;
        /**
         * Seconds since the epoch.
         */
        public int lastSpin;
    }

    public static class Inventory {
        /**
         * Item id to count. The five boosters of the item bar are always present.
         */
        public IntMap<Integer> items = new IntMap<>();

        Inventory() {
            for (int id = 1; id <= 5; id++) items.put(id, 0);
        }

        public void addItem(int id, int delta) {
            items.put(id, items.get(id, 0) + delta);
        }
    }

    public static class Level {
        /**
         * Level to its best stars.
         */
        public IntMap<Integer> levels = new IntMap<>();

        public void addStar(int level, int stars) {
            levels.put(level, Math.max(stars, levels.get(level, 0)));
        }
    }

    public class Mission {
        /**
         * Mission id to claimed.
         */
        public IntMap<Boolean> claim = new IntMap<>();

        public void claimItem(int mission, int item, int qty) {
            claim.put(mission, true);
            inventory.addItem(item, qty);
        }
    }
}
