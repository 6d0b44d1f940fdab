/*
 * Turns a received push payload Bundle into a shown Android notification. handlePush drops a
 * payload when push is disabled, the payload is empty, or its msg_id equals the last one saved in
 * PushPrefs. It then parses the "extjson" options into a PushOptions and filters on the optional
 * IntentSource, the minimum app version, an expiry time, country lists and a history of recent
 * unique ids kept through SSInterProcessDataProvider. A push that passes gets a NotificationCompat
 * builder with icons, sound, vibration and light defaults, a tap intent and a style.
 * postNotification then shows it, stores the badge count and briefly wakes the screen; for a
 * remote big picture an HttpFetchTask hands the builder to BigPictureHandler instead.
 * handlePushWithId runs the same chain with a notification id chosen by the caller.
 */
package kr.co.sysavan.sspush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import kr.co.sysavan.sspatcher.HistoryEntry;
import kr.co.sysavan.sspatcher.HttpFetchTask;
import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.SSInterProcessDataProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PushNotifier {

	/**
	 * Shares PushSettings' tag, so log lines from both classes can be filtered together.
	 */
	static final String TAG = PushSettings.LOG_TAG;

	/**
	 * Never returns null: a string that is not a JSON object is logged and yields an empty Bundle,
	 * whose values are filled in by jsonObjectToBundle.
	 */
	private static Bundle jsonStringToBundle(String aJsonStr) {
		Bundle bundle = null;
		try {
			JSONObject json = new JSONObject(aJsonStr);
			bundle = jsonObjectToBundle(json);
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
		if (bundle == null)
			bundle = new Bundle();
		return bundle;
	}

	/**
	 * Copies keys recursively. Nested objects become nested Bundles, and Long, Integer, Float and
	 * Double keep their numeric type. Every other value (strings, booleans, arrays,
	 * JSONObject.NULL) is stored as its String.valueOf text, so true becomes "true" and an array
	 * becomes its JSON text. An exception partway through is logged and leaves only the keys
	 * copied so far.
	 */
	private static Bundle jsonObjectToBundle(JSONObject json) {
		Bundle bundle = new Bundle();
		try {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = json.get(key);
				if (value instanceof JSONObject) {
					bundle.putBundle(key, jsonObjectToBundle((JSONObject) value));
				} else if (value instanceof Long) {
					bundle.putLong(key, (Long) value);
				} else if (value instanceof Integer) {
					bundle.putInt(key, (Integer) value);
				} else if (value instanceof Float) {
					bundle.putFloat(key, (Float) value);
				} else if (value instanceof Double) {
					bundle.putDouble(key, (Double) value);
				} else {
					bundle.putString(key, String.valueOf(value));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
		return bundle;
	}

	/**
	 * Shows the notification under aID, so a later post with the same id replaces it in the shade.
	 * All the follow-up steps (badge, wake lock) run only when a NotificationManager was obtained.
	 */
	protected static void postNotification(Notification aNotification,
			int aID, Context aContext, Bundle aPayload,
			IntentSource aIntentSource, PushOptions op) {
		NotificationManager manager = (NotificationManager) aContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (null != manager) {
			manager.notify(aID, aNotification);
			{
				try {
					// The badge must be a decimal string. Bundle.getString returns null for an int
					// extra, so a badge sent as a number is not read. Empty, non-numeric, zero or
					// negative values leave the stored count unchanged, and parse errors are
					// swallowed: "3" sets 3, while "0" or "x" does nothing.
					String badgecnt = aPayload.getString("badge");
					if (null != badgecnt && badgecnt.length() > 0) {
						int count = Integer.parseInt(badgecnt);
						if (count > 0) {
							PushSettings.setBadgeCount(aContext, count);
						}
					}
				} catch (Exception e) {
				}
			}

			// Defaults to true, so the screen wakes unless the payload holds a boolean false. A
			// string "false" is a type mismatch for getBoolean and still reads as true.
			boolean wake_on = aPayload.getBoolean("wake_on", true);

			PowerManager.WakeLock w = null;
			if (wake_on) {
				PowerManager powerManager = (PowerManager) aContext
						.getSystemService(Context.POWER_SERVICE);
				if (null != powerManager) {
					// ACQUIRE_CAUSES_WAKEUP makes the bright-screen lock turn the screen on at
					// once, instead of only keeping an already lit screen on.
					w = powerManager.newWakeLock(
							PowerManager.SCREEN_BRIGHT_WAKE_LOCK
									| PowerManager.ACQUIRE_CAUSES_WAKEUP,
							"sspush");
					if (null != w) {
						// Without the WAKE_LOCK permission, acquire throws SecurityException. The
						// lock is then set to null, so the releaser has no held lock to release.
						try {
							w.acquire();
						} catch (SecurityException se) {
							Logger.warn(
									TAG,
									"WAKE_LOCK permission missed",
									se);
							w = null;
						}
					}
				}

				// The release is posted to PushSettings.HANDLER 5000 ms later whenever wake_on is
				// true. That includes the cases where no PowerManager existed or acquiring failed,
				// so the lock passed may be null.
				int delay = 5000;
				PushSettings.HANDLER.postDelayed(new WakeLockReleaser(wake_on,
						w), delay);
			}
			if (null != aIntentSource) {
				op.toBundle();
			}
		}
	}

	/**
	 * Shows a notification for a received push payload, skipping a payload
	 * whose msg_id was handled last time.
	 */
	public static void handlePush(Context aContext, Bundle aPayload) {
		// These early exits happen before the saved msg_id is touched, so a disabled or empty push
		// does not displace the last remembered id.
		if (PushSettings.isDisabled(aContext)) {
			return;
		}
		if (null == aPayload || aPayload.isEmpty()) {
			return;
		}

		// The msg_id doubles as the notification id and must parse as an int. If it is missing or
		// non-numeric, the low 32 bits of the current time in ms are used instead, and their text
		// becomes the id. For example, "42" gives notification 42, while "abc" gives a
		// clock-derived id that almost never repeats, so the duplicate check below will rarely
		// match it.
		String id = null;
		int nId = 0;
		try {
			id = aPayload.getString("msg_id");
			nId = Integer.parseInt(id);
		} catch (Exception ex) {
			nId = (int) System.currentTimeMillis();
			id = String.valueOf(nId);
		}

		{
			// Only the single latest msg_id is remembered, compared case-insensitively, so a
			// repeat of an older id passes this check. The id is saved before any filter runs,
			// which means a push rejected further down still blocks its own redelivery.
			String oldid = PushPrefs.getString(aContext, "msg_id");
			if (oldid.length() > 0 && oldid.equalsIgnoreCase(id)) {
				return;
			}
			PushPrefs.saveStringIfChanged(aContext, "msg_id", id);
		}

		// The IntentSource may be null. When it is set, it can veto the push twice (isActive now,
		// isReady after the history step) and can supply the tap intent.
		IntentSource is = PushSettings.getIntentSource();

		PushOptions op = new PushOptions();

		PackageManager pm = aContext.getPackageManager();
		String pushMsg = aPayload.getString("msg");
		if (null == pushMsg) {
			pushMsg = "";
		}

		// A configured app name wins; otherwise the package label is passed to op.parse together
		// with the message text.
		String name = PushSettings.getAppName(aContext);
		if (TextUtils.isEmpty(name)) {
			ApplicationInfo ai = aContext.getApplicationInfo();
			name = (String) pm.getApplicationLabel(ai);
		}

		// Both -1 and 0 mean no configured small icon, and the application's own icon replaces
		// them. For the colour, -1 means unset; because -1 is also opaque white in ARGB, a
		// configured white is replaced by the gray too.
		int smallIconId = PushSettings.getSmallIconResId(aContext);
		if (-1 == smallIconId || 0 == smallIconId) {
			smallIconId = aContext.getApplicationInfo().icon;
		}
		int bigIconId = PushSettings.getLargeIconResId(aContext);
		int smallIconColor = PushSettings.getSmallIconColor(aContext);
		if (-1 == smallIconColor) {
			smallIconColor = 0xFF9E9E9E; // material-Gray-500
		}

		// Every option read from here on (texts, filters, style, sound, vibrate, light,
		// touchEvent, image) comes from op after this call.
		op.parse(aPayload.getString("extjson"), name, pushMsg, smallIconId, bigIconId, smallIconColor);

		// The IntentSource's isActive check comes before all other filters but after msg_id was
		// saved.
		if (null != is) {
			op.toBundle();
			if (!is.isActive()) {
				return;
			}
		}
		// Versions are compared as floats, so "1.10" reads as 1.1 and counts as older than "1.9".
		// If either value fails to parse, the check is skipped and the push passes; that covers a
		// missing stored app_version (parseFloat of null throws) and a value like "1.2.3".
		if (!TextUtils.isEmpty(op.minimumAppVersion)) {
			String current_app_version = PushPrefs.getString(aContext,
					"app_version");
			boolean versionParsed = false;
			float minimumVersion = 0f;
			float installedVersion = 0f;
			try {
				minimumVersion = Float.parseFloat(op.minimumAppVersion);
				installedVersion = Float.parseFloat(current_app_version);
				versionParsed = true;
			} catch (Exception x) {
			}
			// the push needs a newer app version than the installed one
			if (versionParsed && minimumVersion > installedVersion) {
				return;
			}
		}

		// expiredDate is right-padded with zeros to the 14-digit yyyyMMddHHmmss form, so an
		// 8-digit day becomes that day at 00:00:00 in the default time zone. A push arriving at or
		// after that moment is expired, and an unparsable date keeps the push valid.
		boolean isNotExpired = true;
		{
			if (!TextUtils.isEmpty(op.expiredDate)) {
				String expire_date = op.expiredDate;
				while (expire_date.length() < "yyyyMMddHHmmss".length()) {
					expire_date += "0";
				}
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				try {
					Date _expire_date = format.parse(expire_date);
					Date _now = new Date(System.currentTimeMillis());
					isNotExpired = _now.compareTo(_expire_date) >= 0 ? false
							: true;
				} catch (ParseException px) {
				}
			}
		}

		// An expired push leaves isCountryAllowed false, so nothing is shown. When
		// includeCountries is set, excludeCountries is ignored. Entries are comma-separated,
		// trimmed and compared case-insensitively with the default locale's country: include "us,
		// ca" on a US locale allows the push, and exclude "us" blocks it.
		boolean isCountryAllowed = isNotExpired;
		if (isNotExpired) {
			String current_country = Locale.getDefault().getCountry()
					.toLowerCase();
			if (!TextUtils.isEmpty(op.includeCountries)) {
				isCountryAllowed = false;
				String[] tk = op.includeCountries.split(",");
				for (String country : tk) {
					if (country.trim().equalsIgnoreCase(current_country)) {
						isCountryAllowed = true;
						break;
					}
				}
			} else if (!TextUtils.isEmpty(op.excludeCountries)) {
				isCountryAllowed = true;
				String[] tk = op.excludeCountries.split(",");
				for (String country : tk) {
					if (country.trim().equalsIgnoreCase(current_country)) {
						isCountryAllowed = false;
						break;
					}
				}
			}
		}

		// The unique-id check runs only when op.uid is set and ignoreIfEqual is true. The id u is
		// lower-cased and trimmed, and the stored ids are lower-cased before comparing.
		if (isCountryAllowed) {
			boolean isNewUniqueId = true;
			if (!TextUtils.isEmpty(op.uid) && op.ignoreIfEqual) {
				String u = op.uid.toLowerCase().trim();
				// keep the 20 most recent unique ids
				final ArrayList<String> u_history_new = new ArrayList<String>();
				// The stored value is a JSON array of ids, read with "[]" when absent. A match
				// returns at once and leaves the history untouched. A corrupt value is logged, and
				// only the ids read before the error are carried into the rewritten list.
				try {
					JSONArray jarr = new JSONArray(
							SSInterProcessDataProvider.getValueOrDefault(aContext,
									"sspush_history_log", "[]"));
					for (int i = 0; i < jarr.length(); ++i) {
						String hu = jarr.getString(i).toLowerCase();
						if (u.equals(hu)) {
							return;
						}
						u_history_new.add(hu);
					}
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}

				// Each entry's value is parsed as a JSON array of ids, and the scan stops at the
				// entry after the first match. Unlike the check above, a match here still writes u
				// into the history before returning.
				for (HistoryEntry en : SSInterProcessDataProvider.queryValues(aContext,
						"sspush_history_log")) {
					if (isNewUniqueId) {
						try {
							JSONArray jarrx = new JSONArray(en.value);
							for (int i = 0; i < jarrx.length(); ++i) {
								if (u.equals(jarrx.getString(i)
										.toLowerCase())) {
									isNewUniqueId = false;
									break;
								}
							}
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					} else {
						break;
					}
				}
				// u is appended last and the oldest ids are removed from the front. For example,
				// 20 stored ids plus u makes 21, and index 0 is dropped.
				u_history_new.add(u);
				while (u_history_new.size() > 20) {
					u_history_new.remove(0);
				}
				try {
					JSONArray jarr = new JSONArray(u_history_new);
					SSInterProcessDataProvider.putValue(aContext,
							"sspush_history_log", jarr.toString());
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
				if (!isNewUniqueId) {
					return;
				}
			}
			// isReady is asked only after the history was written, so a push vetoed here is still
			// recorded as seen.
			if (null != is) {
				op.toBundle();
				if (!is.isReady()) {
					return;
				}
			}

			NotificationCompat.Builder b = new NotificationCompat.Builder(
					aContext);
			// On API 21 and above, with no custom small icon (-1 or 0), the large-icon resource
			// serves as both the small icon and the large bitmap, and no colour is set. Otherwise
			// the small icon is tinted with smallIconColor, and the large bitmap is added only
			// when PushSettings enables it. Below API 21, only the large-icon resource is used, as
			// the small icon.
			if (Build.VERSION.SDK_INT >= 21) {
				if (-1 == op.smallIconResId || 0 == op.smallIconResId) {
					Bitmap bitmap = BitmapFactory
							.decodeResource(aContext.getResources(),
									op.largeIconResId);
					if (null != bitmap) {
						b.setLargeIcon(bitmap);
					}
					b.setSmallIcon(op.largeIconResId);
				} else {
					if (PushSettings.isLargeIconEnabled(aContext)) {
						Bitmap bitmap = BitmapFactory
								.decodeResource(
										aContext.getResources(), op.largeIconResId);
						if (null != bitmap) {
							b.setLargeIcon(bitmap);
						}
					}
					b.setSmallIcon(op.smallIconResId);
					b.setColor(op.smallIconColor);
				}
			} else {
				b.setSmallIcon(op.largeIconResId);
			}
			b.setAutoCancel(true);
			b.setContentTitle(op.title);
			b.setContentText(op.message);
			b.setTicker(op.ticker);

			// Sound, vibrate and light each count as on only for "def", "sys" or "custom",
			// compared case-insensitively. Vibration is also turned off when the VIBRATE
			// permission is not granted. With all three on the defaults are DEFAULT_ALL; otherwise
			// the single flags are ORed, so sound "def" with light "off" gives DEFAULT_SOUND
			// alone.
			int df = 0;
			boolean sondEnabled = op.sound.equalsIgnoreCase("def")
					|| op.sound.equalsIgnoreCase("sys")
					|| op.sound.equalsIgnoreCase("custom");
			boolean vibrateEnabled = op.vibrate.equalsIgnoreCase("def")
					|| op.vibrate.equalsIgnoreCase("sys")
					|| op.vibrate.equalsIgnoreCase("custom");
			boolean ledEnabled = op.light.equalsIgnoreCase("def")
					|| op.light.equalsIgnoreCase("sys")
					|| op.light.equalsIgnoreCase("custom");
			if (vibrateEnabled) {
				int permStatus = aContext
						.checkCallingOrSelfPermission("android.permission.VIBRATE");
				if (PackageManager.PERMISSION_GRANTED != permStatus) {
					vibrateEnabled = false;
				}
			}
			if (sondEnabled && vibrateEnabled && ledEnabled) {
				df |= Notification.DEFAULT_ALL;
			} else {
				if (sondEnabled) {
					df |= Notification.DEFAULT_SOUND;
				}
				if (vibrateEnabled) {
					df |= Notification.DEFAULT_VIBRATE;
				}
				if (ledEnabled) {
					df |= Notification.DEFAULT_LIGHTS;
				}
			}

			b.setDefaults(df);
			// A custom pattern is a comma-separated list of milliseconds, read as alternating off
			// and on durations: "0,200,100,200" vibrates 200 ms, pauses 100 ms, then vibrates 200
			// ms. A non-numeric entry is logged and no pattern is set.
			if (vibrateEnabled && op.vibrate.equalsIgnoreCase("custom")) {
				if (op.vibratePatterns.length() > 0) {
					String[] tk = op.vibratePatterns.split(",");
					long[] _vp = new long[tk.length];
					int i = 0;
					try {
						for (String me : tk) {
							long m = Long.parseLong(me.trim());
							_vp[i++] = m;
						}
						b.setVibrate(_vp);
					} catch (NumberFormatException e) {
						Log.e(TAG, "", e);
					}
				}
			}

			// Optional configured activity class for the "def" tap action; when it is empty, the
			// launcher activity is used.
			String cn = PushSettings.getActivityClassName(aContext);
			Intent theIntent = null;

			// An intent from the IntentSource takes priority. Only when it yields none is one
			// built from op.touchEvent.
			if (null != is) {
				op.toBundle();

				theIntent = is.createIntent();
				if (theIntent == null) {
					theIntent = null;
				}
			}

			if (null == theIntent) {

				// The launcher intent only supplies the default class name before being replaced
				// by an explicit intent for cn. If cn fails to load, the launcher class is tried;
				// if that fails as well, the launcher intent itself is kept. The extras and the
				// NEW_TASK, CLEAR_TOP and SINGLE_TOP flags are added in every case, so an activity
				// already on top receives them through onNewIntent.
				if (op.touchEvent.equalsIgnoreCase("def")) {
					theIntent = aContext.getPackageManager()
							.getLaunchIntentForPackage(
									aContext.getPackageName());
					theIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					theIntent.setAction(Intent.ACTION_MAIN);
					ComponentName componentName = theIntent
							.getComponent();
					String defaultClassName = componentName
							.getClassName();
					if (TextUtils.isEmpty(cn)) {
						cn = defaultClassName;
					}
					try {
						theIntent = new Intent(aContext,
								Class.forName(cn));
					} catch (ClassNotFoundException e) {
						// fall back to the launcher activity
						try {
							theIntent = new Intent(aContext,
									Class.forName(defaultClassName));
							cn = defaultClassName;
						} catch (ClassNotFoundException e2) {
							Log.e(TAG, "", e2);
							cn = defaultClassName;
						}
					}
					if (theIntent != null) {
						theIntent.putExtra("push_title", op.bigTitle);
						theIntent.putExtra("push_msg", op.bigMessage);
						theIntent.putExtra("push_infos",
								op.toBundle());
						theIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					}
				} else if (op.touchEvent.equalsIgnoreCase("run_app")
						|| op.touchEvent.equalsIgnoreCase("market")) {
					// no intent is built for these actions (see below)
				} else if (op.touchEvent.equalsIgnoreCase("web")) {
					// touchEventData is opened as a URI with ACTION_VIEW. A null value throws when
					// trimmed and falls back to an empty intent limited to this package.
					try {
						String wurl = op.touchEventData.trim();
						theIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(wurl));
					} catch (Exception e) {
						theIntent = new Intent()
								.setPackage(aContext.getPackageName());
					}
				} else if (op.touchEvent.equalsIgnoreCase("none")) {
					theIntent = new Intent()
							.setPackage(aContext.getPackageName());
				}
			}

			PendingIntent pi;

			// Without an intent (run_app, market or an unknown action) the touch only closes the
			// notification.
			if (null == theIntent) {
				theIntent = new Intent().setPackage(aContext.getPackageName());
			}
			// The notification ID is the request code, and the update flag replaces earlier
			// extras, so each notification carries its own extras. Android 12+ requires
			// the mutability flag.
			pi = PendingIntent.getActivity(aContext, nId, theIntent,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			b.setContentIntent(pi);

			// "txt" and "bigtxt" build the same expanded-text notification, and "bigpic" builds an
			// image style. A style other than these three posts no notification here.
			if (op.style.equalsIgnoreCase("txt")) {
				NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(
						b);
				style.setBigContentTitle(op.bigTitle);
				style.bigText(op.bigMessage);
				postNotification(style.build(), nId, aContext,
						aPayload, is, op);
			} else if (op.style.equalsIgnoreCase("bigtxt")) {
				NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(
						b);
				style.setBigContentTitle(op.bigTitle);
				style.bigText(op.bigMessage);
				postNotification(style.build(), nId, aContext,
						aPayload, is, op);
			} else if (op.style.equalsIgnoreCase("bigpic")) {

				// "def" uses the configured big-picture resource. If it is unset (0 or -1) or
				// fails to decode, the plain builder is posted without a picture. An image
				// starting with "http" (which includes "https") is fetched on
				// PushSettings.EXECUTOR, and BigPictureHandler receives the builder, texts, id and
				// cn, so this method returns before the notification appears. Any other image
				// value posts the plain builder.
				if (op.image.equalsIgnoreCase("def")) {
					Bitmap bitmap = null;
					int defBigPictureId = PushSettings.getBigPictureResId(aContext);
					if (0 != defBigPictureId && -1 != defBigPictureId) {
						try {
							bitmap = BitmapFactory.decodeResource(
									aContext.getResources(),
									defBigPictureId);
						} catch (Exception e) {
						}
					}
					if (null != bitmap) {
						NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(
								b);
						style.setBigContentTitle(op.bigTitle);
						style.setSummaryText(op.message);
						style.bigPicture(bitmap);
						postNotification(style.build(), nId, aContext,
								aPayload, is, op);
					} else {
						postNotification(b.build(), nId, aContext,
								aPayload, is, op);
					}
				} else if (op.image.startsWith("http")) {
					final String title = op.bigTitle;
					final String msg = op.bigMessage;
					final HttpFetchTask fetcher = new HttpFetchTask();
					fetcher.setUrl(op.image);
					fetcher.setListener(new BigPictureHandler(fetcher, b, title,
							msg, nId, aContext, aPayload, cn, is, op));
					fetcher.execute(PushSettings.EXECUTOR);
				} else {
					postNotification(b.build(), nId, aContext,
							aPayload, is, op);
				}
			}
		}
	}

	/**
	 * Same filtering and building as handlePush, but the caller supplies the notification id. It
	 * has no disabled check, no empty-payload check and no msg_id comparison, and aPayload must be
	 * non-null because it is read right away.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	private static void handlePushWithId(Context aContext, Bundle aPayload,
			int notificationId) {

		IntentSource is = PushSettings.getIntentSource();

		PushOptions op = new PushOptions();

		PackageManager pm = aContext.getPackageManager();
		String pushMsg = aPayload.getString("msg");
		if (null == pushMsg) {
			pushMsg = "";
		}

		String name = PushSettings.getAppName(aContext);
		if (TextUtils.isEmpty(name)) {
			ApplicationInfo ai = aContext.getApplicationInfo();
			name = (String) pm.getApplicationLabel(ai);
		}

		int smallIconId = PushSettings.getSmallIconResId(aContext);
		if (-1 == smallIconId || 0 == smallIconId) {
			smallIconId = aContext.getApplicationInfo().icon;
		}
		int bigIconId = PushSettings.getLargeIconResId(aContext);
		int smallIconColor = PushSettings.getSmallIconColor(aContext);
		if (-1 == smallIconColor) {
			smallIconColor = 0xFF9E9E9E; // material-Gray-500
		}

		op.parse(aPayload.getString("extjson"), name, pushMsg,
				smallIconId, bigIconId, smallIconColor);

		// The IntentSource veto comes first here as well, so the version, expiry and country
		// filters below run only when it reports active.
		if (null != is) {
			op.toBundle();
			if (!is.isActive()) {
				return;
			}
		}
		// Same float comparison as in handlePush: "2.0" against an installed "1.5" rejects the
		// push, and an unparsable value on either side lets it through.
		if (!TextUtils.isEmpty(op.minimumAppVersion)) {
			String current_app_version = PushPrefs.getString(aContext,
					"app_version");
			boolean versionParsed = false;
			float minimumVersion = 0f;
			float installedVersion = 0f;
			try {
				minimumVersion = Float.parseFloat(op.minimumAppVersion);
				installedVersion = Float.parseFloat(current_app_version);
				versionParsed = true;
			} catch (Exception x) {
			}
			// the push needs a newer app version than the installed one
			if (versionParsed && minimumVersion > installedVersion) {
				return;
			}
		}

		boolean isNotExpired = true;
		{
			if (!TextUtils.isEmpty(op.expiredDate)) {
				String expire_date = op.expiredDate;
				while (expire_date.length() < "yyyyMMddHHmmss".length()) {
					expire_date += "0";
				}
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				try {
					Date _expire_date = format.parse(expire_date);
					Date _now = new Date(System.currentTimeMillis());
					isNotExpired = _now.compareTo(_expire_date) >= 0 ? false
							: true;
				} catch (ParseException px) {
				}
			}
		}

		// Same country rule as in handlePush: a non-empty include list overrides the exclude list,
		// and an expired push is never allowed.
		boolean isCountryAllowed = isNotExpired;
		if (isNotExpired) {
			String current_country = Locale.getDefault().getCountry()
					.toLowerCase();
			if (!TextUtils.isEmpty(op.includeCountries)) {
				isCountryAllowed = false;
				String[] tk = op.includeCountries.split(",");
				for (String country : tk) {
					if (country.trim().equalsIgnoreCase(current_country)) {
						isCountryAllowed = true;
						break;
					}
				}
			} else if (!TextUtils.isEmpty(op.excludeCountries)) {
				isCountryAllowed = true;
				String[] tk = op.excludeCountries.split(",");
				for (String country : tk) {
					if (country.trim().equalsIgnoreCase(current_country)) {
						isCountryAllowed = false;
						break;
					}
				}
			}
		}

		if (isCountryAllowed) {
			boolean isNewUniqueId = true;
			// Same 20-entry history of unique ids, shared with handlePush under the same key, so
			// an id seen on either path blocks it on both.
			if (!TextUtils.isEmpty(op.uid) && op.ignoreIfEqual) {
				String u = op.uid.toLowerCase().trim();
				// keep the 20 most recent unique ids
				final ArrayList<String> u_history_new = new ArrayList<String>();
				try {
					JSONArray jarr = new JSONArray(
							SSInterProcessDataProvider.getValueOrDefault(aContext,
									"sspush_history_log", "[]"));
					for (int i = 0; i < jarr.length(); ++i) {
						String hu = jarr.getString(i).toLowerCase();
						if (u.equals(hu)) {
							return;
						}
						u_history_new.add(hu);
					}
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
				for (HistoryEntry en : SSInterProcessDataProvider.queryValues(aContext,
						"sspush_history_log")) {
					if (isNewUniqueId) {
						try {
							JSONArray jarrx = new JSONArray(en.value);
							for (int i = 0; i < jarrx.length(); ++i) {
								if (u.equals(jarrx.getString(i)
										.toLowerCase())) {
									isNewUniqueId = false;
									break;
								}
							}
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					} else {
						break;
					}
				}
				u_history_new.add(u);
				while (u_history_new.size() > 20) {
					u_history_new.remove(0);
				}
				try {
					JSONArray jarr = new JSONArray(u_history_new);
					SSInterProcessDataProvider.putValue(aContext,
							"sspush_history_log", jarr.toString());
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
				if (!isNewUniqueId) {
					return;
				}
			}
			if (null != is) {
				op.toBundle();
				if (!is.isReady()) {
					return;
				}
			}

			NotificationCompat.Builder b = new NotificationCompat.Builder(
					aContext);
			if (Build.VERSION.SDK_INT >= 21) {
				if (-1 == op.smallIconResId || 0 == op.smallIconResId) {
					Bitmap bitmap = BitmapFactory
							.decodeResource(aContext.getResources(),
									op.largeIconResId);
					if (null != bitmap) {
						b.setLargeIcon(bitmap);
					}
					b.setSmallIcon(op.largeIconResId);
				} else {
					if (PushSettings.isLargeIconEnabled(aContext)) {
						Bitmap bitmap = BitmapFactory
								.decodeResource(
										aContext.getResources(), op.largeIconResId);
						if (null != bitmap) {
							b.setLargeIcon(bitmap);
						}
					}
					b.setSmallIcon(op.smallIconResId);
					b.setColor(op.smallIconColor);
				}
			} else {
				b.setSmallIcon(op.largeIconResId);
			}
			b.setAutoCancel(true);
			b.setContentTitle(op.title);
			b.setContentText(op.message);
			b.setTicker(op.ticker);

			int df = 0;
			boolean sondEnabled = op.sound.equalsIgnoreCase("def")
					|| op.sound.equalsIgnoreCase("sys")
					|| op.sound.equalsIgnoreCase("custom");
			boolean vibrateEnabled = op.vibrate.equalsIgnoreCase("def")
					|| op.vibrate.equalsIgnoreCase("sys")
					|| op.vibrate.equalsIgnoreCase("custom");
			boolean ledEnabled = op.light.equalsIgnoreCase("def")
					|| op.light.equalsIgnoreCase("sys")
					|| op.light.equalsIgnoreCase("custom");
			if (vibrateEnabled) {
				int permStatus = aContext
						.checkCallingOrSelfPermission("android.permission.VIBRATE");
				if (PackageManager.PERMISSION_GRANTED != permStatus) {
					vibrateEnabled = false;
				}
			}
			if (sondEnabled && vibrateEnabled && ledEnabled) {
				df |= Notification.DEFAULT_ALL;
			} else {
				if (sondEnabled) {
					df |= Notification.DEFAULT_SOUND;
				}
				if (vibrateEnabled) {
					df |= Notification.DEFAULT_VIBRATE;
				}
				if (ledEnabled) {
					df |= Notification.DEFAULT_LIGHTS;
				}
			}

			b.setDefaults(df);
			// Unlike handlePush, there is no try here: a non-numeric pattern entry throws
			// NumberFormatException out of this method before anything is posted.
			if (vibrateEnabled && op.vibrate.equalsIgnoreCase("custom")) {
				if (op.vibratePatterns.length() > 0) {
					String[] tk = op.vibratePatterns.split(",");
					long[] _vp = new long[tk.length];
					int i = 0;
					for (String me : tk) {
						long m = Long.parseLong(me.trim());
						_vp[i++] = m;
					}
					b.setVibrate(_vp);
				}
			}

			String cn = PushSettings.getActivityClassName(aContext);
			Intent theIntent = null;

			if (null != is) {
				op.toBundle();

				theIntent = is.createIntent();
				if (theIntent == null) {
					theIntent = null;
				}
			}

			if (null == theIntent) {

				if (op.touchEvent.equalsIgnoreCase("def")) {
					theIntent = aContext.getPackageManager()
							.getLaunchIntentForPackage(
									aContext.getPackageName());
					theIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					theIntent.setAction(Intent.ACTION_MAIN);
					ComponentName componentName = theIntent
							.getComponent();
					String defaultClassName = componentName
							.getClassName();
					if (TextUtils.isEmpty(cn)) {
						cn = defaultClassName;
					}
					try {
						theIntent = new Intent(aContext,
								Class.forName(cn));
					} catch (ClassNotFoundException e) {
						// fall back to the launcher activity
						try {
							theIntent = new Intent(aContext,
									Class.forName(defaultClassName));
							cn = defaultClassName;
						} catch (ClassNotFoundException e2) {
							Log.e(TAG, "", e2);
							cn = defaultClassName;
						}
					}
					if (theIntent != null) {
						theIntent.putExtra("push_title", op.bigTitle);
						theIntent.putExtra("push_msg", op.bigMessage);
						theIntent.putExtra("push_infos",
								op.toBundle());
						theIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					}
				} else if (op.touchEvent.equalsIgnoreCase("run_app")
						|| op.touchEvent.equalsIgnoreCase("market")) {
					// no intent is built for these actions
				} else if (op.touchEvent.equalsIgnoreCase("web")) {
					try {
						String wurl = op.touchEventData.trim();
						theIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(wurl));
					} catch (Exception e) {
						theIntent = new Intent()
								.setPackage(aContext.getPackageName());
					}
				} else if (op.touchEvent.equalsIgnoreCase("none")) {
					theIntent = new Intent()
							.setPackage(aContext.getPackageName());
				}
			}

			PendingIntent pi;

			// Request code 0 with flags 0 means Android returns any existing PendingIntent whose
			// intent matches this one (extras aside) rather than creating a new one.
			pi = PendingIntent.getActivity(aContext, 0, theIntent, 0);
			b.setContentIntent(pi);

			if (op.style.equalsIgnoreCase("txt")) {
				NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(
						b);
				style.setBigContentTitle(op.bigTitle);
				style.bigText(op.bigMessage);
				postNotification(style.build(), notificationId, aContext,
						aPayload, is, op);
			} else if (op.style.equalsIgnoreCase("bigtxt")) {
				NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(
						b);
				style.setBigContentTitle(op.bigTitle);
				style.bigText(op.bigMessage);
				postNotification(style.build(), notificationId, aContext,
						aPayload, is, op);
			} else if (op.style.equalsIgnoreCase("bigpic")) {

				// When the image is neither "def" nor an http address, this path posts no
				// notification.
				if (op.image.equalsIgnoreCase("def")) {
					Bitmap bitmap = null;
					int defBigPictureId = PushSettings.getBigPictureResId(aContext);
					if (0 != defBigPictureId && -1 != defBigPictureId) {
						try {
							bitmap = BitmapFactory.decodeResource(
									aContext.getResources(),
									defBigPictureId);
						} catch (Exception e) {
						}
					}
					if (null != bitmap) {
						NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(
								b);
						style.setBigContentTitle(op.bigTitle);
						style.setSummaryText(op.message);
						style.bigPicture(bitmap);
						postNotification(style.build(), notificationId, aContext,
								aPayload, is, op);
					} else {
						postNotification(b.build(), notificationId, aContext,
								aPayload, is, op);
					}
				} else if (op.image.startsWith("http")) {
					final String title = op.bigTitle;
					final String msg = op.bigMessage;
					final HttpFetchTask fetcher = new HttpFetchTask();
					fetcher.setUrl(op.image);
					fetcher.setListener(new BigPictureHandler(fetcher, b, title,
							msg, notificationId, aContext, aPayload, cn, is, op));
					fetcher.execute(PushSettings.EXECUTOR);
				}
			}
		}
	}


	/**
	 * Applies the same rule as postNotification: only a positive decimal "badge" string changes
	 * the stored count, and all errors are swallowed.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	private static void applyBadge(Context aContext, Bundle aPayload) {
		try {
			String badgecnt = aPayload.getString("badge");
			if (null != badgecnt && badgecnt.length() > 0) {
				int count = Integer.parseInt(badgecnt);
				if (count > 0) {
					PushSettings.setBadgeCount(aContext, count);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Holds a screen-waking lock for 5000 ms unless wake_on is a boolean false. The release is
	 * scheduled even when the lock was never acquired.
	 */
	@SuppressWarnings("unused")
	private static void acquireWakeLock(Context aContext, Bundle aPayload) {

		boolean wake_on = aPayload.getBoolean("wake_on", true);

		PowerManager.WakeLock w = null;
		if (wake_on) {
			PowerManager powerManager = (PowerManager) aContext
					.getSystemService(Context.POWER_SERVICE);
			if (null != powerManager) {
				w = powerManager.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP, "sspush");
				if (null != w) {
					try {
						w.acquire();
					} catch (SecurityException se) {
						Logger.warn(TAG, "WAKE_LOCK permission missed", se);
						w = null;
					}
				}
			}

			int delay = 5000;
			PushSettings.HANDLER.postDelayed(new WakeLockReleaser(wake_on, w), delay);
		}
	}
}
