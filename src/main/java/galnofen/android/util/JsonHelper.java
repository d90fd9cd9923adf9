package galnofen.android.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a value down a dotted path of a JSON object ("a.b.c"); a missing step gives the default.
 */
public class JsonHelper {
    private final Object value;

    private JsonHelper(Object value) {
        this.value = value;
    }

    public static JsonHelper traverse(JSONObject json, String path) {
        Object current = json;
        for (String key : path.split("\\.")) {
            current = current instanceof JSONObject ? ((JSONObject) current).opt(key) : null;
        }
        return new JsonHelper(current);
    }

    public JSONArray asJSONArray(JSONArray defaultValue) {
        return value instanceof JSONArray ? (JSONArray) value : defaultValue;
    }
}
