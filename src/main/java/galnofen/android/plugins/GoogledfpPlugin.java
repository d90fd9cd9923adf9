/*
 * Serves banner ads and interstitial takeovers from Google's DoubleClick publisher SDK inside the
 * host ad framework. Each load call creates a proxy that builds the ad view or interstitial,
 * registers itself as its AdListener and requests an ad. The SDK's listener calls are then relayed
 * as load, fail and dismiss to the callback carried by the banner event or takeover request.
 * Banners use the best-fitting of five standard sizes, takeovers support only the featured
 * feature, and the debug envars flag switches to test settings.
 */
package galnofen.android.plugins;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;

import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.bannerad.BannerAdResponse;
import galnofen.android.bannerad.exception.BannerAdException;
import galnofen.android.bannerad.impl.plugin.interfaces.AdPlugin;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.ui.Dimension;
import galnofen.android.core.ui.DimensionComparator;
import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;
import galnofen.android.util.JsonHelper;
import galnofen.android.util.Logger;

import org.json.JSONArray;

@Plugin(version = "1.0")
public class GoogledfpPlugin extends BasePlugin implements AdPlugin, galnofen.android.core.plugin.interfaces.Plugin, TakeoverPlugin {

    private static Logger LOGGER = new Logger(GoogledfpPlugin.class);
    /**
     * Ad unit used for banners in debug mode, replacing the unit passed in the event.
     * Interstitials keep their real unit and mark test devices instead.
     */
    private static final String DEBUG_ID = "/6253334/dfp_example_ad";

    @Override
    public void init() {
    }

    @Override
    public boolean isAvailable(BannerAdEvent bannerAdEvent) {
        // Banner availability depends only on connectivity; the event's parameters are not
        // checked.
        return getGalnofenContext().isOnline();
    }

    @Override
    public void loadAd(BannerAdEvent bannerAdEvent) {
        // optBoolean without a default yields false when debug is absent.
        boolean debug = getEnvars().optBoolean("debug");
        // The plugin keeps no reference to the proxy. It stays reachable as the listener set on
        // its ad view.
        new GoogleDfpAdProxy(bannerAdEvent, debug);
    }

    @Override
    public boolean isAvailable(TakeoverRequest takeoverRequest) {
        // equals is called on the feature, so a feature must be present, such as the one
        // setDefaultValues fills in.
        if (!takeoverRequest.getFeature().equals("featured")) {
            return false;
        }

        return getGalnofenContext().isOnline();
    }

    @Override
    public TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest) {
        // Unlike isAvailable, this ignores the feature and also requires the plugin to be enabled.
        // It reports 1 or 0 and passes false as the second argument in both cases.
        int available = getGalnofenContext().isOnline() && isEnabled() ? 1 : 0;
        return new TakeoverAvailability(available, false);
    }

    @Override
    public void loadTakeover(TakeoverRequest takeoverRequest) {
        if (takeoverRequest.getFeature().equals("featured")) {
            boolean debug = getEnvars().optBoolean("debug");
            new GoogleDfpInterstitialProxy(takeoverRequest, debug);
        } else {
            // An unsupported feature fails at once. The exception is recorded on the takeover
            // event before the fail callback runs, as on the SDK failure path.
            TakeoverException e = new TakeoverException(String.format("Feature %s is not supported", takeoverRequest.getFeature()));
            takeoverRequest.getTakeoverEvent().addException(e);
            takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
        }
    }

    @Override
    public TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest) {
        // A request without a feature is set to featured, the only feature this plugin loads.
        if (takeoverRequest.getFeature() == null) {
            takeoverRequest.setFeature("featured");
        }
        return takeoverRequest;
    }

    class GoogleDfpAdProxy extends AdListener {

        private BannerAdEvent bannerAdEvent;
        private BannerAdResponse bannerAdResponse;
        private PublisherAdView adView;

        GoogleDfpAdProxy(BannerAdEvent bannerAdEvent, boolean debug) {
            this.bannerAdEvent = bannerAdEvent;
            this.bannerAdResponse = new BannerAdResponse();
            // The event parameter serves as the ad unit id.
            String adUnitID = bannerAdEvent.getParam();

            Dimension content = getAdContentSize(bannerAdEvent);
            // When no best fit is found, the banner fails right away and no view or ad request is
            // made. Unlike the SDK failure path, no exception is added to the event here.
            if (content == null) {
                bannerAdEvent.getCallback().onBannerAdFail(bannerAdEvent, new BannerAdException("No best fit dimension found"));
            } else {
                // The chosen size is passed to the SDK as an AdSize built from its width and
                // height.
                AdSize adSize = new AdSize(content.getWidth(), content.getHeight());

                adView = new PublisherAdView(bannerAdEvent.getActivity());
                if (debug) {
                    adView.setAdUnitId(DEBUG_ID);
                } else {
                    adView.setAdUnitId(adUnitID);
                }

                // The listener is set before loadAd below, so the proxy receives the result of
                // that request.
                adView.setAdListener(this);

                adView.setAdSizes(adSize);

                // Initiate a generic request to load it with an ad.
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }

        private Dimension getAdContentSize(BannerAdEvent bannerAdEvent) {
            // Candidates are the SDK's BANNER, MEDIUM_RECTANGLE, FULL_BANNER, LEADERBOARD and
            // WIDE_SKYSCRAPER sizes. DimensionComparator chooses among them, and the constructor
            // handles a null result.
            Dimension bannerAdDimension = new Dimension(AdSize.BANNER.getWidth(), AdSize.BANNER.getHeight());
            Dimension mediumRectangleDimension = new Dimension(AdSize.MEDIUM_RECTANGLE.getWidth(), AdSize.MEDIUM_RECTANGLE.getHeight());
            Dimension fullBannerDimension = new Dimension(AdSize.FULL_BANNER.getWidth(), AdSize.FULL_BANNER.getHeight());
            Dimension leaderboardDimension = new Dimension(AdSize.LEADERBOARD.getWidth(), AdSize.LEADERBOARD.getHeight());
            Dimension skyscraperDimension = new Dimension(AdSize.WIDE_SKYSCRAPER.getWidth(), AdSize.WIDE_SKYSCRAPER.getHeight());

            ArrayList<Dimension> adSizes = new ArrayList<Dimension>();
            adSizes.add(bannerAdDimension);
            adSizes.add(mediumRectangleDimension);
            adSizes.add(fullBannerDimension);
            adSizes.add(leaderboardDimension);
            adSizes.add(skyscraperDimension);

            DimensionComparator comp = new DimensionComparator(adSizes);

            // The requested width and height come from the event's banner size dimension, which
            // must be set.
            Dimension requestedDimension = bannerAdEvent.getBannerSizeDimension();
            return comp.getBestFitDimension(requestedDimension.getWidth(), requestedDimension.getHeight());
        }

        @Override
        public void onAdClosed() {
            bannerAdEvent.getCallback().onBannerAdDismiss(bannerAdEvent);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // An unlisted error code leaves errorName empty, so the message reads "DoubleClick failed ".
            String errorName = "";
            switch (errorCode) {
                case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorName = "ERROR_CODE_INTERNAL_ERROR";
                    break;
                case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorName = "ERROR_CODE_INVALID_REQUEST";
                    break;
                case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorName = "ERROR_CODE_NETWORK_ERROR";
                    break;
                case PublisherAdRequest.ERROR_CODE_NO_FILL:
                    errorName = "ERROR_CODE_NO_FILL";
                    break;
            }
            BannerAdException bae = new BannerAdException("DoubleClick failed " + errorName);
            // The exception is already recorded on the event when the fail callback runs.
            bannerAdEvent.addException(bae);
            bannerAdEvent.getCallback().onBannerAdFail(bannerAdEvent, bae);
        }

        @Override
        public void onAdLoaded() {
            // The response carries the loaded view itself; placing it on screen is left to the
            // callback.
            bannerAdResponse.setBannerAdView(adView);
            bannerAdEvent.getCallback().onBannerAdLoad(bannerAdEvent, bannerAdResponse);
        }
    }

    class GoogleDfpInterstitialProxy extends AdListener {

        private TakeoverRequest takeoverRequest;
        private PublisherInterstitialAd interstitialAd;

        GoogleDfpInterstitialProxy(TakeoverRequest takeoverRequest, boolean debug) {
            this.takeoverRequest = takeoverRequest;
            // The request parameter is the ad unit id. Unlike banners, debug mode does not replace
            // it.
            String adUnitID = takeoverRequest.getParam();

            this.interstitialAd = new PublisherInterstitialAd(takeoverRequest.getTakeoverEvent().getActivity());
            this.interstitialAd.setAdUnitId(adUnitID);
            this.interstitialAd.setAdListener(this);
            PublisherAdRequest.Builder reqBuilder = new PublisherAdRequest.Builder();
            if (debug) {
                // In debug mode the emulator and every id in the envars testingDevices array are
                // marked as test devices. A missing array adds no ids beyond the emulator, and a
                // null entry becomes an empty-string id.
                reqBuilder.addTestDevice(PublisherAdRequest.DEVICE_ID_EMULATOR);
                JSONArray testDevices = JsonHelper.traverse(getEnvars(), "testingDevices").asJSONArray(new JSONArray());
                for (int i = 0; i < testDevices.length(); i++) {
                    reqBuilder.addTestDevice(testDevices.optString(i, ""));
                }
            }
            this.interstitialAd.loadAd(reqBuilder.build());
        }

        @Override
        public void onAdClosed() {
            takeoverRequest.getCallback().onTakeoverDismiss(takeoverRequest.getTakeoverEvent());
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Uses the same error-code names as the banner proxy, reported as a TakeoverException
            // with its own message prefix.
            String errorName = "";
            switch (errorCode) {
                case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorName = "ERROR_CODE_INTERNAL_ERROR";
                    break;
                case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorName = "ERROR_CODE_INVALID_REQUEST";
                    break;
                case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorName = "ERROR_CODE_NETWORK_ERROR";
                    break;
                case PublisherAdRequest.ERROR_CODE_NO_FILL:
                    errorName = "ERROR_CODE_NO_FILL";
                    break;
            }
            TakeoverException e = new TakeoverException("GoogleDfp failed " + errorName);
            takeoverRequest.getTakeoverEvent().addException(e);
            takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
        }

        @Override
        public void onAdLoaded() {
            // onTakeoverLoad runs first, so the callback must ask for the built-in view during
            // that call for the check below to show the ad.
            takeoverRequest.getCallback().onTakeoverLoad(takeoverRequest.getTakeoverEvent(), takeoverRequest.getTakeoverResponse());
            if (takeoverRequest.getTakeoverResponse().isShowBuiltInView()) {
                interstitialAd.show();
            } else {
                // Otherwise the interstitial is loaded but never shown, and the same request gets
                // a fail callback right after its load callback.
                final String details = "Not showing %s takeover. Reason: [takeoverResponse showBuiltInView] not called";
                TakeoverException e = new TakeoverException(String.format(details, "GoogleDfp"));
                takeoverRequest.getTakeoverEvent().addException(e);
                takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
            }
        }
    }
}
