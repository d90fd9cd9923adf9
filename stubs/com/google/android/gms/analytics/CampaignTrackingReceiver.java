package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Analytics' install campaign receiver: it keeps the install referrer of the
 * broadcast, and the trackers send it with their later hits.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            GoogleAnalytics.getInstance(context).campaign = referrer;
        }
    }
}
