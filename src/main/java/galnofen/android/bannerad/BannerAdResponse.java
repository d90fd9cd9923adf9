package galnofen.android.bannerad;

import android.view.View;

import galnofen.android.util.annotations.AsurClass;

/**
 * A loaded banner: the view for the caller to place.
 */
@AsurClass
public class BannerAdResponse {
    private View bannerAdView;

    public View getBannerAdView() {
        return bannerAdView;
    }

    public void setBannerAdView(View bannerAdView) {
        this.bannerAdView = bannerAdView;
    }
}
