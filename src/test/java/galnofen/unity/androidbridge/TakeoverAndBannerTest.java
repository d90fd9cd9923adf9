/*
 * Tests takeovers and banner ads through the DFP plugin after booting with TestApp. Each takeover
 * test checks the exact order of Unity messages for its requests and the failure texts reported.
 * The failures helper pulls the exceptionMessage of every onTakeoverFail message in arrival order.
 * Each takeover test idles the main looper after making requests and before reading messages.
 */
package galnofen.unity.androidbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnofen.TestApp;
import galnofen.android.Galnofen;
import galnofen.android.bannerad.BannerAdCallback;
import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.bannerad.BannerAdResponse;
import galnofen.android.bannerad.BannerAds;
import galnofen.android.bannerad.exception.BannerAdException;
import galnofen.unity.androidbridge.takeover.TakeoversBridge;

@RunWith(RobolectricTestRunner.class)
public class TakeoverAndBannerTest {

    /**
     * Keeps only onTakeoverFail messages, in the order Unity received them.
     */
    private static List<String> failures() throws Exception {
        List<String> failures = new ArrayList<String>();
        for (JSONObject message : TestApp.unityMessages()) {
            if (message.getString("method").equals("onTakeoverFail")) {
                failures.add(message.getJSONObject("payload").getString("exceptionMessage"));
            }
        }
        return failures;
    }

    @Test
    public void routedTakeoverLoadsShowsAndEndsWhenDismissed() throws Exception {
        TestApp.start();
        // Requests a takeover for group menu and the routed event level_complete; the cargo string
        // is parsed as JSON and returned in the load payload.
        TakeoversBridge.loadTakeover("menu", "level_complete", "{\"level\": 3}");
        ShadowLooper.idleMainLooper();
        // The built-in UI shows the ad as a dialog, and a click on its first content child
        // dismisses it and ends the request.
        Dialog placeholder = ShadowDialog.getLatestDialog();
        assertTrue(placeholder.isShowing());
        ((ViewGroup) placeholder.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // A shown takeover runs request start, load, dismiss and request end.
        assertEquals(Arrays.asList("onAppLaunch", "onTakeoverRequestStart", "onTakeoverLoad", "onTakeoverDismiss", "onTakeoverRequestEnd"),
                TestApp.unityMethods());
        JSONObject event = TestApp.unityMessages().get(2).getJSONObject("payload").getJSONObject("takeoverEvent");
        assertEquals("level_complete", event.getString("event"));
        assertEquals(3, event.getJSONObject("cargo").getInt("level"));
        // With a single plugin routed, the event is marked both first and last.
        assertTrue(event.getBoolean("isFirst"));
        assertTrue(event.getBoolean("isLast"));
    }

    @Test
    public void takeoverNotAskedToShowFails() throws Exception {
        TestApp.start();
        // With the built-in UI off, the loaded takeover is not shown: a failure follows the load
        // and no dialog is created. TestApp.reset turns the flag back on for the next test.
        TakeoversBridge.setShowBuiltinUI(false);
        TakeoversBridge.loadTakeover("menu", "level_complete", "{}");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onAppLaunch", "onTakeoverRequestStart", "onTakeoverLoad", "onTakeoverFail", "onTakeoverRequestEnd"),
                TestApp.unityMethods());
        assertEquals(Arrays.asList("Not showing GoogleDfp takeover. Reason: [takeoverResponse showBuiltInView] not called"), failures());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unsupportedFeatureAndLoadErrorFail() throws Exception {
        TestApp.start();
        // Adds two routes: video names a feature the plugin does not serve, and empty has a param
        // with no text.
        Galnofen.getInstance().updateEnvars(new JSONObject("{\"googledfp\": {\"takeovers\": {"
                + "\"video\": {\"param\": \"/hoverrider/video\", \"feature\": \"video\"}, \"empty\": {\"param\": \"\"}}}}"));
        TakeoversBridge.loadTakeover("menu", "video", "{}");
        TakeoversBridge.loadTakeover("menu", "empty", "{}");
        ShadowLooper.idleMainLooper();
        // The unsupported feature fails without a load attempt, and the empty param fails while
        // loading as an invalid request. Each request still gets its own start and end messages.
        assertEquals(Arrays.asList("No takeover available for video", "GoogleDfp failed ERROR_CODE_INVALID_REQUEST"), failures());
        assertEquals(Arrays.asList("onAppLaunch", "onTakeoverRequestStart", "onTakeoverFail", "onTakeoverRequestEnd",
                "onTakeoverRequestStart", "onTakeoverFail", "onTakeoverRequestEnd"), TestApp.unityMethods());
    }

    @Test
    public void malformedCargoRequestsNothing() throws Exception {
        TestApp.start();
        // Cargo that is not valid JSON stops the request before any message, not even a request
        // start.
        TakeoversBridge.loadTakeover("menu", "level_complete", "{level");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onAppLaunch"), TestApp.unityMethods());
    }

    @Test
    public void availabilityCountsTheServingPlugins() throws Exception {
        TestApp.start();
        // checkAvailability returns a JSON string wrapped in TakeoverAvailability. A routed event
        // counts one serving plugin, with precise false; an unknown event counts zero, with
        // precise true.
        JSONObject routed = new JSONObject(TakeoversBridge.checkAvailability("level_complete")).getJSONObject("TakeoverAvailability");
        assertEquals("level_complete", routed.getString("event"));
        assertEquals(1, routed.getInt("count"));
        assertEquals(false, routed.getBoolean("precise"));
        JSONObject unknown = new JSONObject(TakeoversBridge.checkAvailability("nothing")).getJSONObject("TakeoverAvailability");
        assertEquals(0, unknown.getInt("count"));
        assertEquals(true, unknown.getBoolean("precise"));
    }

    @Test
    public void bannerGetsTheBestFittingSizeOrFails() throws Exception {
        final List<Object> results = new ArrayList<Object>();
        // Stores the ad view on load and the exception message on failure, so results keeps both
        // kinds in arrival order.
        TestApp.start(new BannerAdCallback() {
            @Override
            public void onBannerAdLoad(BannerAdEvent bannerAdEvent, BannerAdResponse bannerAdResponse) {
                results.add(bannerAdResponse.getBannerAdView());
            }

            @Override
            public void onBannerAdFail(BannerAdEvent bannerAdEvent, BannerAdException exception) {
                results.add(exception.getMessage());
            }

            @Override
            public void onBannerAdDismiss(BannerAdEvent bannerAdEvent) {
            }
        });
        // A 320x50 request gets a DFP view of exactly that size once the looper has been idled.
        BannerAds.loadAd("main_menu", "320x50", UnityPlayer.currentActivity);
        ShadowLooper.idleMainLooper();
        assertEquals("320x50", ((PublisherAdView) results.get(0)).getAdSize().toString());
        // 300x49 fits no candidate size and fails with the no-best-fit message, and an unrouted
        // placement fails with the loading error. Both failures arrive without idling the looper.
        BannerAds.loadAd("main_menu", "300x49", UnityPlayer.currentActivity);
        BannerAds.loadAd("no_route", "320x50", UnityPlayer.currentActivity);
        assertEquals(Arrays.asList("No best fit dimension found", BannerAdException.LOADING_ERROR), results.subList(1, 3));
    }
}
