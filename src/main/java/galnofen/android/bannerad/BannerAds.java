/*
 * Chooses a plugin to serve a banner for an event and hands it the request. loadAd builds a
 * BannerAdEvent, tries the plugins the settings route to the event in load order, and lets the
 * first available one load it. If none is available, the failure goes to every BannerAdCallback.
 */
package galnofen.android.bannerad;

import android.app.Activity;
import android.util.DisplayMetrics;

import galnofen.android.Galnofen;
import galnofen.android.bannerad.exception.BannerAdException;
import galnofen.android.bannerad.impl.plugin.interfaces.AdPlugin;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.ui.Dimension;
import galnofen.android.util.Logger;
import galnofen.android.util.annotations.AsurClass;

/**
 * Banner ads for events, served by the plugins the settings route each event to under
 * "bannerAds". The result goes to every BannerAdCallback.
 */
@AsurClass
public class BannerAds {
    private static final Logger log = new Logger(BannerAds.class);
    private static final String ROUTING = "bannerAds";

    /**
     * @param size
     *            "WIDTHxHEIGHT" in dp, or a percentage of the screen such as "50%".
     */
    public static void loadAd(String event, String size, Activity activity) {
        // Before boot finishes, the call only logs and returns; no callback hears of it.
        if (!Galnofen.isReady()) {
            log.e("Galnofen is not ready");
            return;
        }
        Galnofen galnofen = Galnofen.getInstance();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // A percentage also gets the screen size in dp: 1080x1920 px at density 3.0 gives 360x640,
        // with the integer casts dropping fractions.
        Dimension dimension = size.contains("%")
                ? new Dimension(size, (int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density))
                : new Dimension(size);
        BannerAdEvent bannerAdEvent = new BannerAdEvent(event, dimension, activity,
                galnofen.getGalnofenServices().getCallbackCenter().getCallback(BannerAdCallback.class));
        for (BasePlugin plugin : galnofen.getRoutedPlugins(ROUTING, event, AdPlugin.class)) {
            // Set before isAvailable so the plugin can judge by its ad unit; optString yields an
            // empty string when the route has no param.
            bannerAdEvent.setParam(plugin.getRoute(ROUTING, event).optString("param"));
            if (((AdPlugin) plugin).isAvailable(bannerAdEvent)) {
                ((AdPlugin) plugin).loadAd(bannerAdEvent);
                // The first available plugin serves the request; later ones are not asked.
                return;
            }
        }
        // Also reached when no plugin is routed to the event at all.
        BannerAdException e = new BannerAdException(BannerAdException.LOADING_ERROR);
        bannerAdEvent.addException(e);
        bannerAdEvent.getCallback().onBannerAdFail(bannerAdEvent, e);
    }
}
