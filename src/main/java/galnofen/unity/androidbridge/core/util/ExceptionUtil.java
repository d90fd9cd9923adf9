/*
 * Turns a throwable into payload map entries that Unity messages can carry.
 */
package galnofen.unity.androidbridge.core.util;

import java.util.HashMap;
import java.util.Map;

public class ExceptionUtil {

    /**
     * @return the exception's class and message as payload entries.
     */
    public static Map<String, Object> toMap(Throwable exception) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("exceptionClass", exception.getClass().getName());
        // getMessage() may be null. HashMap stores the null, so the key is still present.
        map.put("exceptionMessage", exception.getMessage());
        return map;
    }
}
