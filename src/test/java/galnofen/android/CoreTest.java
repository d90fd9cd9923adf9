/*
 * Robolectric tests of the core SDK. The first five tests boot the SDK, four through TestApp.start
 * and one by calling Galnofen.start with its own assets, and check plugin routing, launch
 * counting, callback delivery and runtime settings updates. The rest exercise small value classes
 * with no SDK running: dimension fitting and parsing, mappings, geo-IP location and the
 * app-version store link. Each boot begins with TestApp.reset clearing static singletons and
 * captured output, so no test sees another's state. Unity messages are read back from captured
 * standard output, so any assertion on their order counts the launch message that the registered
 * proxy sends first.
 */
package galnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import galnofen.TestApp;
import galnofen.android.appversioncheck.NewAppVersion;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.core.plugin.callbacks.GoogleAdvertiserIdCallback;
import galnofen.android.core.ui.Dimension;
import galnofen.android.core.ui.DimensionComparator;
import galnofen.android.util.Mappings;
import galnofen.unity.androidbridge.GalnofenUnityPlayerProxyActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void startBootsTheSdkWithBothPlugins() throws Exception {
        // TestApp.start registers the four Unity proxies on the default channel before start and
        // resume, then drains the main looper, so boot work has run by the time it returns.
        ActivityController<GalnofenUnityPlayerProxyActivity> app = TestApp.start();
        assertTrue(Galnofen.isReady());
        assertTrue(Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized());
        // Routing is looked up by feature and event name; the first plugin routed for the
        // level_complete takeover must be the DFP plugin, and it must be enabled.
        List<BasePlugin> plugins = Galnofen.getInstance().getRoutedPlugins("takeovers", "level_complete", Object.class);
        assertEquals("GoogledfpPlugin", plugins.get(0).getClass().getSimpleName());
        assertTrue(plugins.get(0).isEnabled());
        // The first recorded hit carries the tracking id, so the analytics plugin built its
        // tracker from the bundled settings during boot.
        assertEquals("UA-00000000-1", TestApp.tracker().getHits().get(0).get("trackingId"));
        // The activity becomes UnityPlayer's current activity, which the later tests pass as the
        // context for events and activity starts.
        assertSame(app.get(), UnityPlayer.currentActivity);
    }

    @Test
    public void eachStartIsCountedAndReachesUnity() throws Exception {
        ActivityController<GalnofenUnityPlayerProxyActivity> app = TestApp.start();
        // Stopping and restarting the same activity counts a second launch without resetting
        // state, so the two launch payloads can be compared.
        app.stop().start();
        List<JSONObject> launches = TestApp.unityMessages();
        JSONObject first = launches.get(0).getJSONObject("payload");
        JSONObject second = launches.get(1).getJSONObject("payload");
        assertEquals("onAppLaunch", launches.get(0).getString("method"));
        assertEquals("IAppLaunchCallback", launches.get(0).getString("callbackType"));
        // A fresh process has no earlier launch, so lastLaunchTs is 0, totalLaunches is 1 and
        // isNewDay is true.
        assertEquals(0, first.getLong("lastLaunchTs"));
        assertEquals(1, first.getLong("totalLaunches"));
        assertTrue(first.getBoolean("isNewDay"));
        // The second launch, on the same day, carries a positive timestamp from the first, a count
        // of 2 and isNewDay false.
        assertTrue(second.getLong("lastLaunchTs") > 0);
        assertEquals(2, second.getLong("totalLaunches"));
        assertFalse(second.getBoolean("isNewDay"));
    }

    @Test
    public void advertiserIdReachesRegisteredCallback() throws Exception {
        // The one-element array and the latch carry the value out of the anonymous callback; await
        // blocks for up to 10 seconds and returns false on timeout, which fails the assertion
        // instead of hanging the test.
        final String[] received = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        // Extra callbacks passed to start are registered on the default channel after the four
        // proxies.
        TestApp.start(new GoogleAdvertiserIdCallback() {
            @Override
            public void onGoogleAdvertiserIdReceived(String googleAdvertiserId) {
                received[0] = googleAdvertiserId;
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        DeviceId deviceId = Galnofen.getInstance().getGalnofenContext().getDeviceId();
        assertNotNull(received[0]);
        // The delivered id must equal the one stored in the device id, and ad-id tracking must be
        // on.
        assertEquals(received[0], deviceId.getGoogleAdId());
        assertTrue(deviceId.isGoogleAdIdTrack());
    }

    @Test
    public void settingsUpdateReachesPluginsAndCallbacks() throws Exception {
        // Counts onEnvarsUpdate calls; onEnvarsLoad is left empty because only updates are
        // checked.
        final int[] updates = new int[1];
        TestApp.start(new EnvarsLifecycleCallback() {
            @Override
            public void onEnvarsLoad() {
            }

            @Override
            public void onEnvarsUpdate() {
                updates[0]++;
            }
        });
        // Replaces the settings at runtime with a sampleRate of 10, where the bundled settings
        // give 50, so the change shows in later hits.
        Galnofen.getInstance().updateEnvars(new JSONObject("{\"googleanalytics\": {\"trackingId\": \"UA-00000000-1\", \"sampleRate\": 10}}"));
        // Exactly one update notification follows one updateEnvars call.
        assertEquals(1, updates[0]);
        // Starting the activity again makes the analytics plugin send a hit, and that newest hit
        // reports the new rate as "10.0".
        Galnofen.getInstance().onActivityStart(UnityPlayer.currentActivity);
        List<java.util.Map<String, String>> hits = TestApp.tracker().getHits();
        assertEquals("10.0", hits.get(hits.size() - 1).get("sampleRate"));
    }

    @Test
    public void pluginWithoutRequiredEnvarsIsLeftOutAndTheRestBoots() throws Exception {
        // Only the statics are reset and no activity is built, because this test starts the SDK
        // itself with its own assets.
        TestApp.reset();
        // A temporary zip laid out like an APK holds only the settings asset, which
        // AssetManager.addAssetPath then makes readable.
        File apk = File.createTempFile("settings", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + Galnofen.ENVARS_ASSET));
            // The analytics section routes the takeover event e but has no trackingId; the DFP
            // section routes the same event.
            zip.write("{\"googleanalytics\": {\"takeovers\": {\"e\": {}}}, \"googledfp\": {\"takeovers\": {\"e\": {}}}}".getBytes("UTF-8"));
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // The wrapper returns itself as the application context and serves the custom assets, so
        // the SDK reads these settings and not the bundled ones.
        Galnofen galnofen = Galnofen.start(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public android.content.Context getApplicationContext() {
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        assertTrue(Galnofen.isReady());
        List<BasePlugin> loaded = galnofen.getRoutedPlugins("takeovers", "e", Object.class);
        // Only the DFP plugin is routed for e, so the analytics plugin was left out, yet isReady
        // still holds.
        assertEquals(1, loaded.size());
        assertEquals("GoogledfpPlugin", loaded.get(0).getClass().getSimpleName());
    }

    @Test
    public void bestFitIsTheLargestCandidateInsideTheRequest() {
        DimensionComparator comparator = new DimensionComparator(Arrays.asList(new Dimension(320, 50),
                new Dimension(300, 250), new Dimension(468, 60)));
        // Best fit is the largest candidate that fits inside the request. At 480x300 all three fit
        // and 300x250 wins with area 75000, against 28080 and 16000. At 320x200 only 320x50 fits,
        // and at 299x49 nothing fits, so the result is null.
        assertEquals("300x250", comparator.getBestFitDimension(480, 300).toString());
        assertEquals("320x50", comparator.getBestFitDimension(320, 200).toString());
        assertNull(comparator.getBestFitDimension(299, 49));
    }

    @Test
    public void mappingsOfAMissingObjectMapNothing() throws Exception {
        // A null object maps every key to null, as does a key missing from a real object; only a
        // present key returns its string.
        assertNull(new Mappings(null).map("level"));
        assertNull(new Mappings(new JSONObject("{\"level\": \"1\"}")).map("score"));
        assertEquals("1", new Mappings(new JSONObject("{\"level\": \"1\"}")).map("level"));
    }

    @Test
    public void geoIpLocationResetsMissingKeys() throws Exception {
        GeoIPLocation location = new GeoIPLocation();
        location.setGeoIPLocation(new JSONObject("{\"ipCountry\": \"DE\", \"ipCity\": \"Berlin\", \"ipRegion\": \"BE\"}"));
        // The second update carries only ipCountry, and the city and region from the first update
        // are cleared rather than kept.
        location.setGeoIPLocation(new JSONObject("{\"ipCountry\": \"FR\"}"));
        assertEquals("FR", location.getCountry());
        assertEquals("", location.getCity());
        assertEquals("", location.getRegion());
    }

    @Test
    public void newAppVersionOpensOnlyAValidStoreUrl() {
        android.app.Activity app = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // This market: link with the flag false starts nothing, while the uppercase HTTPS link
        // with the flag true starts an ACTION_VIEW intent that carries the URL unchanged.
        new NewAppVersion(false, "market://details?id=com.valberex.google.hoverrider").gotoAppStore(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        NewAppVersion update = new NewAppVersion(true, "HTTPS://play.google.com/store/apps/details?id=x");
        update.gotoAppStore(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("HTTPS://play.google.com/store/apps/details?id=x", started.getDataString());
        assertTrue(update.isCriticalUpdate());
    }

    @Test
    public void dimensionParsesSizesAndPercentages() {
        // 320x50 gives area 320*50 = 16000 and aspect ratio 320/50 = 6.4.
        Dimension banner = new Dimension("320x50");
        assertEquals(16000, banner.getArea());
        assertEquals(6.4, banner.getAspectRatio(), 1e-9);
        // A non-numeric part becomes 0, so wx50 gives 0x50, and a string without an x separator
        // gives 0x0.
        assertEquals("0x50", new Dimension("wx50").toString());
        assertEquals("0x0", new Dimension("320").toString());
        // Percentages are applied to the given width and height after trimming: 50% of 480x800 is
        // 240x400, while 150% is capped at the full 480x800.
        assertEquals("240x400", new Dimension(" 50% ", 480, 800).toString());
        assertEquals("480x800", new Dimension("150%", 480, 800).toString());
        // A zero height gives an aspect ratio of 0.
        assertEquals(0, new Dimension("320x0").getAspectRatio(), 0);
    }
}
