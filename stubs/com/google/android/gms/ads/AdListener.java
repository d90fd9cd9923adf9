package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener (the ads service is not reachable here): what an ad
 * view or interstitial reports.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
