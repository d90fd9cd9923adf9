/*
 * Banner plugin contract: BannerAds calls loadAd only after isAvailable returns true.
 */
package galnofen.android.bannerad.impl.plugin.interfaces;

import galnofen.android.bannerad.BannerAdEvent;

public interface AdPlugin {
    boolean isAvailable(BannerAdEvent bannerAdEvent);

    void loadAd(BannerAdEvent bannerAdEvent);
}
