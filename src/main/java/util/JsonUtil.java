package util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtil {

	private JsonUtil() {
	}

	/**
	 * Compares two objects key by key, in any key order, nested objects and arrays included. Two
	 * nulls are the same; a null and an object are not.
	 */
	public static boolean sameJson(JSONObject a, JSONObject b) {
		if (a == null || b == null) {
			return a == b;
		}
		return same(a, b);
	}

	private static boolean same(Object a, Object b) {
		if (a instanceof JSONObject && b instanceof JSONObject) {
			JSONObject x = (JSONObject) a;
			JSONObject y = (JSONObject) b;
			if (x.length() != y.length()) {
				return false;
			}
			for (Iterator<String> keys = x.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!y.has(key) || !same(x.opt(key), y.opt(key))) {
					return false;
				}
			}
			return true;
		}
		if (a instanceof JSONArray && b instanceof JSONArray) {
			JSONArray x = (JSONArray) a;
			JSONArray y = (JSONArray) b;
			if (x.length() != y.length()) {
				return false;
			}
			for (int i = 0; i < x.length(); i++) {
				if (!same(x.opt(i), y.opt(i))) {
					return false;
				}
			}
			return true;
		}
		return a.equals(b);
	}

}
