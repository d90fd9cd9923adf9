/*
 * Bundles the callback center with an OptOut built on that same center, so both share one
 * registry; Galnofen creates it once with the application context.
 */
package galnofen.android;

import android.content.Context;

import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.optout.OptOut;

/**
 * The services the SDK offers its plugins and callers.
 */
public class GalnofenServices {
    private final CallbackCenter callbackCenter = new CallbackCenter();
    private final OptOut optOut;

    GalnofenServices(Context context) {
        this.optOut = new OptOut(context, callbackCenter);
    }

    public CallbackCenter getCallbackCenter() {
        return callbackCenter;
    }

    public OptOut getOptOut() {
        return optOut;
    }
}
