/*
 * Stores all of the SDK's settings as strings, ints and booleans in one private SharedPreferences
 * file and names their keys. Every accessor is synchronized on the class, so reads and writes from
 * different threads do not interleave. Each setter writes with a synchronous commit only when the
 * value differs from the stored one, and it returns whether it wrote.
 */
package kr.co.sysavan.sspush;

import android.content.Context;
import android.content.SharedPreferences;

class SSPushPref {
	private static final String	PREF_NAME				= "kr.co.sysavan.sspush";

	public static final String	PREF_GCM_SENDERID		= "sender_id";
	public static final String	PREF_GCM_DEVICETOKEN	= "device_token";

	public static final String	PREF_PAUSE_PUSH			= "pause_push";

	public static final String	PREF_DEVICEUID			= "device_uid";
	public static final String	PREF_DEVICENAME			= "device_name";
	public static final String	PREF_DEVICEVERSION		= "device_version";
	public static final String	PREF_DEVICEMODEL		= "device_model";
	public static final String	PREF_APPVERSION			= "app_version";
	public static final String	PREF_MSG_ID				= "msg_id";
	public static final String	PREF_MSG_ID_TIME		= "msg_id_time";

	public static final String	PREF_APPID				= "appid_old_cmsid";
	public static final String	PREF_NOTICENTER_APPNAME	= "noticenter_appname";
	public static final String	PREF_NOTICENTER_ICON	= "noticenter_icon";

	public static final String	PREF_LANGUGAGE			= "langugage";
	public static final String	PREF_TIMEZONE			= "timezone";
	public static final String	PREF_COUNTRY			= "country";

	public static final String	PREF_PUSHCLIENT_CLASSNAME	= "pushclient_classname";

	public static final String	PREF_PLAYER_PUBLICKEY	= "ssapi_playerkey";
	public static final String	PREF_NOTICENTER_BIGVIEW	= "big_view";
	public static final String	PREF_BIGPIC_RESID		= "big_pic_resid";
	public static final String	PREF_REGISTER_CNT		= "register_cnt";

	public static final String	PREF_PUSH_ONOFF			= "push_onoff";
	public static final String	PREF_TARGETINTENT		= "target_intent";
	public static final String	PREF_BADGE_ENABLED		= "badge_enabled";

	static final String DEFAULT_PUSHCLIENT_CLASSNAME = SSPush_GCM.class.getName();

	public static final String PREF_DIRTY = "dirty";

	public static final String	PREF_SSPUSH_TOPICS_FOR_APP			= "ssapi_topics";
	public static final String	PREF_SSPUSH_TOPICS_FOR_SYSTEM		= "ssapi_topics_for_system";
	
	public static final String	PREF_NOTICENTER_ICON_CIRCLE_COLOR	= "noticenter_circle_color";
	public static final String	PREF_NOTICENTER_SMALL_ICON			= "noticenter_small_icon";
	
	@Deprecated
	public static final String	PREF_DEPRECATED_OLD_APPNAME			= "app_name";

	/**
	 * The default "NOT"+val can never equal val, so a missing key always counts as changed; for
	 * val "5" the default is "NOT5". An unchanged value skips the write and returns false.
	 */
	static synchronized boolean setPref(Context c, String key, String val) {
		boolean ok = false;
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String prevVal = prefs.getString(key, "NOT"+val);
		if (prevVal.equals(val) == false) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(key, val);
			edit.commit();
			ok = true;
		}
		return ok;
	}

	/**
	 * A missing key returns an empty string, never null, and callers such as onMessage call
	 * length() on the result directly.
	 */
	static synchronized String getPref(Context c, String key) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	/**
	 * The default val+1 always differs from val, so a missing key is written. At Integer.MAX_VALUE
	 * the sum wraps to MIN_VALUE, which still differs.
	 */
	static synchronized boolean setPrefInt(Context c, String key, int val) {
		boolean ok = false;
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		int prevVal = prefs.getInt(key, val+1);
		if (prevVal != val) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(key, val);
			edit.commit();
			ok = true;
		}
		return ok;
	}

	static synchronized boolean getPrefBool(Context c, String key, boolean defVal) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defVal);
	}

	/**
	 * The default is the opposite of val, so a missing key is always written and the method
	 * returns true.
	 */
	static synchronized boolean setPrefBool(Context c, String key, boolean val) {
		boolean ok = false;
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		boolean prevVal = prefs.getBoolean(key, val != true);
		if (prevVal != val) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(key, val);
			edit.commit();
			ok = true;
		}
		return ok;
	}

	/**
	 * Returns defVal only when the key is absent.
	 */
	static synchronized int getPrefInt(Context c, String key, int defVal) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return prefs.getInt(key, defVal);
	}
}
