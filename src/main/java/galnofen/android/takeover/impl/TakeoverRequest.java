/*
 * Holds one takeover event as prepared for one serving plugin, with the param and feature from
 * that plugin's route. Takeovers builds it and the plugin's setDefaultValues may then adjust it.
 * The callback is the RequestCallback wrapper when the request comes from loadTakeover, and null
 * when it comes from checkAvailability.
 */
package galnofen.android.takeover.impl;

import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;

/**
 * A takeover event as handed to one plugin: the ad unit (param) and feature its route gives.
 */
public class TakeoverRequest {
    private final String param;
    /**
     * Not final, so setDefaultValues or the plugin can replace the route's value, which may be
     * null.
     */
    private String feature;
    private final TakeoverEvent takeoverEvent;
    private final TakeoverCallback callback;
    /**
     * A new response for each request, so showBuiltInView starts as false until the caller asks
     * for the built-in view.
     */
    private final TakeoverResponse takeoverResponse = new TakeoverResponse();

    public TakeoverRequest(String param, String feature, TakeoverEvent takeoverEvent, TakeoverCallback callback) {
        this.param = param;
        this.feature = feature;
        this.takeoverEvent = takeoverEvent;
        this.callback = callback;
    }

    public String getParam() {
        return param;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public TakeoverEvent getTakeoverEvent() {
        return takeoverEvent;
    }

    public TakeoverCallback getCallback() {
        return callback;
    }

    public TakeoverResponse getTakeoverResponse() {
        return takeoverResponse;
    }
}
