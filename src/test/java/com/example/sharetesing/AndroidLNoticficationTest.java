/*
 * Robolectric tests of local notifications. AndroidLNoticfication schedules them as AlarmManager
 * alarms, keeps a count of them in the "NotificationNotes" preferences, and posts them when an
 * alarm fires. One further test covers ShareActivity's stored context. Each notification test
 * calls TestApp.start() before scheduling anything. A test then fires the alarm itself and drains
 * the main looper before it inspects the posted notification.
 */
package com.example.sharetesing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;
import com.valberex.google.hoverrider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import galnofen.TestApp;
import galnofen.unity.androidbridge.GalnofenUnityPlayerProxyActivity;

@RunWith(RobolectricTestRunner.class)
public class AndroidLNoticficationTest {

    /**
     * Both helpers read through UnityPlayer.currentActivity, so they work only once a test has an
     * activity there.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE));
    }

    private static SharedPreferences notes() {
        return UnityPlayer.currentActivity.getSharedPreferences("NotificationNotes", Context.MODE_PRIVATE);
    }

    @Test
    public void firedAlarmPostsTheNotification() throws Exception {
        TestApp.start();
        long before = System.currentTimeMillis();
        // A plain notification with a delay of 60, which the assertion below expects to become a
        // trigger at least 60 000 ms after the call.
        AndroidLNoticfication.notifyUser("Fuel full", "Come back and ride", 60, true, false, true);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // One call schedules exactly one alarm.
        assertEquals(1, scheduled.size());
        assertTrue(scheduled.get(0).getTriggerAtMs() >= before + 60000);
        // Fires the alarm by hand, and the posted work only runs when the main looper is idled on
        // the next line.
        alarms().fireAlarm(scheduled.get(0));
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first plain notification is expected under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Fuel full", shadowOf(notification).getContentTitle());
        assertEquals("Come back and ride", shadowOf(notification).getContentText());
        assertEquals(UnityPlayer.currentActivity.getResources().getIdentifier("icon_notification", "drawable",
                UnityPlayer.currentActivity.getPackageName()), notification.getSmallIcon().getResId());
        // The colour is compared with the fixed constant exactly, including the alpha byte.
        assertEquals(0xFF2AB6BA, notification.color);
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification.defaults);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Tapping the notification must open the Unity player activity.
        assertEquals(GalnofenUnityPlayerProxyActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void specialIdIsScaledAndPostedWithTheNotificationIcon() throws Exception {
        TestApp.start();
        // The trailing 3 and false give a special id of 3 that does not repeat. The alarm's
        // request code, the stored value and the posted notification id are all expected to be
        // 3000.
        AndroidLNoticfication.notifyUser("t", "c", 10, false, false, false, 3, false);
        assertEquals(3000, shadowOf(alarms().getScheduledAlarms().get(0).operation).getRequestCode());
        // The first special notification is recorded in slot 1 of the "TotalSpecialNotification"
        // keys.
        assertEquals(3000, notes().getInt("TotalSpecialNotification1", 0));
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checks the small icon against the resource id directly, where the first test looked it
        // up by name.
        assertEquals(R.drawable.icon_notification, shadowOf(manager).getNotification(3000).getSmallIcon().getResId());
    }

    @Test
    public void cancelAllCancelsEveryRecordedAlarm() throws Exception {
        TestApp.start();
        AndroidLNoticfication.notifyUser("t", "c", 10, false, false, false);
        AndroidLNoticfication.notifyUser("t", "c", 10, false, false, false, 3, false);
        AndroidLNoticfication.notifyUser("t", "c", 10, false, false, false, 4, false);
        // Ids 5 and 6 are flagged true, so they go to the repeating records. That makes one plain,
        // two special and two repeating alarms, five in all.
        AndroidLNoticfication.notifyUser("t", "c", 10, false, false, false, 5, true);
        AndroidLNoticfication.notifyUser("t", "c", 10, false, false, false, 6, true);
        assertEquals(5, alarms().getScheduledAlarms().size());
        AndroidLNoticfication.cancelAllNotification();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // The default of -1 makes these checks pass only if the counters were written back as 0,
        // not removed.
        assertEquals(0, notes().getInt("TotalNotification", -1));
        assertEquals(0, notes().getInt("TotalSpecialNotification", -1));
        assertEquals(0, notes().getInt("TotalRepeatNotification", -1));
    }

    @Test
    public void listedRepeatingIdStoresTheLaterCall() throws Exception {
        TestApp.start();
        AndroidLNoticfication.notifyUser("first", "c", 10, false, false, false, 5, true);
        AndroidLNoticfication.notifyUser("other", "c", 10, false, false, false, 6, true);
        // Id 5 is used again. The alarm count stays at 2, and slot 1 is overwritten with "second"
        // instead of a third slot being added.
        AndroidLNoticfication.notifyUser("second", "again", 20, false, true, false, 5, true);
        assertEquals(2, alarms().getScheduledAlarms().size());
        assertEquals(2, notes().getInt("TotalRepeatNotification", 0));
        assertEquals(1, notes().getInt("TotalRepeatNotification1_totalRepeat", 0));
        assertEquals("second", notes().getString("TotalRepeatNotification1_title0", null));
        // The same holds for id 6, whose slot 2 now holds "third".
        AndroidLNoticfication.notifyUser("third", "c", 10, false, false, false, 6, true);
        assertEquals("third", notes().getString("TotalRepeatNotification2_title0", null));
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void rearrangeLowersTheCountAndRetrunintAnswersFive() throws Exception {
        TestApp.start();
        AndroidLNoticfication.notifyUser("t", "c", 10, false, false, false);
        AndroidLNoticfication.notifyUser("t", "c", 10, false, false, false);
        // With two plain notifications recorded, RearranageID(1) is expected to bring the count
        // from 2 down to 1.
        AndroidLNoticfication.RearranageID(1);
        assertEquals(1, notes().getInt("TotalNotification", 0));
        // The value is only checked here, not explained.
        assertEquals(5, AndroidLNoticfication.retrunint());
    }

    @Test
    public void shareActivityKeepsTheApplicationContext() {
        Robolectric.buildActivity(ShareActivity.class).setup();
        // After setup, the static mContext must be the application object itself, not the
        // activity.
        assertSame(RuntimeEnvironment.getApplication(), ShareActivity.mContext);
    }
}
