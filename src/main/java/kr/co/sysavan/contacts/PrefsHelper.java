/*
 * Reads and writes typed values in one private SharedPreferences file named by prefsName, using
 * the Application held by AppContext. Each getter returns the caller's default when init has not
 * run, when the file is unavailable or when the key is absent. Each putter does nothing in those
 * cases and otherwise commits one key per call synchronously. dumpPreferences logs every entry
 * with its value and runtime type.
 */
package kr.co.sysavan.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

/*
	SharedPreferences 값을 기본값과 함께 읽고 쓰는 도우미.
*/
public final class PrefsHelper {
    
    /**
     * The file every method uses; changing it points all reads and writes at a different file and
     * leaves the stored values behind.
     */
    private static String prefsName = "SSPreferrence";
    
    public static float getFloat(String key, Float notFound) {
      if (AppContext.getApp() == null) {
        return notFound;
      }
      SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (prefs == null) {
        return notFound;
      }     
      // SharedPreferences throws ClassCastException when the key holds another type, and the same
      // holds for the other typed getters.
      return prefs.getFloat(key, notFound);
    }
    
    public static int getInt(String key, int notFound) {
      if (AppContext.getApp() == null) {
        return notFound;
      }
      SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (prefs == null) {
        return notFound;
      }     
      return prefs.getInt(key, notFound);
    }
    
    public static Boolean getBoolean(String key, Boolean notFound) {
      if (AppContext.getApp() == null) {
        return notFound;
      }
      SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (prefs == null) {
        return notFound;
      }     
      // The Boolean default is unboxed for SharedPreferences and the result is boxed again.
      return prefs.getBoolean(key, notFound);
    }
    
    public static String getString(String key, String notFound) {
      if (AppContext.getApp() == null) {
        return notFound;
      }
      SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (prefs == null) {
        return notFound;
      }     
      // Returns notFound unchanged when the key is absent, so a null default yields null.
      return prefs.getString(key, notFound);
    }
    
    public static void dumpPreferences() {
      // Has no null guard, so it needs AppContext.init to have run.
      SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      StringBuilder sb = new StringBuilder();
      sb.append("Dumping shared preferences...\n");
      Map<String, ?> allEntries = prefs.getAll();
      for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
        Object o = entry.getValue();
        if (o == null) {
          // Null values print as "(key)=(null)"; others print like "(volume)=(0.5)(Float)".
          sb.append(String.format("(%s)=(null)%n", entry.getKey()));          
        }
        else {
          sb.append(String.format("(%s)=(%s)(%s)%n", entry.getKey(), String.valueOf(o), o.getClass().getSimpleName()));
        }
      }      
      sb.append("Dump complete\n");
      // The whole dump is sent to logcat as one debug message.
      Log.d("SSPreference", sb.toString());
    }
     
    public static void putInt(String key, int value) {
      if (AppContext.getApp() == null) return;
      SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (prefs == null) return;    
      SharedPreferences.Editor ed = prefs.edit();
      if (ed==null) return;
      ed.putInt(key, value);
      // commit writes to disk before returning, and its boolean result is ignored; the other
      // putters work the same way.
      ed.commit();  
    }
    
    public static void putBoolean(String key, Boolean value) {
      if (AppContext.getApp() == null) return;
      SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (prefs == null) return;    
      SharedPreferences.Editor ed = prefs.edit();
      if (ed==null) return;
      // The Boolean value is unboxed here; putFloat does the same with its Float.
      ed.putBoolean(key, value);
      ed.commit();  
      
    }
    
    public static void putFloat(String key, Float value) {
      if (AppContext.getApp() == null) return;
      SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (prefs == null) return;    
      SharedPreferences.Editor ed = prefs.edit();
      if (ed==null) return;
      ed.putFloat(key, value);
      ed.commit();          
    }
    
    public static void putString(String key, String value) {
      if (AppContext.getApp() == null) return;
      SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (prefs == null) return;    
      SharedPreferences.Editor ed = prefs.edit();
      if (ed==null) return;
      ed.putString(key, value);
      ed.commit();            
    }

}
