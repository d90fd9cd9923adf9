package galnofen.unity.androidbridge.core.util;

import org.json.JSONException;
import org.json.JSONObject;

import galnofen.unity.androidbridge.core.ObjectManager;

public class BridgedObjectUtil {

    /**
     * Adds the object to the manager.
     * 
     * @return JSON with the object's new id and its class, for Unity to refer to it by.
     */
    public static JSONObject toJson(ObjectManager objectManager, Object object) {
        JSONObject json = new JSONObject();
        try {
            json.put("objectId", objectManager.addObject(object));
            json.put("class", object.getClass().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
