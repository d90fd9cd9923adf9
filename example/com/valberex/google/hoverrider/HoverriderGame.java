/*
 * Runs the game's side of the SDK under Robolectric as one JUnit test, started from main. It
 * copies everything printed into a buffer, builds the proxy activity and registers four Unity
 * callback proxies in the default channel. It then steps through a takeover, Google+ login and the
 * +1 button, a banner request, an app event and a purchase, and local notifications with their
 * alarms. Idling the main looper after each step runs what the calls posted. The +1 button's
 * object id is read back from the captured output before the view bridge can use it.
 */
package com.valberex.google.hoverrider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.sharetesing.AndroidLNoticfication;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnofen.android.Galnofen;
import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.bannerad.BannerAdCallback;
import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.bannerad.BannerAdResponse;
import galnofen.android.bannerad.BannerAds;
import galnofen.android.bannerad.exception.BannerAdException;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.unity.androidbridge.GalnofenUnityPlayerProxyActivity;
import galnofen.unity.androidbridge.core.ObjectManager;
import galnofen.unity.androidbridge.core.app.AppLaunchCallbackProxy;
import galnofen.unity.androidbridge.core.ui.NativeUIViewBridge;
import galnofen.unity.androidbridge.googleplus.GooglePlusBridge;
import galnofen.unity.androidbridge.googleplus.GooglePlusOneButtonCallbackProxy;
import galnofen.unity.androidbridge.googleplus.GooglePlusSessionCallbackProxy;
import galnofen.unity.androidbridge.takeover.TakeoverCallbackProxy;
import galnofen.unity.androidbridge.takeover.TakeoversBridge;

/**
 * Example, not a test: plays the Unity game's part on the Android host (Robolectric). It starts
 * the main activity, registers the callback proxies as a game script would, and calls the bridges
 * and the notification plug-in. The UnitySendMessage lines are what Unity receives; "Game" lines
 * are what the calls return to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class HoverriderGame {

    /**
     * Runs the test through JUnit without an external runner, prints each failure's stack trace to
     * stderr and exits with 0 on success, 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HoverriderGame.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        final ByteArrayOutputStream seen = new ByteArrayOutputStream();
        final PrintStream stdout = System.out;
        // Each byte goes both to the real stdout and to seen, so the object id search further down
        // can read what was printed; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                seen.write(b);
            }
        }, true));

        // Only create() runs here; start() and resume() follow once the proxies are registered, so
        // any callback fired while starting already finds them.
        ActivityController<GalnofenUnityPlayerProxyActivity> game = Robolectric.buildActivity(GalnofenUnityPlayerProxyActivity.class).create();
        // getInstance is null until Galnofen.start has run, so the SDK must be started by the time
        // create() returns.
        CallbackCenter center = Galnofen.getInstance().getGalnofenServices().getCallbackCenter();
        String channel = center.getChannelManager().getDefaultChannel();
        // Callbacks in the default channel are reached by every getCallback(type) fan-out, which
        // covers the default and system channels; the two strings are passed to each proxy as
        // given.
        center.addCallback(channel, new AppLaunchCallbackProxy("HoverRider", "AppLaunchHandler"));
        center.addCallback(channel, new TakeoverCallbackProxy("HoverRider", "TakeoverHandler"));
        center.addCallback(channel, new GooglePlusSessionCallbackProxy("HoverRider", "GooglePlusHandler"));
        center.addCallback(channel, new GooglePlusOneButtonCallbackProxy("HoverRider", "PlusOneHandler"));
        game.start().resume();
        // Runs the tasks queued on the main looper, among them the post-boot job that
        // Galnofen.boot posts.
        ShadowLooper.idleMainLooper();
        Activity activity = game.get();

        System.out.println("Game checkAvailability: " + TakeoversBridge.checkAvailability("level_complete"));
        TakeoversBridge.loadTakeover("after_race", "level_complete", "{\"level\": 3}");
        // Lets the takeover's dialog appear; the next line clicks the first child of the latest
        // dialog's content view and throws NullPointerException if no dialog was shown.
        ShadowLooper.idleMainLooper();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        GooglePlusBridge.login();
        System.out.println("Game isLoggedIn: " + GooglePlusBridge.isLoggedIn());
        GooglePlusBridge.loadPlusOneButton("inline");
        // Takes the first objectId value in all output captured so far; if none was printed,
        // find() returns false and group(1) throws IllegalStateException.
        Matcher bridged = Pattern.compile("\"objectId\":\"(\\w+)\"").matcher(seen.toString("UTF-8"));
        bridged.find();
        String buttonId = bridged.group(1);
        // The id is the key under which ObjectManager holds the button view, which the following
        // lines click, hide and remove.
        NativeUIViewBridge.show(buttonId, NativeUIViewBridge.UIPosition.BOTTOM_CENTER);
        ((View) ObjectManager.getInstance().getObject(buttonId)).performClick();
        NativeUIViewBridge.hide(buttonId);
        NativeUIViewBridge.remove(buttonId);
        GooglePlusBridge.logout(true);
        System.out.println("Game isLoggedIn: " + GooglePlusBridge.isLoggedIn());

        // In the default channel, this callback is among those BannerAds.loadAd fans the result
        // out to; the cast assumes the serving plugin delivers a PublisherAdView.
        center.addCallback(channel, new BannerAdCallback() {
            @Override
            public void onBannerAdLoad(BannerAdEvent bannerAdEvent, BannerAdResponse bannerAdResponse) {
                System.out.println("Game banner for " + bannerAdEvent.getEvent() + ": "
                        + ((PublisherAdView) bannerAdResponse.getBannerAdView()).getAdSize());
            }

            @Override
            public void onBannerAdFail(BannerAdEvent bannerAdEvent, BannerAdException exception) {
                System.out.println("Game banner for " + bannerAdEvent.getEvent() + " failed: " + exception.getMessage());
            }

            @Override
            public void onBannerAdDismiss(BannerAdEvent bannerAdEvent) {
            }
        });
        // The size has no percent sign, so BannerAds builds the Dimension from the string alone;
        // the idle that follows runs what loading posted.
        BannerAds.loadAd("main_menu", "320x50", activity);
        ShadowLooper.idleMainLooper();

        Map<String, String> params = new HashMap<String, String>();
        params.put("level", "3");
        params.put("score", "1200");
        // getCallback returns a proxy that calls onEvent on every AppEventCallback in the default
        // and system channels, including loaded plugins that implement it.
        center.getCallback(AppEventCallback.class).onEvent("race_won", params, activity);
        // Arguments in constructor order: transaction, store, SKU, package, category, price 0.99,
        // quantity 1, revenue 0.99, tax 0.16, shipping 0 and currency EUR.
        center.getCallback(TrackIapCallback.class).onPurchaseEventComplete(new TrackIapInfo("GPA.1234", "google", "boost_pack",
                activity.getPackageName(), "boosts", 0.99, 1, 0.99, 0.16, 0, "EUR"));

        // Uses both the six- and the eight-argument notifyUser; the two Weekly race calls differ
        // only in their text and third argument.
        AndroidLNoticfication.notifyUser("Fuel full", "Your hover bike is ready", 1, true, true, true);
        AndroidLNoticfication.notifyUser("Daily bonus", "Collect your coins", 1, false, true, false, 3, false);
        AndroidLNoticfication.notifyUser("Weekly race", "Starts in an hour", 60, false, false, false, 7, true);
        AndroidLNoticfication.notifyUser("Weekly race", "Starts now", 120, false, false, false, 7, true);
        // Waits 1.5 s of wall-clock time so alarms whose trigger time falls within that span count
        // as due in the loop below.
        Thread.sleep(1500);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Robolectric records alarms without firing them, so each alarm that is already due is
        // fired here; later ones stay scheduled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
            }
        }
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reports how many notifications the shadow NotificationManager holds and how many alarms
        // are still scheduled, then the alarm count again after cancelAllNotification.
        System.out.println("Game notifications posted: " + shadowOf(notifications).size() + ", alarms set: " + alarms.getScheduledAlarms().size());
        AndroidLNoticfication.cancelAllNotification();
        System.out.println("Game alarms set after cancelAllNotification: " + alarms.getScheduledAlarms().size());

        // Finishes the lifecycle so the activity's pause, stop and destroy hooks also run.
        game.pause().stop().destroy();
    }
}
