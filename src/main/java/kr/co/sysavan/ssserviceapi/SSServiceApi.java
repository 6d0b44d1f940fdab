/*
 * Shared entry point for the service API classes: it holds the application context, a
 * single-thread executor that the counter and event classes use unless separate pools are
 * configured, and per-category version numbers saved in SharedPreferences. initialize cascades to
 * the player, event and counter classes, and the instance getters return their shared instances.
 */
package kr.co.sysavan.ssserviceapi;

import kr.co.sysavan.sspatcher.Logger;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.SSOneThreadExecutor;

public class SSServiceApi {

    static final String TAG = "sssapi";


    static Context gContext = null;
    static ThreadPoolExecutor gCommonTaskExecutor = new SSOneThreadExecutor("SSServiceApi");

    /**
     * Read by the counter and event constructors, so it must be set before their first inst call.
     */
    public static boolean config_UseSeperateThreadPool = false;

    public static void initialize(Context context) {
        if (gContext == null) {
            // The context is stored before the nested initialize calls; each of them calls back
            // here and must find gContext set, so it returns instead of recursing.
            gContext = context.getApplicationContext();
            SSSApiPlayer.initialize(gContext);
            SSSApiEvent.initialize(gContext);
            SSSApiCounter.initialize(gContext);
        }
    }

    /**
     * Needs initialize to have run; a category with no saved value reads as 0, and names are
     * lowercased, so "Event" and "event" share one entry.
     */
    static int getLastVersionSSSApiForAndroid(String category) {
        SharedPreferences versionPref = gContext.getSharedPreferences("ssserviceapi_versions", Context.MODE_PRIVATE);
        return versionPref.getInt(category.toLowerCase(), 0);
    }

    static void setLastVersionSSSApiForAndroid(String category, int currentVersion) {
        SharedPreferences versionPref = gContext.getSharedPreferences("ssserviceapi_versions", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = versionPref.edit();
        edit.putInt(category.toLowerCase(), currentVersion);
        // commit writes synchronously on the calling thread.
        edit.commit();

        Logger.d("sssapi", String.format("version saved [%s] : %d", category, currentVersion));
    }

    public static SSSApiPlayer playerInstance(String realm) {
        return SSSApiPlayer.inst(realm);
    }

    public static SSSApiCounter counterInstance() {
        return SSSApiCounter.inst();
    }

    public static SSSApiEvent eventInstance() {
        return SSSApiEvent.inst();
    }
}
