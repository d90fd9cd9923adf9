/*
 * Checks whether takeovers are available and loads them for an event, using only the plugins that
 * the Galnofen settings route that event to under "takeovers", in routing order. For each plugin,
 * createRequest builds a TakeoverRequest from that plugin's route entry and then lets the plugin
 * fill in default values. checkAvailability asks every routed plugin and adds up their answers.
 * loadTakeover hands the request to the first plugin that reports itself available, and gives it a
 * RequestCallback wrapper as its callback. Both methods do nothing except log when Galnofen is not
 * ready.
 */
package galnofen.android.takeover;

import android.app.Activity;

import org.json.JSONObject;

import java.util.List;

import galnofen.android.Galnofen;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;
import galnofen.android.util.Logger;
import galnofen.android.util.annotations.AsurClass;

/**
 * Takeovers (interstitials) for events, served by the plugins the settings route each event to
 * under "takeovers". Every TakeoverCallback hears of a request from onTakeoverRequestStart to
 * onTakeoverRequestEnd, which follows its dismissal or failure.
 */
@AsurClass
public class Takeovers {
    private static final Logger log = new Logger(Takeovers.class);
    /**
     * The routing key used both to choose the plugins and to read each plugin's route.
     */
    private static final String ROUTING = "takeovers";

    /**
     * Every plugin returned here is routed for TakeoverPlugin, so the casts below rely on this
     * filter.
     */
    private static List<BasePlugin> getServingPlugins(String event) {
        return Galnofen.getInstance().getRoutedPlugins(ROUTING, event, TakeoverPlugin.class);
    }

    private static TakeoverRequest createRequest(BasePlugin plugin, TakeoverEvent takeoverEvent, TakeoverCallback callback) {
        JSONObject route = plugin.getRoute(ROUTING, takeoverEvent.getEvent());
        // The route supplies the param through optString's default when it is missing. The feature
        // is null when the route has none.
        TakeoverRequest request = new TakeoverRequest(route.optString("param"), route.optString("feature", null), takeoverEvent, callback);
        // The plugin may change the request or return a different one, and that result is what
        // gets used.
        return ((TakeoverPlugin) plugin).setDefaultValues(request);
    }

    /**
     * @return the takeovers the serving plugins have for the event, added up; precise only when
     *         every count is.
     */
    public static TakeoverAvailability checkAvailability(String event) {
        // Zero and precise is the answer when Galnofen is not ready or no plugin is routed.
        int count = 0;
        boolean precise = true;
        if (Galnofen.isReady()) {
            // The event has no cargo or activity and the request has no callback, so
            // getAvailability must work without them.
            TakeoverEvent takeoverEvent = new TakeoverEvent(event, null, null);
            for (BasePlugin plugin : getServingPlugins(event)) {
                TakeoverAvailability availability = ((TakeoverPlugin) plugin).getAvailability(createRequest(plugin, takeoverEvent, null));
                count += availability.getAvailableCount();
                // One estimate makes the total an estimate. For example, 2 precise and 3 estimated
                // gives 5, not precise.
                precise &= availability.isPrecise();
            }
        } else {
            log.e("Galnofen is not ready");
        }
        TakeoverAvailability availability = new TakeoverAvailability(count, precise);
        // The event name is set even on the not-ready path, so the answer always names the event
        // it was asked for.
        availability.setEvent(event);
        return availability;
    }

    /**
     * Hands the takeover to the first serving plugin that is available for it.
     */
    public static void loadTakeover(String placement, String event, JSONObject cargo, Activity activity) {
        if (!Galnofen.isReady()) {
            log.e("Galnofen is not ready");
            // Returns before any callback is made, so listeners hear nothing about this request.
            return;
        }
        log.d("Takeover for " + event + " at " + placement);
        // Wraps the center's callback so that the plugin's dismiss or fail calls also end the
        // request.
        TakeoverCallback callback = new RequestCallback(Galnofen.getInstance().getGalnofenServices().getCallbackCenter()
                .getCallback(TakeoverCallback.class));
        TakeoverEvent takeoverEvent = new TakeoverEvent(event, cargo, activity);
        callback.onTakeoverRequestStart(takeoverEvent);
        List<BasePlugin> plugins = getServingPlugins(event);
        // Index order is routing order, so an earlier route takes priority over a later one.
        for (int i = 0; i < plugins.size(); i++) {
            TakeoverRequest request = createRequest(plugins.get(i), takeoverEvent, callback);
            if (((TakeoverPlugin) plugins.get(i)).isAvailable(request)) {
                // Records where the serving plugin sits in the route. With three plugins and the
                // second serving, both flags are false; with a single plugin, both are true.
                takeoverEvent.setServingPosition(i == 0, i == plugins.size() - 1);
                ((TakeoverPlugin) plugins.get(i)).loadTakeover(request);
                // Only one plugin serves a request. From this point that plugin drives the rest of
                // the callbacks.
                return;
            }
        }
        // Reached when no plugin is routed or none is available.
        TakeoverException e = new TakeoverException(String.format("No takeover available for %s", event));
        takeoverEvent.addException(e);
        // Goes through the wrapper, so onTakeoverRequestEnd follows the failure.
        callback.onTakeoverFail(takeoverEvent, e);
    }

    /**
     * Passes every call on and ends the request after its dismissal or failure.
     */
    private static class RequestCallback implements TakeoverCallback {
        /**
         * The callback from the callback center, which receives every forwarded call.
         */
        private final TakeoverCallback callback;

        RequestCallback(TakeoverCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onTakeoverRequestStart(TakeoverEvent takeoverEvent) {
            callback.onTakeoverRequestStart(takeoverEvent);
        }

        @Override
        public void onTakeoverLoad(TakeoverEvent takeoverEvent, TakeoverResponse response) {
            callback.onTakeoverLoad(takeoverEvent, response);
        }

        @Override
        public void onTakeoverFail(TakeoverEvent takeoverEvent, TakeoverException exception) {
            callback.onTakeoverFail(takeoverEvent, exception);
            // Sent after the failure, so listeners hear the failure before the end.
            callback.onTakeoverRequestEnd(takeoverEvent);
        }

        @Override
        public void onTakeoverDismiss(TakeoverEvent takeoverEvent) {
            callback.onTakeoverDismiss(takeoverEvent);
            // Sent after the dismissal, so the request ends only after the takeover has gone.
            callback.onTakeoverRequestEnd(takeoverEvent);
        }

        @Override
        public void onTakeoverRequestEnd(TakeoverEvent takeoverEvent) {
            callback.onTakeoverRequestEnd(takeoverEvent);
        }
    }
}
