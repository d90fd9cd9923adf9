package galnofen.android.optout;

import android.content.Context;
import android.content.SharedPreferences;

import galnofen.android.core.callback.CallbackCenter;

/**
 * The user's opt-out of usage tracking, kept in SharedPreferences. A change is reported to every
 * OptOutChangeCallback.
 */
public class OptOut {
    private static final String USAGE_TRACKING = "usageTracking";

    private final SharedPreferences prefs;
    private final CallbackCenter callbackCenter;

    public OptOut(Context context, CallbackCenter callbackCenter) {
        this.prefs = context.getSharedPreferences("galnofen_optout", Context.MODE_PRIVATE);
        this.callbackCenter = callbackCenter;
    }

    /**
     * @return true when the user has opted out of usage tracking.
     */
    public boolean getUsageTracking() {
        return prefs.getBoolean(USAGE_TRACKING, false);
    }

    public void setUsageTracking(boolean optedOut) {
        if (optedOut != getUsageTracking()) {
            prefs.edit().putBoolean(USAGE_TRACKING, optedOut).commit();
            callbackCenter.getCallback(OptOutChangeCallback.class).onOptOutChange();
        }
    }
}
