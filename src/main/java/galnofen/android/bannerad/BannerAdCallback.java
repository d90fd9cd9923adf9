/*
 * Receives a banner request's outcome: the loaded response, the failure with its exception, or the
 * dismissal, each with the originating event.
 */
package galnofen.android.bannerad;

import galnofen.android.bannerad.exception.BannerAdException;

public interface BannerAdCallback {
    void onBannerAdLoad(BannerAdEvent bannerAdEvent, BannerAdResponse bannerAdResponse);

    void onBannerAdFail(BannerAdEvent bannerAdEvent, BannerAdException exception);

    void onBannerAdDismiss(BannerAdEvent bannerAdEvent);
}
