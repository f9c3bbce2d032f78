package common;

import java.util.HashMap;
import java.util.Map;

/**
 * Values delivered by remote configuration, by key; a key that was not delivered answers the
 * caller's default.
 */
public class RemoteConfig {
    private final Map<String, String> values = new HashMap<>();

    public RemoteConfig set(String key, Object value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public String getString(String key, String defaultValue) {
        return values.getOrDefault(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }
}
