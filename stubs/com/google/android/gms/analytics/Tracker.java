package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker: it keeps its fields (app name, version, sample rate,
 * screen name) and records and logs each hit it is sent, with those fields, as key/value pairs.
 * A hit is dropped while the app has opted out.
 */
public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("trackingId", trackingId);
    }

    public void setAppName(String appName) {
        fields.put("appName", appName);
    }

    public void setAppVersion(String appVersion) {
        fields.put("appVersion", appVersion);
    }

    public void setSampleRate(double sampleRate) {
        fields.put("sampleRate", String.valueOf(sampleRate));
    }

    public void setScreenName(String screenName) {
        fields.put("screenName", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> sent = new HashMap<String, String>(fields);
        if (analytics.campaign != null) {
            sent.put("campaign", analytics.campaign);
        }
        sent.putAll(hit);
        hits.add(sent);
        Log.i("Tracker", "hit " + sent);
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(hits);
    }
}
