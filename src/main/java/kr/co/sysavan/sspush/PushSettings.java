package kr.co.sysavan.sspush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kr.co.sysavan.sspatcher.AppProperty;
import kr.co.sysavan.sspatcher.DeviceUdid;
import kr.co.sysavan.sspatcher.Logger;

/**
 * Push settings of the app, kept in PushPrefs, and the registration with the push server.
 */
public final class PushSettings {

	static final String TAG = "sspush";
	static final String LOG_TAG = TAG;

	// Registration posts and wake-lock releases run on the main thread, network work on the
	// executor. Both are known under two names.
	static final Handler HANDLER = new Handler(Looper.getMainLooper());
	static final Handler handler = HANDLER;
	static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
	static final Executor executor = EXECUTOR;

	// System topic sent while the user has paid.
	static final String TOPIC_PAID_USER = "paid_user";

	private static IntentSource intentSource = null;

	static {
		AppProperty.addListener(new PaidUserHandler());
	}

	// getter methods...
	static boolean isDisabled(Context context) {
		return PushPrefs.getBoolean(context, PushPrefs.PAUSE_PUSH, false);
	}

	static boolean isPushEnabled(Context context) {
		return PushPrefs.getBoolean(context, PushPrefs.PUSH_ONOFF, true);
	}

	/**
	 * May return null: then the push's own touch event builds the click intent.
	 */
	static IntentSource getIntentSource() {
		return intentSource;
	}

	static String getAppName(Context context) {
		return PushPrefs.getString(context, PushPrefs.NOTICENTER_APPNAME);
	}

	static int getSmallIconResId(Context context) {
		return PushPrefs.getInt(context, PushPrefs.NOTICENTER_SMALL_ICON, 0);
	}

	static int getLargeIconResId(Context context) {
		return PushPrefs.getInt(context, PushPrefs.NOTICENTER_ICON, 0);
	}

	static int getSmallIconColor(Context context) {
		return PushPrefs.getInt(context, PushPrefs.NOTICENTER_CIRCLE_COLOR, -1);
	}

	static boolean isLargeIconEnabled(Context context) {
		return PushPrefs.getBoolean(context, PushPrefs.NOTICENTER_USE_LARGE_AND_SMALL_ICON, false);
	}

	static String getActivityClassName(Context context) {
		return PushPrefs.getString(context, PushPrefs.TARGET_INTENT);
	}

	static int getBigPictureResId(Context context) {
		return PushPrefs.getInt(context, PushPrefs.BIG_PIC_RESID, 0);
	}

	/**
	 * The app's topics and the library's own (system) topics, both stored comma-joined.
	 */
	static Set<String> getTopics(Context context) {
		Set<String> topics = splitTopics(PushPrefs.getString(context, PushPrefs.SSAPI_TOPICS));
		topics.addAll(splitTopics(PushPrefs.getString(context, PushPrefs.SSAPI_TOPICS_FOR_SYSTEM)));
		return topics;
	}

	private static Set<String> splitTopics(String joined) {
		Set<String> topics = new TreeSet<String>();
		for (String t : joined.split(",")) {
			if (!TextUtils.isEmpty(t.trim())) {
				topics.add(t.trim());
			}
		}
		return topics;
	}

	// setter methods...
	/**
	 * Turns push on (unregister false) or off and registers the device again, so that the server
	 * gets status active or uninstalled with the current device info.
	 */
	public static void changeRegistration(Context context, boolean unregister) {
		if (PushPrefs.saveBooleanIfChanged(context, PushPrefs.PUSH_ONOFF, !unregister)) {
			PushPrefs.saveBooleanIfChanged(context, PushPrefs.DIRTY, true);
		}
		updateDeviceInfo(context);
		new SSPush_GCM().register(context);
	}

	private static void updateDeviceInfo(Context context) {
		String appVersion = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = pi.versionName;
		} catch (Exception e) {
			Logger.error(TAG, "", e);
		}
		boolean changed = PushPrefs.saveStringIfChanged(context, PushPrefs.DEVICE_UID, DeviceUdid.getUdid(context));
		changed |= PushPrefs.saveStringIfChanged(context, PushPrefs.APP_VERSION, appVersion);
		changed |= PushPrefs.saveStringIfChanged(context, PushPrefs.DEVICE_NAME, Build.DEVICE);
		changed |= PushPrefs.saveStringIfChanged(context, PushPrefs.DEVICE_MODEL, Build.MODEL);
		changed |= PushPrefs.saveStringIfChanged(context, PushPrefs.DEVICE_VERSION, Build.VERSION.RELEASE);
		changed |= PushPrefs.saveStringIfChanged(context, PushPrefs.LANGUAGE, Locale.getDefault().getLanguage());
		changed |= PushPrefs.saveStringIfChanged(context, PushPrefs.TIMEZONE, TimeZone.getDefault().getID());
		changed |= PushPrefs.saveStringIfChanged(context, PushPrefs.COUNTRY, Locale.getDefault().getCountry());
		if (changed) {
			PushPrefs.saveBooleanIfChanged(context, PushPrefs.DIRTY, true);
		}
	}

	/**
	 * The old server settings: the push server URL is RegisterTask's, and the key and legacy mode
	 * are not used by this library. Kept for the old initialisation.
	 */
	@Deprecated
	public static void setPushUrl(Context context, String pushUrl) {
	}

	@Deprecated
	public static void setGoogleApiKey(Context context, String googleApiKey) {
	}

	@Deprecated
	public static void setLegacyMode(Context context, boolean legacy) {
	}

	/**
	 * The push server knows the app by its old CMS id.
	 */
	public static void setPushSpId(Context context, int pushSpId) {
		PushPrefs.saveStringIfChanged(context, PushPrefs.APPID_OLD_CMSID, String.valueOf(pushSpId));
	}

	public static void setGcmSenderId(Context context, String senderId) {
		PushPrefs.saveStringIfChanged(context, PushPrefs.SENDER_ID, senderId);
	}

	/**
	 * Turns the launcher badge on and shows count on it.
	 */
	public static void setInitialBadgeCount(Context context, int count) {
		PushPrefs.saveBooleanIfChanged(context, PushPrefs.BADGE_ENABLED, true);
		setBadgeCount(context, count);
	}

	/**
	 * Shows count on the app's launcher icon, when the badge is on.
	 */
	public static void setBadgeCount(Context context, int count) {
		if (!PushPrefs.getBoolean(context, PushPrefs.BADGE_ENABLED, false)) {
			return;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launch != null ? launch.getComponent().getClassName() : "");
		context.sendBroadcast(intent);
	}

	/**
	 * Links the device with the game's player, by CMS player id, or by Facebook id when there is
	 * none; the server gets it with the next registration.
	 */
	public static void connectWithPlayer(Context context, String facebookId, String cmsPlayerId) {
		String playerKey = TextUtils.isEmpty(cmsPlayerId) ? facebookId : cmsPlayerId;
		if (PushPrefs.saveStringIfChanged(context, PushPrefs.SSAPI_PLAYERKEY, playerKey == null ? "" : playerKey)) {
			PushPrefs.saveBooleanIfChanged(context, PushPrefs.DIRTY, true);
			new SSPush_GCM().syncDeviceToken(context);
		}
	}

	/**
	 * A paid user is sent with the system topic paid_user.
	 */
	static void onPaidUserChanged(Context context) {
		Set<String> topics = splitTopics(PushPrefs.getString(context, PushPrefs.SSAPI_TOPICS_FOR_SYSTEM));
		if (AppProperty.isPaidUser(context)) {
			topics.add(TOPIC_PAID_USER);
		} else {
			topics.remove(TOPIC_PAID_USER);
		}
		if (PushPrefs.saveStringIfChanged(context, PushPrefs.SSAPI_TOPICS_FOR_SYSTEM, TextUtils.join(",", topics))) {
			PushPrefs.saveBooleanIfChanged(context, PushPrefs.DIRTY, true);
			new SSPush_GCM().syncDeviceToken(context);
		}
	}

	private PushSettings() {
	}
}
