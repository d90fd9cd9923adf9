/*
 * Tests the analytics plugin by booting with TestApp and reading the hits recorded on the tracker
 * made for the bundled tracking id. The callback helper fetches whatever the callback center holds
 * for an interface, so the tests drive the plugin through the same entry points the SDK uses. Hits
 * accumulate over the course of a test, so each assertion indexes back from the end of the list
 * after every action.
 */
package galnofen.android.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galnofen.TestApp;
import galnofen.android.Galnofen;
import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;

@RunWith(RobolectricTestRunner.class)
public class GoogleanalyticsPluginTest {

    /**
     * Assumes at least one hit has been recorded; on an empty list, get(-1) throws.
     */
    private static Map<String, String> lastHit() {
        List<Map<String, String>> hits = TestApp.tracker().getHits();
        return hits.get(hits.size() - 1);
    }

    /**
     * Looks up the registered callback for the given type from the running SDK's callback center,
     * so Galnofen must be started first.
     */
    private static <T> T callback(Class<T> type) {
        return Galnofen.getInstance().getGalnofenServices().getCallbackCenter().getCallback(type);
    }

    @Test
    public void trackerIsSetUpAndTheMainActivityIsTracked() throws Exception {
        TestApp.start().stop();
        List<Map<String, String>> hits = TestApp.tracker().getHits();
        // The first hit is the screen view of the main activity, with the bundled app name,
        // version and a sample rate of 50. It has no session control; the session start arrives on
        // the second hit.
        Map<String, String> view = hits.get(0);
        assertEquals("screenview", view.get("hitType"));
        assertEquals("GalnofenUnityPlayerProxyActivity", view.get("screenName"));
        assertEquals("Hover Rider", view.get("appName"));
        assertEquals("1.0", view.get("appVersion"));
        assertEquals("50.0", view.get("sampleRate"));
        assertNull(view.get("sessionControl"));
        assertEquals("start", hits.get(1).get("sessionControl"));
    }

    @Test
    public void eventMapsDimensionsAndNumericMetrics() throws Exception {
        TestApp.start();
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", "forest");
        params.put("score", "1200");
        // The level parameter becomes custom dimension cd1, and the whole-number score becomes
        // metric cm1.
        callback(AppEventCallback.class).onEvent("level_up", params, UnityPlayer.currentActivity);
        Map<String, String> event = lastHit();
        assertEquals("event", event.get("hitType"));
        assertEquals("level_up", event.get("category"));
        assertEquals("forest", event.get("cd1"));
        assertEquals("1200", event.get("cm1"));
        // A fractional score of 12.5 is dropped as a metric: cm1 is missing from the next hit
        // while cd1 is still sent.
        params.put("score", "12.5");
        callback(AppEventCallback.class).onEvent("level_up", params, UnityPlayer.currentActivity);
        assertEquals("forest", lastHit().get("cd1"));
        assertNull(lastHit().get("cm1"));
    }

    @Test
    public void purchaseSendsTransactionAndItemOnlyWithTrackIap() throws Exception {
        TestApp.start();
        TrackIapInfo info = new TrackIapInfo("T-1", "google", "boost_pack", "com.valberex.google.hoverrider", "boosts",
                0.99, 2, 1.98, 0.2, 0, "EUR");
        callback(TrackIapCallback.class).onPurchaseEventComplete(info);
        List<Map<String, String>> hits = TestApp.tracker().getHits();
        // One purchase produces two hits: a transaction hit with 1.98 as its revenue, followed by
        // an item hit for the same transaction id, sku and quantity.
        Map<String, String> transaction = hits.get(hits.size() - 2);
        assertEquals("transaction", transaction.get("hitType"));
        assertEquals("1.98", transaction.get("revenue"));
        assertEquals("item", lastHit().get("hitType"));
        assertEquals("T-1", lastHit().get("transactionId"));
        assertEquals("boost_pack", lastHit().get("sku"));
        assertEquals("2", lastHit().get("quantity"));
        // Once the settings hold only the tracking id, a second purchase adds no hits.
        Galnofen.getInstance().updateEnvars(new JSONObject("{\"googleanalytics\": {\"trackingId\": \"UA-00000000-1\"}}"));
        callback(TrackIapCallback.class).onPurchaseEventComplete(info);
        assertEquals(hits.size(), TestApp.tracker().getHits().size());
    }

    @Test
    public void installReferrerReachesThePlugin() throws Exception {
        TestApp.start();
        // The referrer broadcast is restricted to this package. Idling the main looper delivers
        // it, and the next activity start sends a hit that carries the referrer as its campaign.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("referrer", "utm_source=store"));
        ShadowLooper.idleMainLooper();
        Galnofen.getInstance().onActivityStart(UnityPlayer.currentActivity);
        assertEquals("utm_source=store", lastHit().get("campaign"));
    }

    @Test
    public void optOutChangeReappliesTheAppOptOut() throws Exception {
        TestApp.start();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // The SDK's usage-tracking opt-out switches the library's app opt-out on and back off
        // without a restart.
        assertFalse(analytics.getAppOptOut());
        Galnofen.getInstance().getGalnofenServices().getOptOut().setUsageTracking(true);
        assertTrue(analytics.getAppOptOut());
        Galnofen.getInstance().getGalnofenServices().getOptOut().setUsageTracking(false);
        assertFalse(analytics.getAppOptOut());
    }
}
