/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, behind static synchronized
 * helpers and the key names used across the push code. Each save helper reads the current value
 * with a default chosen to differ from the new one. It writes and commits only when the values
 * differ, and it reports whether it wrote, so callers can react to real changes such as raising
 * the DIRTY flag. Getters fall back to an empty string or a default the caller passes in.
 */
package kr.co.sysavan.sspush;

import android.content.Context;
import android.content.SharedPreferences;

final class PushPrefs {

	private static final String PREFS_NAME = "kr.co.sysavan.sspush";
	public static final String PUSH_CLIENT_CLASSNAME = "pushclient_classname";
	public static final String TARGET_INTENT = "target_intent";
	public static final String PUSH_ONOFF = "push_onoff";
	public static final String PAUSE_PUSH = "pause_push";
	public static final String BADGE_ENABLED = "badge_enabled";
	public static final String SENDER_ID = "sender_id";
	public static final String APPID_OLD_CMSID = "appid_old_cmsid";
	@Deprecated
	public static final String APP_NAME = "app_name";
	public static final String APP_VERSION = "app_version";
	public static final String DEVICE_UID = "device_uid";
	public static final String DEVICE_TOKEN = "device_token";
	public static final String DEVICE_NAME = "device_name";
	public static final String DEVICE_MODEL = "device_model";
	public static final String DEVICE_VERSION = "device_version";
	/**
	 * The stored key text must stay exactly as written, since changing it would make values
	 * already saved under it unreadable.
	 */
	public static final String LANGUAGE = "langugage";
	public static final String TIMEZONE = "timezone";
	public static final String COUNTRY = "country";
	public static final String DIRTY = "dirty";
	public static final String MSG_ID = "msg_id";
	public static final String MSG_ID_TIME = "msg_id_time";
	public static final String REGISTER_COUNT = "register_cnt";

	public static final String SSAPI_TOPICS = "ssapi_topics";
	public static final String SSAPI_PLAYERKEY = "ssapi_playerkey";
	public static final String SSAPI_TOPICS_FOR_SYSTEM = "ssapi_topics_for_system";

	public static final String NOTICENTER_APPNAME = "noticenter_appname";
	public static final String NOTICENTER_ICON = "noticenter_icon";
	public static final String NOTICENTER_SMALL_ICON = "noticenter_small_icon";
	public static final String NOTICENTER_CIRCLE_COLOR = "noticenter_circle_color";
	public static final String NOTICENTER_USE_LARGE_AND_SMALL_ICON = "noticenter_use_large_and_small_icon";
	
	public static final String BIG_PIC_RESID = "big_pic_resid";
	public static final String BIG_VIEW = "big_view";

	/**
	 * Returns true only when it wrote, and a missing key reads as !value and so counts as a
	 * change. Example: with the key absent and value true, the default is false, so true is stored
	 * and true is returned.
	 */
	static synchronized boolean saveBooleanIfChanged(Context context, String key, boolean value) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final boolean oldValue = prefs.getBoolean(key, !value);
		if (oldValue != value) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			// commit writes to disk before returning, and the class-wide lock makes concurrent
			// saves run one after another.
			editor.commit();
			return true;
		} else {
			return false;
		}
	}
	
	static synchronized boolean saveIntIfChanged(Context context, String key, int value) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Using value + 1 as the default makes a missing key always differ: for 5 the default is
		// 6, so 5 is written. At Integer.MAX_VALUE the sum wraps to Integer.MIN_VALUE, which still
		// differs.
		final int oldValue = prefs.getInt(key, value + 1);
		if (oldValue != value) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}
	
	static synchronized boolean saveStringIfChanged(Context context, String key, String value) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The default differs from value, so a missing key always counts as a change
		final String oldValue = prefs.getString(key, "NOT" + value);
		if (!oldValue.equals(value)) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}
	
	static synchronized String getString(Context context, String key) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key yields the empty string, which callers such as RegisterTask treat as
		// unset.
		return prefs.getString(key, "");
	}
	
	static synchronized boolean getBoolean(Context context, String key, boolean defValue) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defValue);
	}

	static synchronized int getInt(Context context, String key, int defValue) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getInt(key, defValue);
	}

}
