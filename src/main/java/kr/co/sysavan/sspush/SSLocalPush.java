/*
 * Schedules one-shot alarms that fire LocalPushReceiver and keeps each push's JSON in a private
 * preferences file, keyed by its request code as a string. scheduleWithImage writes the entry and
 * then sets the alarm. When the alarm fires, the receiver calls remove, which takes the entry out
 * so the push is shown once. cancel clears both the alarm and the entry, and cancelAll does this
 * for every stored key.
 */
package kr.co.sysavan.sspush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Local pushes: a message shown as a notification at a given time, through AlarmManager. Each
 * scheduled push is kept (ScheduledPush JSON, by request code) until it fires or is cancelled.
 */
public final class SSLocalPush {

	private static final String PREFS_NAME = "kr.co.sysavan.sspush.local";
	static final String EXTRA_REQUEST_CODE = "reqcode";

	public static void scheduleWithImage(Context context, int requestCode, Calendar fireTime, String msg, String data, String picturePath) {
		ScheduledPush push = new ScheduledPush(requestCode, fireTime, msg, data, picturePath);
		// commit writes synchronously, so the entry exists before the alarm can fire, and
		// scheduling again with the same request code overwrites it.
		prefs(context).edit().putString(String.valueOf(requestCode), push.toJson().toString()).commit();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The same request code yields a matching PendingIntent, so scheduling code 7 a second
		// time replaces the earlier alarm for 7 rather than adding another.
		am.set(AlarmManager.RTC_WAKEUP, fireTime.getTimeInMillis(), alarmIntent(context, requestCode));
	}

	public static void cancel(Context context, int requestCode) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = alarmIntent(context, requestCode);
		am.cancel(pi);
		pi.cancel();
		prefs(context).edit().remove(String.valueOf(requestCode)).commit();
	}

	public static void cancelAll(Context context) {
		for (String key : prefs(context).getAll().keySet()) {
			cancel(context, Integer.parseInt(key));
		}
	}

	/**
	 * Takes the scheduled push out of the store; null when it was cancelled.
	 */
	static ScheduledPush remove(Context context, int requestCode) {
		SharedPreferences prefs = prefs(context);
		String json = prefs.getString(String.valueOf(requestCode), null);
		if (json == null) {
			return null;
		}
		// The entry is removed before it is parsed, so one that fails to parse is dropped for good
		// and the call returns null.
		prefs.edit().remove(String.valueOf(requestCode)).commit();
		try {
			return new ScheduledPush(new org.json.JSONObject(json));
		} catch (Exception e) {
			return null;
		}
	}

	private static PendingIntent alarmIntent(Context context, int requestCode) {
		Intent intent = new Intent(context, LocalPushReceiver.class);
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
		return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private SSLocalPush() {
	}
}
