/*
 * Keeps the Application in a static field and offers helpers for display metrics, locale, view
 * layers, toasts and small string tasks. init stores the Application and also initializes the
 * sspatcher AppContext. The metrics, resource, locale and TV helpers all dereference app, so they
 * need init to have run first. The toast helpers hand Runnable tasks to sspatcher's
 * runOnMainThread, and those tasks read app only when they run.
 */
package kr.co.sysavan.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public final class AppContext {

    /**
     * Stays null until init; it is package-visible so the toast tasks can read it directly.
     */
    static Application app = null;

    private static int dpToPx(float input) {
        // Adds 0.5 before the int cast, so positive values round half up: 10dp at density 2.625 is
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int)(input * getDisplayMetrics().density + 0.5);
    }
    
    public static Application getApp() {
        return app;
    }
    
    private static View getContentView(Activity activity) {
        View v = null;
        if (activity != null) {
            // Any exception from getWindow or getDecorView is swallowed, so callers get null the
            // same way as for a null activity.
            try {
                Window w = activity.getWindow();
                if (w != null) {
                    v = w.getDecorView().findViewById(android.R.id.content);
                }
            }
            catch (Exception e) {
                
            }
        }        
        return v;
    }
    
    private static  void applyLocale(String language, boolean applyFixedDensity) {
        Resources res = app.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        
        // A null or empty language keeps the current locale; otherwise only the language changes,
        // so "ko" with current en_US gives ko_US.
        if (language != null && !language.equals("")) {
            config.locale = new Locale(language, config.locale.getCountry(), config.locale.getVariant());
        }
        
        // 화면 크기를 xlarge로, 밀도를 1.0(160dpi)으로 고정
        if (applyFixedDensity) {
            // Acts only when the size bits are below XLARGE: the size bits are replaced with
            // XLARGE and density, dpi and scaledDensity are set to baseline. Screens already
            // xlarge keep their real metrics.
            if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                config.screenLayout = (config.screenLayout & ~Configuration.SCREENLAYOUT_SIZE_MASK) | Configuration.SCREENLAYOUT_SIZE_XLARGE;
                metrics.density = 1.0f;
                metrics.densityDpi = 160;
                metrics.scaledDensity = 1.0f;
            }
        }
        
        // Pushes the edited configuration and metrics back into the Resources so that later
        // resource lookups use them.
        res.updateConfiguration(config, metrics);        
    }
    public static  boolean isBlank(String anyString) {
        // Whitespace-only strings count as blank, because trim removes leading and trailing
        // characters up to space.
        return ((anyString == null) || (anyString.trim().length() == 0));        
    }    

    /**
     * Returns "" when writing fails, including a null e, whose NullPointerException is caught
     * below; the bytes are decoded with the platform default charset.
     */
    public static String stackTraceToString(Throwable e) {
        String retval = "";
        try
        {                        
            final ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
            final PrintStream printStream = new PrintStream(bOutputStream);
            e.printStackTrace(printStream);
            printStream.flush();
            retval = new String(bOutputStream.toByteArray());
        }
        catch (Exception ee)
        {
            retval = "";
        }
        return retval;
    }

    private static String join(Collection<?> collection, String delim) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iter = collection.iterator();
        while (iter.hasNext()) {
            builder.append(iter.next());
            // Puts the delimiter only between items: [a, b, c] with "," gives "a,b,c", one item
            // gives "a", and an empty collection gives "".
            if (!iter.hasNext()) {
              break;                  
            }
            builder.append(delim);
        }
        return builder.toString();
    }
    
    private static void showToastResource(int res) {
        // The toast is shown on the main thread; ToastResourceTask resolves the id there.
        kr.co.sysavan.sspatcher.AppContext.runOnMainThread(new ToastResourceTask(res));
    }
    
    private static void showToast(String message) {
        kr.co.sysavan.sspatcher.AppContext.runOnMainThread(new ToastMessageTask(message));
    }
    
    public static void init(Application application) {
        app = application;
        kr.co.sysavan.sspatcher.AppContext.init(application);
    }

    static private boolean isDebuggable() {
        boolean retval = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit; any exception, such as app still being null, leaves
            // the result false.
            retval = (0 != (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {                
        }
        return retval;
    }

    static private float pxToDp(int px) {
        // Plain float division with no rounding: 30px at density 2.0 gives 15.0.
        return (px / getDisplayMetrics().density);
    }
    
    @SuppressLint("NewApi")
    private static void setSoftwareLayer(View v) {
        // setLayerType exists from API 11, so older versions do nothing; the manual check is why
        // NewApi is suppressed.
        if (Build.VERSION.SDK_INT >= 11) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("NewApi")
    private static int getLayerMode(View v) {
        // Below API 11, and for any other layer type such as LAYER_TYPE_NONE, the result is
        // LAYER_NONE.
        if (Build.VERSION.SDK_INT >= 11) {
            int layerType = v.getLayerType();
            if (layerType == View.LAYER_TYPE_HARDWARE) {
                return LayerMode.LAYER_HARDWARE;
            }
            else if (layerType == View.LAYER_TYPE_SOFTWARE) {
                return LayerMode.LAYER_SOFTWARE;
            }
        }
        return LayerMode.LAYER_NONE;
    }

    private static String getString(int id) {
        return app.getString(id);
    }
    
    private static void enableSoftwareLayer(Activity act) {
        // Targets the activity's android.R.id.content view; nothing happens when the window or
        // view is unavailable.
        View v = getContentView(act);
        if (v != null && Build.VERSION.SDK_INT >= 11) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }        
    }
    
    public static boolean isTelevision() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Uses the leanback system feature; before API 21 the result is false without querying
            // the package manager.
            boolean isTv = app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
            return isTv;       
        }
        else {
            return false;
        }
    }
    
    public static int getScreenWidth() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics.widthPixels;
    }
    
    private static int getScreenHeight() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics.heightPixels;
    }
    
    private static DisplayMetrics getDisplayMetrics() {
        return app.getResources().getDisplayMetrics();
    }
}
