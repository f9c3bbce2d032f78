/*
 * Static table of five languages keyed by id. Each holds a code, a display name with non-ASCII
 * letters written as Unicode escapes, and an icon name. findIdByCode turns a code back into an id.
 */
package app.locale;

import com.badlogic.gdx.utils.IntMap;

public class LanguageOption {
    public static IntMap<LanguageOption> LANGUAGES = new IntMap<>();
    static {
        LANGUAGES.put(1, LanguageOption.create(1, "en", "English", "ic_lan_en"));
        LANGUAGES.put(2, LanguageOption.create(2, "vi", "Ti\u1EBFng Vi\u1EC7t", "ic_lan_vi"));
        LANGUAGES.put(3, LanguageOption.create(3, "es", "Espanol", "ic_lan_es"));
        LANGUAGES.put(4, LanguageOption.create(4, "id", "Indonesia", "ic_lan_id"));
        LANGUAGES.put(5, LanguageOption.create(5, "pt", "Portugu\u00EAs", "ic_lan_pt"));
    }

    // Falls back to the first language when the code is not known
    public static int findIdByCode(String code) {
        // Linear scan. Each entry's key equals its id, and the codes are distinct, so the order of
        // iteration does not change the result.
        for (IntMap.Entry<LanguageOption> item : LANGUAGES) {
            LanguageOption option = item.value;
            // The match is exact and case-sensitive, so "EN" falls back to 1. A null code also
            // falls back, because equals(null) is false.
            if (option.code.equals(code)) {
                return item.key;
            }
        }
        // Always 1, the id of the entry stored under key 1.
        return LANGUAGES.get(1).id;
    }

    public int id;
    public String code;
    public String displayName;
    public String iconName;

    public static LanguageOption create(int id, String code, String displayName, String iconName) {
        LanguageOption instance = new LanguageOption();
        instance.id = id;
        instance.code = code;
        instance.displayName = displayName;
        instance.iconName = iconName;

        return instance;
    }
}
