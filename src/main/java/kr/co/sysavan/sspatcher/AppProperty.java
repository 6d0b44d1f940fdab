/*
 * Stores app-wide string properties in a private SharedPreferences file and tells registered
 * AppPropertyListener objects when a stored value changes. Every read and write lowercases the
 * key, so "Paid_User" and "paid_user" name the same entry. setProperty reads the old value before
 * committing the new one, then passes both to notifyListeners, which calls onPropertyChanged only
 * when they differ. isPaidUser reads the paid_user key and treats a missing or empty value as
 * free.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Map;

public final class AppProperty {
	public static final String KEY_PURCHASED_ITEM_IDS = "purchased_item_ids";

	public static final String KEY_PAID_USER = "paid_user";	
	public static final String VALUE_FREE = "free";
	public static final String VALUE_PAID = "paid";

	private static final String LOG_TAG = "sspatcher_ssappprop";

	private static final String PREFS_NAME = "sspatcher_app_property";

	/**
	 * Static and shared by every caller. It is touched only from synchronized static methods, so
	 * the class lock guards it.
	 */
	private static final HashSet<AppPropertyListener> listeners = new HashSet<AppPropertyListener>();

	private static synchronized String getProperty(Context context, String key) {
		key = key.toLowerCase();
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String value = preferences.getString(key, null);
		return value;
	}

	/*
	 * 프로퍼티를 저장하고, 변경 사항을 리스너를 통해 뿌려준다.
	 */
	public static synchronized void setProperty(Context context, String key, String value) {
		key = key.toLowerCase();
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Read before the write so that listeners are told only when the value really changes.
		String oldValue = preferences.getString(key, null);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
		notifyListeners(context, key, value, oldValue);
		Logger.debug(LOG_TAG, String.format("setAppProperty: %s=", key)+value);
	}

	private static synchronized void notifyListeners(Context context, String key, String value, String oldValue) {
		// Loops over a copy, so a listener that registers another listener during its callback
		// cannot disturb the iteration.
		for (AppPropertyListener listener : new HashSet<AppPropertyListener>(listeners)) {
			// Both null, or equal strings, mean no change and no callback; e.g. null to "paid" or
			// "free" to "paid" notifies, "paid" to "paid" does not.
			if (value != oldValue && ((value != null && value.equals(oldValue)) == false)) {
				listener.onPropertyChanged(context, key);
			}
		}
	}

	/*
	 * 변경이 감지될시에 불려질 리스너를 등록한다.
	 */
	public static synchronized void addListener(AppPropertyListener listener) {
		listeners.add(listener);
	}

	/**
	 * Reports each stored string as changed to null before wiping the file. An entry that is not a
	 * String fails the cast, is skipped silently, and is still cleared.
	 */
	private static synchronized void clearProperties(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Map<String, ?> all = preferences.getAll();
		for (Map.Entry<String, ?> e : all.entrySet()) {
			try {
				String value = (String) e.getValue();
				if (value != null) {
					notifyListeners(context, e.getKey(), null, value);
				}
			} catch (Exception ex) {
			}
		}
		SharedPreferences.Editor edit = preferences.edit();
		edit.clear();
		edit.commit();
	}
	
	/*
	 * 등록된 리스너를 해제한다.
	 */
	private static synchronized void removeListener(AppPropertyListener listener) {
		listeners.remove(listener);
	}

	/*
	 * 유료유저정보를 가져온다. 
	 */
	public static boolean isPaidUser(Context context) {
		String value = getProperty(context, AppProperty.KEY_PAID_USER);
		if (TextUtils.isEmpty(value)) {
			value = AppProperty.VALUE_FREE;
		}
		// The match ignores case, so "PAID" counts as paid. Any other value, including the "free"
		// default, gives false.
		return AppProperty.VALUE_PAID.equalsIgnoreCase(value);
	}

}
