package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics (a tracking service these machines cannot reach): one instance
 * per process that makes one tracker per tracking id and holds the settings the hits are sent
 * under. Nothing leaves the device; dispatching only logs.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
    private final Logger logger = new Logger();
    private boolean dryRun;
    private boolean appOptOut;
    private int localDispatchPeriod = 1800;
    String campaign;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(this, trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setAppOptOut(boolean appOptOut) {
        this.appOptOut = appOptOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public void setLocalDispatchPeriod(int seconds) {
        this.localDispatchPeriod = seconds;
    }

    public void dispatchLocalHits() {
        Log.d("GoogleAnalytics", "dispatch (every " + localDispatchPeriod + " s, dry run " + dryRun + ")");
    }
}
