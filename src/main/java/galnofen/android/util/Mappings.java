package galnofen.android.util;

import org.json.JSONObject;

/**
 * Maps names through a JSON object of name to value, as in an envars "dimensions" block. A null
 * object maps nothing.
 */
public class Mappings {
    private final JSONObject mappings;

    public Mappings(JSONObject mappings) {
        this.mappings = mappings;
    }

    /**
     * @return the value mapped to name, or null when there is none.
     */
    public String map(String name) {
        if (mappings == null || name == null || !mappings.has(name)) {
            return null;
        }
        return mappings.optString(name);
    }
}
