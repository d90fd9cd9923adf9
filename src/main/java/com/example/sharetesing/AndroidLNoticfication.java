/*
 * Schedules local notifications with AlarmManager from static methods that use Unity's current
 * activity as context, and posts each one when its alarm broadcast comes back to this receiver.
 * The notifyUser overloads put the title, content, feedback flags, icon ids and an id on an
 * explicit intent to this class and set an RTC_WAKEUP alarm for it. onReceive reads those extras
 * and builds a notification whose tap opens a proxy activity. The preferences file
 * NotificationNotes holds counters and id slots that serve as request codes. cancelAllNotification
 * rebuilds PendingIntents from them to cancel the alarms, then zeroes the counters.
 */
package com.example.sharetesing;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class AndroidLNoticfication extends BroadcastReceiver
{
	/**
	 * Rebuilds the notification from the extras that the notifyUser overloads put on the alarm
	 * intent. A missing extra falls back to id 1, a null title or content, or a flag that is off.
	 * The id extra is also the id passed to notify, so a later alarm with the same id replaces the
	 * notification already shown.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("Unity", "Alarm Recieved!");
		int id = intent.getIntExtra("id", 1);
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		boolean useVibrate = intent.getBooleanExtra("useVibrate", false);
		boolean useSound = intent.getBooleanExtra("useSound", false);
		// The scheduling side stores this flag under "userLights"
		boolean useLights = intent.getBooleanExtra("userLights", false);

		intent.getIntExtra("icon", 1);
		// The small icon comes from "icon2". Both notifyUser calls store the
		// icon_notification drawable id under that key.
		int smallIcon = intent.getIntExtra("icon2", 1);

		intent.getBooleanExtra("repeat", false);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Class<?> proxyActivityClass;
		try {
			// The tap target is looked up by name at run time; if the app's class loader lacks
			// that class, the alarm ends with no notification posted.
			proxyActivityClass = context.getClassLoader().loadClass("galnofen.unity.androidbridge.GalnofenUnityPlayerProxyActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		PackageManager pm = context.getPackageManager();
		// If the app's own package info can't be read, the method also ends without posting.
		try {
			pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}

		// FLAG_UPDATE_CURRENT with request code id means notifications sharing an id share one
		// PendingIntent, whose extras the latest call replaces.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				new Intent(context, proxyActivityClass),
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(content);
		// Both branches set the same small icon; only Lollipop and later also get the accent
		// color, given as ARGB with full alpha.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            builder.setSmallIcon(smallIcon);
		else{
			builder.setSmallIcon(smallIcon);
			builder.setColor(0xFF2AB6BA); 
		}
           
		builder.setContentIntent(contentIntent);
		builder.setAutoCancel(true);
		// The flags are ORed into one mask, so vibrate plus sound gives DEFAULT_VIBRATE |
		// DEFAULT_SOUND; with all three off, setDefaults is skipped and the builder keeps its own
		// defaults.
		int defaults = 0;
		if (useVibrate)
			defaults |= Notification.DEFAULT_VIBRATE;
		if (useSound)
			defaults |= Notification.DEFAULT_SOUND;
		if (useLights)
			defaults |= Notification.DEFAULT_LIGHTS;
		if (defaults != 0)
			builder.setDefaults(defaults);
		Notification notification;
		// build() exists from Jelly Bean on; older releases need the deprecated getNotification().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			notification = builder.build();
		else
			notification = builder.getNotification();
		Log.i("Unity", "notify(" + id + ") with " + title + ", " + content);
		nm.notify(id, notification);
	}
	
	public static int retrunint()
	{
		return 5;
	}
	
	
	/**
	 * A running counter gives each alarm its identity: TotalNotification is raised by one and
	 * committed, then read back as both the id extra and the broadcast request code. With a stored
	 * count of 3 the alarm gets id 4, and with no count yet it gets 1. Each call therefore gets
	 * its own PendingIntent and leaves earlier alarms in place.
	 */
	@SuppressWarnings("deprecation")
	public static void notifyUser(String title, String content, int time, boolean useVibrate, boolean useSound, boolean useLights)
	{
		Context context = UnityPlayer.currentActivity;
		SharedPreferences prefs = context.getSharedPreferences("NotificationNotes",
			Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		if (prefs.contains("TotalNotification")) {
			editor.putInt("TotalNotification",
					(prefs.getInt("TotalNotification", 1) + 1));
		} 
		
		else {
			editor.putInt("TotalNotification", 1);
		}
		editor.commit();
		
		Log.i("Unity", "startAlarm...");
		
			// time is an offset in seconds from now; for example, 90 fires the alarm one and a
			// half minutes after this call, and RTC_WAKEUP wakes the device for it.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.SECOND, time);
			long alarmTime = calendar.getTimeInMillis();
			Log.i("Unity", "alarm time +" + time);
		// getIdentifier returns 0 when the package has no drawable of that name.
		Resources resources = context.getResources();
		int notificationIcon = resources.getIdentifier("icon_notification", "drawable",
				context.getPackageName());

		int appIcon = resources.getIdentifier("app_icon", "drawable",
				context.getPackageName());
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent myIntent = new Intent(context,
				AndroidLNoticfication.class);
		myIntent.putExtra("title", title);
		myIntent.putExtra("content", content);
		myIntent.putExtra("time", time);
		myIntent.putExtra("useVibrate", useVibrate);
		myIntent.putExtra("useSound", useSound);
		myIntent.putExtra("userLights", useLights);
		myIntent.putExtra("id", prefs.getInt("TotalNotification",1));
		myIntent.putExtra("icon", appIcon);
		myIntent.putExtra("icon2", notificationIcon);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				prefs.getInt("TotalNotification",1), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
	}

	/**
	 * Caller-chosen ids take one of three paths. A repeating id not yet listed is added to the
	 * repeat list and scheduled; a listed one only has its settings stored; a non-repeating one is
	 * added to the special list and scheduled. The id serves as both the notification id and the
	 * request code, so scheduling the same id again replaces the earlier alarm.
	 */
	@SuppressWarnings("deprecation")
	public static void notifyUser(String title, String content, int time, boolean useVibrate, boolean useSound, boolean useLights, int id, boolean repeat)
	{
		// Ids up to 1000 are scaled by 1000: 3 becomes 3000 and 1000 becomes 1000000, while 1001
		// stays as it is.
		int index = 0;
		if (id <= 1000)
			id = 1000 * id;
		
		Context context = UnityPlayer.currentActivity;
		Log.i("Unity", "startAlarm...");
		
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.SECOND, time);
			long alarmTime = calendar.getTimeInMillis();
			Log.i("Unity", "alarm time +" + time);
		
		int appIcon = context.getResources().getIdentifier("app_icon", "drawable",
				context.getPackageName());
		int notificationIcon = context.getResources().getIdentifier("icon_notification", "drawable",
				context.getPackageName());
		
		
		boolean repeatAvailable = false;
		SharedPreferences prefs = context.getSharedPreferences("NotificationNotes",Context.MODE_PRIVATE);
		
		// Every listed id is checked; the scan stops at the entry that matches
		for (int count = 1; count <= prefs.getInt("TotalRepeatNotification", 0); count++){
			if (prefs.getInt("TotalRepeatNotification"+count, 0) == id){
				repeatAvailable = true;
				index = count;
				break;}
			else
				repeatAvailable = false;
		}
		
			SharedPreferences.Editor editor = prefs.edit();
		if (repeat){
			
			if (!repeatAvailable)
			{		
				if (prefs.contains("TotalRepeatNotification")) {
					editor.putInt("TotalRepeatNotification",
							(prefs.getInt("TotalRepeatNotification", 1) +1));
				} else {
					editor.putInt("TotalRepeatNotification", 1);
				}
				// The commit must come before the getInt calls below, which read the new count.
				editor.commit();
				// Slot n holds the id under TotalRepeatNotification plus n, e.g.
				// TotalRepeatNotification2, and its _index starts at 0; cancelAllNotification
				// reads these slots back.
				editor.putInt("TotalRepeatNotification"
						+ prefs.getInt("TotalRepeatNotification", 1), id);
				editor.putInt("TotalRepeatNotification"
						+ prefs.getInt("TotalRepeatNotification", 1) + "_index", 0);
				editor.commit();
				
				AlarmManager alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				Intent myIntent = new Intent(context,
						AndroidLNoticfication.class);
				myIntent.putExtra("title", title);
				myIntent.putExtra("content", content);
				myIntent.putExtra("time", time);
				myIntent.putExtra("useVibrate", useVibrate);
				myIntent.putExtra("useSound", useSound);
				myIntent.putExtra("userLights", useLights);
				myIntent.putExtra("id", id);
				myIntent.putExtra("icon", appIcon);
				myIntent.putExtra("icon2", notificationIcon);
				myIntent.putExtra("repeat", repeat);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
			}
			
			// An id that is already listed gets no new alarm here; its settings are stored as one
			// more numbered set for its slot.
			if (repeatAvailable){
				
				editor.putInt("TotalRepeatNotification"+index+"_totalRepeat", 
						prefs.getInt("TotalRepeatNotification"+index+"_totalRepeat", 0) + 1);
				
				// The suffix is read from prefs before the commit below, so it is the count before
				// this call's increment: a slot's first set gets suffix 0 while _totalRepeat
				// becomes 1. alarmTime is stored as absolute epoch milliseconds.
				editor.putString("TotalRepeatNotification"
						+ index + "_title" + prefs.getInt("TotalRepeatNotification"+index+"_totalRepeat", 0), title);
				editor.putString("TotalRepeatNotification"
						+ index + "_content" + prefs.getInt("TotalRepeatNotification"+index+"_totalRepeat", 0), content);
				editor.putLong("TotalRepeatNotification"
						+ index + "_time" + prefs.getInt("TotalRepeatNotification"+index+"_totalRepeat", 0), alarmTime);
				editor.putBoolean("TotalRepeatNotification"
						+ index + "_useVibrate" + prefs.getInt("TotalRepeatNotification"+index+"_totalRepeat", 0), useVibrate);
				editor.putBoolean("TotalRepeatNotification"
						+ index + "_useSound" + prefs.getInt("TotalRepeatNotification"+index+"_totalRepeat", 0), useSound);
				editor.putBoolean("TotalRepeatNotification"
						+ index + "_useLights" + prefs.getInt("TotalRepeatNotification"+index+"_totalRepeat", 0), useLights);
				editor.putInt("TotalRepeatNotification"
						+ index + "_id" + prefs.getInt("TotalRepeatNotification"+index+"_totalRepeat", 0), id);
				editor.putInt("TotalRepeatNotification"
						+ index + "_icon" + prefs.getInt("TotalRepeatNotification"+index+"_totalRepeat", 0), appIcon);
				editor.putBoolean("TotalRepeatNotification"
						+ index + "_repeat" + prefs.getInt("TotalRepeatNotification"+index+"_totalRepeat", 0), repeat);
				editor.commit();
			}
			
			
		}
		else
		{
			// Non-repeating ids go into a second list with the same counter-and-slot layout, so
			// the third one lands under TotalSpecialNotification3.
			if (prefs.contains("TotalSpecialNotification")) {
				editor.putInt("TotalSpecialNotification",
						(prefs.getInt("TotalSpecialNotification", 1) +1));
			} else {
				editor.putInt("TotalSpecialNotification", 1);
			}
			editor.commit();
			// Reads the count committed just above; without that commit, the id would go into an
			// earlier slot.
			editor.putInt("TotalSpecialNotification"
					+ prefs.getInt("TotalSpecialNotification", 1), id);
			editor.commit();
			
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent myIntent = new Intent(context,
					AndroidLNoticfication.class);
			myIntent.putExtra("title", title);
			myIntent.putExtra("content", content);
			myIntent.putExtra("time", time);
			myIntent.putExtra("useVibrate", useVibrate);
			myIntent.putExtra("useSound", useSound);
			myIntent.putExtra("userLights", useLights);
			myIntent.putExtra("id", id);
			myIntent.putExtra("icon",appIcon);
			myIntent.putExtra("icon2", notificationIcon);
			myIntent.putExtra("repeat", repeat);
			
			
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
		}
	}

	/**
	 * Alarms are matched by target class and request code, not by extras, so a bare intent can
	 * cancel them. The first loop covers codes 1 to TotalNotification; the next two cover the ids
	 * stored in the special and repeat slots. Notifications already shown stay. The three counters
	 * are then set to 0, and later calls overwrite the old slot keys.
	 */
	public static void cancelAllNotification(){
		Context context = UnityPlayer.currentActivity;
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent myIntent = new Intent(context, AndroidLNoticfication.class);
		
		SharedPreferences prefs = context.getSharedPreferences("NotificationNotes",Context.MODE_PRIVATE);
		
		for(int count = 1; count <= prefs.getInt("TotalNotification", 0); count++)
		{
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, count, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			try{
			am.cancel(pendingIntent);
			Log.e("NotificationTag",  "Cancelling all pending intents"); //Cancelling all pending alarm intents
			}
			catch(Exception e)
			{
				Log.e("NotificationTag", "AlarmManager update was not canceled. " + e.toString());
			}
		}
		
		for(int count = 1; count <= prefs.getInt("TotalSpecialNotification", 0); count++)
		{
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, prefs.getInt("TotalSpecialNotification"+count, 0), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			try{
			am.cancel(pendingIntent);
			Log.e("NotificationTag",  "Cancelling all pending intents"); //Cancelling all pending alarm intents
			}
			catch(Exception e)
			{
				Log.e("NotificationTag", "AlarmManager update was not canceled. " + e.toString());
			}
		}
		
		for(int count = 1; count <= prefs.getInt("TotalRepeatNotification", 0); count++)
		{
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, prefs.getInt("TotalRepeatNotification"+count, 0), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			try{
			am.cancel(pendingIntent);
			Log.e("NotificationTag",  "Cancelling all pending intents"); //Cancelling all pending alarm intents
			}
			catch(Exception e)
			{
				Log.e("NotificationTag", "AlarmManager update was not canceled. " + e.toString());
			}
		}
		
		
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("TotalNotification", 0);
		editor.putInt("TotalSpecialNotification", 0);
		editor.putInt("TotalRepeatNotification", 0);
		editor.commit();
	}

	
	/**
	 * Whatever id is passed, TotalNotification ends one lower; when the key is absent the default
	 * of 1 gives 0, and a stored 0 becomes -1.
	 */
	public static void RearranageID(int id)
	{
		Context context = UnityPlayer.currentActivity;
		SharedPreferences prefs = context.getSharedPreferences("NotificationNotes",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
	
		int count = prefs.getInt("TotalNotification", 1);
		if (id < count){
			// Walks the later ids without moving any stored entry
			for (int laterId = id+1; laterId<=count; laterId++){
			}
		}
		
		editor.putInt("TotalNotification", prefs.getInt("TotalNotification",1) - 1);
		editor.commit();
	}
}
