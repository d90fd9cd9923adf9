/*
 * Unlike the library's view, which fetches a creative over the network and can fail for no fill or
 * a network error, a load here fetches nothing and succeeds for any non-empty ad unit.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for DoubleClick's banner view (the ads service is not reachable here): a plain "Ad"
 * placeholder of the requested size. A load reports to the listener on the main thread; an empty
 * ad unit fails with ERROR_CODE_INVALID_REQUEST.
 */
public class PublisherAdView extends TextView {
    private String adUnitId;
    private AdListener adListener;
    private AdSize adSize;

    public PublisherAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSize = adSizes[0];
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.getWidth() * density));
        setMinimumHeight((int) (adSize.getHeight() * density));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(final PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("Ads", "banner " + adUnitId + " " + adSize + ", test devices " + request.testDevices);
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
