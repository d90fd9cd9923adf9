/*
 * Packs a callback's target object group, handler class, method, callback type and payload map
 * into one JSON object for Unity.
 */
package galnofen.unity.androidbridge.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the JSON messages sent to Unity.
 */
public class UnityMessageFactory {

    public static JSONObject createCallbackMessage(String objectGroupId, String handlerClass, String method,
            String callbackType, Map<String, Object> payload) {
        JSONObject message = new JSONObject();
        try {
            message.put("objectGroupId", objectGroupId);
            message.put("handlerClass", handlerClass);
            message.put("method", method);
            message.put("callbackType", callbackType);
            // The payload map is copied into a nested JSON object, so its values must be types
            // that JSONObject accepts.
            message.put("payload", new JSONObject(payload));
        } catch (JSONException e) {
            // Every key is a fixed, non-null string. If put still fails, the error is printed and
            // the message keeps the fields set before the failure.
            e.printStackTrace();
        }
        return message;
    }
}
