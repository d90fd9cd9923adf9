/*
 * Static entry points for takeovers: checkAvailability returns JSON text, loadTakeover parses
 * cargo and starts a load on the current Unity activity, and a static flag read by
 * TakeoverCallbackProxy.onTakeoverLoad controls the built-in view.
 */
package galnofen.unity.androidbridge.takeover;

import com.unity3d.player.UnityPlayer;

import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.Takeovers;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeoversBridge {
    private static boolean showBuiltinUI = true;

    public static String checkAvailability(String event) {
        TakeoverAvailability availability = Takeovers.checkAvailability(event);
        JSONObject results = new JSONObject();
        // The inner object is attached only after all three puts succeed, so a JSONException makes
        // the method return {} without the TakeoverAvailability key.
        try {
            JSONObject obj = new JSONObject();
            obj.put("event", availability.getEvent());
            obj.put("count", availability.getAvailableCount());
            obj.put("precise", availability.isPrecise());
            results.put("TakeoverAvailability", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results.toString();
    }

    public static boolean isShowBuiltinUI() {
        return showBuiltinUI;
    }

    public static void loadTakeover(String placement, String event, String cargoInJsonString) {
        try {
            // Cargo must be a JSON object string such as {"level":3}; text that fails to parse
            // prints the trace and no load starts.
            JSONObject cargo = new JSONObject(cargoInJsonString);
            Takeovers.loadTakeover(placement, event, cargo, UnityPlayer.currentActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setShowBuiltinUI(boolean show) {
        showBuiltinUI = show;
    }
}
