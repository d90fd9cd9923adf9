/*
 * Carries one banner request from BannerAds to a plugin and on to the callbacks. Event name, size,
 * activity and callback are fixed; param and the exception list change while it is served.
 */
package galnofen.android.bannerad;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import galnofen.android.core.ui.Dimension;
import galnofen.android.util.annotations.AsurClass;

/**
 * One banner request for an event; param is the ad unit of the route that serves it.
 */
@AsurClass
public class BannerAdEvent {
    private final String event;
    private final Dimension bannerSizeDimension;
    private final Activity activity;
    /**
     * The fan-out proxy BannerAds gets from the callback center, so one call reaches every
     * BannerAdCallback.
     */
    private final BannerAdCallback callback;
    private final List<Exception> exceptions = new ArrayList<Exception>();
    /**
     * Set by BannerAds before each plugin is tried, so it holds the last tried plugin's route
     * param, empty when the route has none.
     */
    private String param;

    public BannerAdEvent(String event, Dimension bannerSizeDimension, Activity activity, BannerAdCallback callback) {
        this.event = event;
        this.bannerSizeDimension = bannerSizeDimension;
        this.activity = activity;
        this.callback = callback;
    }

    public String getEvent() {
        return event;
    }

    public String getParam() {
        return param;
    }

    void setParam(String param) {
        this.param = param;
    }

    public Dimension getBannerSizeDimension() {
        return bannerSizeDimension;
    }

    public Activity getActivity() {
        return activity;
    }

    public BannerAdCallback getCallback() {
        return callback;
    }

    public void addException(Exception exception) {
        exceptions.add(exception);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Exception> getExceptions() {
        return exceptions;
    }
}
