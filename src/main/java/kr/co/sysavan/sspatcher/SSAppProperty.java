/*
 * Stores string app properties in a private SharedPreferences file and tells registered listeners
 * when a value really changes. setAppProperty saves and then calls notifyChanged, while
 * clearAppProperty reports every stored string as changed to null before wiping the file. Reads go
 * through getAppProperty, which isPaidUser builds on. Keys are lowercased on both set and get, so
 * "Paid_User" and "paid_user" name one entry. Every method except isPaidUser is synchronized on
 * the class, so listener callbacks run while that lock is held.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SSAppProperty {
	private static final String TAG = "sspatcher";
	private static final String APP_PROP_PREF_NAME="sspatcher_app_property";

	public static final String APP_PROPERTY_SSIAP_PURCHASED_ITEM_IDS_KEY = "purchased_item_ids";
	public static final String APP_PROPERTY_PAID_KEY = "paid_user";
	public static final String APP_PROPERTY_PAID_VALUE_FREE_USER = "free";
	public static final String APP_PROPERTY_PAID_VALUE_PAID_USER = "paid";
	
	public interface SSAppPropertyOnChangeListener {
		void onChangedSSAppPropertyValue(Context context, String key,String value_new, String value_old);
	}
	/**
	 * Static set shared by the whole process; adding the same listener twice keeps one entry, and
	 * the order of callbacks is not fixed.
	 */
	private static final HashSet<SSAppPropertyOnChangeListener> sListeners=new HashSet<SSAppPropertyOnChangeListener>(); 
	public synchronized static void addSSAppPropertyOnChangeListener(SSAppPropertyOnChangeListener listener) {
		sListeners.add(listener);
	}
	public synchronized static void removeSSAppPropertyOnChangeListener(SSAppPropertyOnChangeListener listener) {
		sListeners.remove(listener);
	}
	private synchronized static void notifyChanged(Context context,String key,String value_new,String value_old) {
		// Iterates over a copy, so a listener may add or remove listeners from inside its callback
		// without breaking the loop. The change test skips both-null and equal strings: "free" to
		// "paid" is reported, while "paid" to "paid" and null to null are not.
		for(SSAppPropertyOnChangeListener listener : new HashSet<SSAppPropertyOnChangeListener>(sListeners)) {
			if(value_new==value_old) continue; // value_new==null && value_old==null
			if(value_new!=null && value_new.equals(value_old)) continue;
			listener.onChangedSSAppPropertyValue(context, key, value_new, value_old);
		}
	}
	public synchronized static void clearAppProperty(Context context) {
		final SharedPreferences pref= context.getSharedPreferences(APP_PROP_PREF_NAME, Context.MODE_PRIVATE);
		final Map<String,?> arrData=pref.getAll();
		Set<? extends Entry<String,?>> set=arrData.entrySet();
		for(Entry<String, ?> item : set) {
			try {
				// A stored value that is not a String fails this cast and is skipped by the catch,
				// so only String entries are reported to listeners.
				String oldValue=(String)item.getValue();
				if(oldValue==null) continue;
				notifyChanged(context, item.getKey(), null, oldValue);
			} catch (Exception e) { // ignore
			}
		}
		SharedPreferences.Editor edit=pref.edit();
		edit.clear();
		edit.commit();
	}
	public synchronized static void setAppProperty(Context context,String key,String value) {
		key=key.toLowerCase();
		final SharedPreferences pref= context.getSharedPreferences(APP_PROP_PREF_NAME, Context.MODE_PRIVATE);
		String oldValue=pref.getString(key, null);
		SharedPreferences.Editor edit=pref.edit();
		edit.putString(key, value);
		// Saved before notifying, so a listener that calls getAppProperty from its callback sees
		// the new value.
		edit.commit();
		notifyChanged(context, key, value, oldValue);
		Logger.d(TAG, String.format("setAppProperty: %s=", key)+value);
	}
	public synchronized static String getAppProperty(Context context,String key) {
		key=key.toLowerCase();
		final SharedPreferences pref= context.getSharedPreferences(APP_PROP_PREF_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, null);
	}
	public static boolean isPaidUser(Context context) {
		String appPrp_Paid;
		appPrp_Paid = SSAppProperty.getAppProperty(context, SSAppProperty.APP_PROPERTY_PAID_KEY);
		// 포맷이 잘못 되었을 경우에는 free로...
		if (TextUtils.isEmpty(appPrp_Paid)){
			appPrp_Paid = APP_PROPERTY_PAID_VALUE_FREE_USER;				
		}
		// A missing or empty value counts as free; any letter case of "paid" counts as paid, so
		// "PAID" returns true.
		return APP_PROPERTY_PAID_VALUE_PAID_USER.equalsIgnoreCase(appPrp_Paid);
	}
}
