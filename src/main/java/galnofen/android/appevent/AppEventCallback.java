package galnofen.android.appevent;

import android.app.Activity;

import java.util.Map;

/**
 * An event the app reports, with its parameters, from the activity it happened in.
 */
public interface AppEventCallback {
    void onEvent(String name, Map<String, String> params, Activity sourceActivity);
}
