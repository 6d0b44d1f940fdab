/*
 * Runs interstitial and dialog ads for one media key (adlibKey). onMessageReceived stores the
 * server configuration in keyed preferences, loadIgnoreList turns the stored "isch" array into
 * platformNames, and the two tryNextAdSource methods walk that list one request per call. Codes
 * "7" and "711" go to InterstitialRequest, and other codes go to a loadInterstitial method found
 * by reflection. A fetched interstitial is kept in configJson and a dialog ad in responseJson,
 * each usable for 600000 ms (ten minutes) after its "adDate"; getOrCreateCoreByClass and
 * showDialogAd consume them by starting AdlibDialogActivity or showing an AdConfirmDialog. Three
 * Timer fields drive periodic tasks, and a context must be bound through bindContext or
 * initializeWithHandler before loads run; onDestroy cancels the timers, tears down the native
 * loader and drops the context.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.config.StartDialogHandler;
import com.rentanix.adlib.config.StartInterstitialTask;
import com.rentanix.adlib.e.request.InterstitialPreRequest;
import com.rentanix.adlib.e.request.InterstitialRequest;
import com.rentanix.adlib.manager.data.AdViewListener;
import com.rentanix.adlib.manager.data.AdVisibilityListener;
import com.rentanix.adlib.manager.data.LoadCallback;
import com.rentanix.adlib.manager.data.NativeAdLoader;
import com.rentanix.adlib.manager.data.TimeoutRunnable;
import com.rentanix.adlib.dialog.AdCacheManager;
import com.rentanix.adlib.dialog.AdConfirmDialog;
import com.rentanix.adlib.dialog.DialogListener;
import com.rentanix.adlib.dialog.DialogRule;
import com.rentanix.adlib.exad.ExternalAdListener;
import com.rentanix.adlib.dravibex.DravibexManager;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;
import com.rentanix.adlib.overlay.AdOverlayManager;
import com.rentanix.adlib.loader.AdLoadListener;
import com.rentanix.adlib.loader.AdLoader;
import com.rentanix.adlib.request.AdRequestCache;
import com.rentanix.adlib.dravibex.CacheEntry;
import com.rentanix.adlib.request.CachedRequest;
import com.rentanix.adlib.tracking.ImpressionTracker;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for interstitial and dialog ads.
 */
public final class InterstitialAdController extends AdlibAdController {

    /**
     * Instantiates a new ad controller.
     */
    public InterstitialAdController() {
        // active stays false until onMessageReceived has stored a configuration, so bindContext
        // skips checkVersion before then.
        active = false;
    }

    /**
     * Instantiates a new interstitial ad controller.
     *
     * @param key media key
     */
    public InterstitialAdController(String key) {
        // Also keeps the media key under which this controller's preferences and stored
        // configuration are written and read.
        active = false;
        adlibKey = key;
    }

    /**
     * Checks if is has dialog ad.
     *
     * @return true, if is has dialog ad
     */
    private boolean hasDialogAd() {
        // Stamps showAdDialog_date with the current time only when no positive date is stored yet,
        // which makes isDialogShown report true for the following delay window. The return value
        // depends only on whether a dialog response is cached in responseJson, not on that date.
        long showAdDialog_date = AdConfigManager.getInstance().getPrefLongKeyed(context, "showAdDialog_date", getAdlibKey());
        if (showAdDialog_date <= 0) {
            showAdDialog_date = new Date().getTime();
            AdConfigManager.getInstance().putPrefLongKeyed(context, "showAdDialog_date", getAdlibKey(), showAdDialog_date);
        }
        return responseJson != null;
    }

    /**
     * Start interstitial timer.
     */
    private void startInterstitialTimer() {
        // Cancelling first keeps one InterstitialTimerTask per controller: a second call throws
        // away the old Timer and starts a new one. The new Timer fires at once (delay 0) and then
        // every getRefreshSeconds() seconds, so 30 gives a period of 30000 ms.
        cancelInterstitialTimer();

        if (refreshTimer == null) {
            // Despite its name this holds the wall-clock start time of the timer, in milliseconds.
            refreshIntervalMillis = (new Date().getTime());
            refreshTask = new InterstitialTimerTask(this);
            refreshTimer = new Timer();
            defaultRefreshSeconds = AdConfigManager.getInstance().adConfig.getRefreshSeconds();
            refreshTimer.schedule(refreshTask, 0, (defaultRefreshSeconds * 1000));
        }
    }

    /**
     * Start dialog timer.
     */
    final void startDialogTimer() {
        // The dialog timer lives in the retry fields, so cancelPreloadTimer is what clears it.
        // Like the interstitial timer, it runs IntersDialogTimerTask at once and then every
        // getRefreshSeconds() seconds.
        cancelPreloadTimer();

        if (retryTimer == null) {
            retryDelayMillis = (new Date().getTime());
            retryTask = new IntersDialogTimerTask(this);
            retryTimer = new Timer();
            defaultRefreshSeconds = AdConfigManager.getInstance().adConfig.getRefreshSeconds();
            retryTimer.schedule(retryTask, 0, (defaultRefreshSeconds * 1000));
        }
    }


    /**
     * Cancel dialog timer.
     */
    private void cancelDialogTimer() {
        // Clears the scheduleTimer that startCheckTimer creates. A cancelled java.util.Timer
        // accepts no new tasks, so the field is nulled and the next start builds a fresh Timer;
        // purge drops the cancelled tasks from its queue.
        if (scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer.purge();
            scheduleTimer = null;
        }
        scheduleTask = null;
    }

    /**
     * Reset state.
     */
    private void resetState() {
        // Points the source walk back at the first entry of platformNames and marks the controller
        // ready.
        lastLoadedIndex = 0;
        ready = true;
    }

    /**
     * 광고 로드 시작
     *
     * @param sec     the sec
     * @param handler the handler
     */
    private void loadAd(int sec, Handler handler) {
        // Each loadAd overload prepares the same state before walking the sources: index 0,
        // enabled, not ready, and here not hidden. The sec value becomes the per-source timeout
        // handed to the timed tryNextAdSource.
        lastLoadedIndex = 0;
        refreshHandler = handler;
        enabled = true;
        hidden = false;
        ready = false;

        // The handler is filed under this controller's toString(), the same string
        // getOrCreateCoreByClass puts into the activity bundle as "amc".
        AdConfigManager.getInstance().putHandler(toString(), refreshHandler);

        // Must run before the walk. It refills platformNames from the stored "isch" list, or sets
        // stopped when none is stored so that retryPendingLoad can restart the load after the
        // configuration arrives.
        loadIgnoreList();

        tryNextAdSource(true, sec, false);
    }

    /**
     * Query native.
     *
     * @param adType the ad type
     * @param listener the listener
     */
    private void queryNative(int adType, AdViewListener listener) {
        // One NativeAdLoader is created lazily and shared by both queryNative overloads and
        // queryNativeInventory; onDestroy is what releases it.
        if (adTracker == null) {
            adTracker = new NativeAdLoader(context, this);
        }
        adTracker.queryInventory(adType, listener);
    }

    /**
     * 광고 로드 시작
     *
     * @param sec     the sec
     * @param hidden  the hidden
     */
    private void loadAd(int sec, boolean hidden) {
        // Same preparation as the other overloads, but refreshHandler is left as it was and the
        // caller chooses hidden.
        lastLoadedIndex = 0;

        enabled = true;
        this.hidden = hidden;
        ready = false;
        loadIgnoreList();

        tryNextAdSource(true, sec, hidden);
    }

    /**
     * 광고 로드 시작
     *
     * @param sec     the sec
     * @param handler the handler
     * @param hidden  the hidden
     */
    private void loadAd(int sec, boolean hidden, Handler handler) {
        // Combines the handler registration of loadAd(int, Handler) with a caller-chosen hidden
        // flag.
        lastLoadedIndex = 0;
        refreshHandler = handler;
        enabled = true;
        this.hidden = hidden;
        ready = false;

        AdConfigManager.getInstance().putHandler(toString(), refreshHandler);

        loadIgnoreList();

        tryNextAdSource(true, sec, hidden);
    }

    /**
     * Query native inventory.
     *
     * @param sec the sec
     * @param listener the listener
     */
    private void queryNativeInventory(long sec, AdVisibilityListener listener) {
        // Drives the shared loader directly. It sets the placement key from the loader's settings
        // when present, hands that key to the inner native loader, wraps the loader in a
        // LoadCallback as its ad listener and asks for AdType.NATIVE. A load exception is only
        // logged, and the timeout is still posted, so the query ends either way.
        if (adTracker == null) {
            adTracker = new NativeAdLoader(context, this);
        }
        NativeAdLoader tracker = adTracker;
        AdLogger.getInstance().debug(tracker.getClass(), "------------query native inventory-----------");
        // loading keeps a second query from starting while one is pending. onDestroy clears it.
        if (!tracker.loading) {
            tracker.loading = true;
            // Without settings, placementId keeps whatever value it already has.
            if (tracker.settings != null) {
                tracker.placementId = tracker.settings.getAdlibKey();
            }
            tracker.nativeLoader.mediaKey = tracker.placementId;
            tracker.displayListener = listener;
            tracker.nativeListener = new LoadCallback(tracker);
            tracker.nativeLoader.adListener = tracker.nativeListener;
            try {
                tracker.nativeLoader.loadAdByType(AdType.NATIVE);
            } catch (Exception e) {
                AdLogger.getInstance().error(tracker.getClass(), e);
            }
            // gives up the query after the given number of seconds
            tracker.handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // Looper thread. The delay is 1000 ms per second, so sec 5 gives 5000 ms, and
            // onDestroy removes this pending runnable through tracker.handler.
            tracker.handler.postDelayed(new TimeoutRunnable(tracker), 1000L * sec);
        }
    }

    /**
     * Query native.
     *
     * @param listener the listener
     */
    private void queryNative(AdViewListener listener) {
        // Same as queryNative(int, AdViewListener), with AdType.DEFAULT as the type.
        int adType = AdType.DEFAULT;
        if (adTracker == null) {
            adTracker = new NativeAdLoader(context, this);
        }
        adTracker.queryInventory(adType, listener);
    }

    /**
     * Show ad with ids.
     *
     * @param cancelText the cancel text
     * @param confirmText the confirm text
     * @param exitMessage the exit message
     */
    private void showAdWithIds(String cancelText, String confirmText, String exitMessage) {
        // Passes no resolution and no listener, so showDialogAd leaves the dialog's size fields
        // unchanged and sets its listener to null.
        showDialogAd(cancelText, confirmText, exitMessage, null, null);
    }

    /**
     * Checks if is interstitial shown.
     *
     * @param delay_millis the delay_millis
     * @return true, if is interstitial shown
     */
    boolean isInterstitialShown(long delay_millis) {
        // True only when a positive showInterstitial_date is stored and lies less than
        // delay_millis in the past. With delay_millis 60000, a date stamped 30 s ago gives true
        // and one stamped 90 s ago gives false. Any exception yields false, and
        // getOrCreateCoreByClass writes this date on every call.
        boolean result = false;
        try {
            long current = new Date().getTime();
            long date = AdConfigManager.getInstance().getPrefLongKeyed(context, "showInterstitial_date", getAdlibKey());
            if (date > 0 && current - date < delay_millis) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Requests a new interstitial unless the cached one is still valid.
     *
     * @param controller the controller
     */
    static void preloadInterstitial(InterstitialAdController controller) {
        // A cached interstitial younger than 600000 ms is kept and nothing is requested: an adDate
        // 9 minutes old returns here, while 11 minutes clears configJson. A missing or unreadable
        // adDate stays 0, which counts as stale. The new response reaches JsonHandler through
        // InterstitialPreRequest with its flag false.
        if (controller.configJson != null) {
            long adDate = 0;
            try {
                adDate = controller.configJson.getLong("adDate");
            } catch (Exception e) {
            }
            if (new Date().getTime() - adDate <= 600000L) {
                return;
            }
            controller.configJson = null;
        }
        // The handler is built even without a context, but then no request is made and configJson
        // stays null.
        JsonHandler handler = new JsonHandler(controller);
        if (controller.context != null) {
            new InterstitialPreRequest(controller.context, controller, false).query(handler);
        }
    }

    /**
     * start ad request timer
     *
     * @param duration  the duration
     * @param sec       the sec
     * @param interval      the interval
     * @param handler  the handler
     */
    private void startCheckTimer(int duration, int sec, int interval, Handler handler) {
        // Parameter roles shift from the caller: loadAdWithInterval(sec, interval, count, h)
        // arrives here as duration=sec, sec=interval and interval=count, so the clamped count is
        // the timer period in seconds. scheduleTime records the wall-clock start.
        scheduleTime = (new Date().getTime());

        // Replaces any check timer already running, since cancelDialogTimer is the method that
        // owns scheduleTimer.
        cancelDialogTimer();
        scheduleTask = new AdRequestTimerTask(this, duration, sec, handler);
        scheduleTimer = new Timer();

        // The first run is immediate; interval 10 then repeats every 10000 ms.
        scheduleTimer.schedule(scheduleTask, 0, (interval * 1000));
    }

    /**
     * Checks if is dialog shown.
     *
     * @param delay_millis the delay_millis
     * @return true, if is dialog shown
     */
    boolean isDialogShown(long delay_millis) {
        // Same rule as isInterstitialShown, but read from showAdDialog_date, which showDialogAd
        // and hasDialogAd write.
        boolean result = false;
        try {
            long current = new Date().getTime();
            long date = AdConfigManager.getInstance().getPrefLongKeyed(context, "showAdDialog_date", getAdlibKey());
            if (date > 0 && current - date < delay_millis) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Load ad.
     *
     * @param sec the sec
     */
    private void loadAd(int sec) {
        // Timed load with no handler change and not hidden; sec is the per-source timeout in
        // seconds.
        lastLoadedIndex = 0;

        enabled = true;
        hidden = false;
        ready = false;
        loadIgnoreList();
        tryNextAdSource(true, sec, false);
    }

    /**
     * Requests a new dialog ad unless the cached one is still valid.
     *
     * @param controller the controller
     */
    static void preloadDialog(InterstitialAdController controller) {
        // Dialog twin of preloadInterstitial. A responseJson younger than 600000 ms is kept;
        // otherwise it is cleared and a new one is requested with the InterstitialPreRequest flag
        // true, answered through ConfigHandler.
        if (controller.responseJson != null) {
            long adDate = 0;
            try {
                adDate = controller.responseJson.getLong("adDate");
            } catch (Exception e) {
            }
            if (new Date().getTime() - adDate <= 600000L) {
                return;
            }
            controller.responseJson = null;
        }
        ConfigHandler handler = new ConfigHandler(controller);
        if (controller.context != null) {
            new InterstitialPreRequest(controller.context, controller, true).query(handler);
        }
    }

    /**
     * Checks an OS version condition.
     *
     * @param key the condition: "x" always matches, "&lt;=N", "&gt;=N" or "=N" compare
     *            the OS version with N, anything else never matches.
     * @return true, if the condition matches
     */
    private static boolean getOrCreateCoreByKey(String key) {
        // The first character picks the test. "<" and ">" parse the number after the second
        // character, so "<=21" with OS version 19 matches and ">=21" does not; "=" parses after
        // the first, so "=19" matches 19 only. A number that fails to parse leaves version at -1,
        // so "<=" then fails and ">=" passes for any OS version of 0 or more. An empty key throws
        // StringIndexOutOfBoundsException to the caller.
        boolean result = true;

        switch (key.substring(0, 1)) {
            case "x":
                result = true;
                break;

            case "<":
                int version = -1;
                try {
                    version = Integer.parseInt(key.substring(2));
                } catch (Exception e) {
                }
                if (AdlibSettings.getInstance().osVersion > version) {
                    result = false;
                } else {
                    result = true;
                }
                break;
            case ">":
                version = -1;
                try {
                    version = Integer.parseInt(key.substring(2));
                } catch (Exception e) {
                }
                if (AdlibSettings.getInstance().osVersion < version) {
                    result = false;
                } else {
                    result = true;
                }
                break;
            case "=":
                version = -1;
                try {
                    version = Integer.parseInt(key.substring(1));
                } catch (Exception e) {
                }
                if (AdlibSettings.getInstance().osVersion != version) {
                    result = false;
                } else {
                    result = true;
                }
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * find mediation idClass.
     *
     * @param adlibNetworkCode the string type.
     * @return mediation idClass.
     */
    private Method findDialogLoader(String adlibNetworkCode) {
        // Looks up the class that AdlibSettings maps to the network code, and its public
        // loadInterstitial(Context, Handler, String), the form used by the untimed
        // tryNextAdSource. A missing class or method is logged at debug level and gives null.
        Method result = null;
        String className = AdlibSettings.getInstance().getClassName(adlibNetworkCode);
        try {
            Class<?> loaderClass = Class.forName(className);
            @SuppressWarnings("rawtypes")
            Class[] argTypes = new Class[]{Context.class, Handler.class, String.class};
            try {
                result = loaderClass.getMethod("loadInterstitial", argTypes);
            } catch (NoSuchMethodException NE) {
                AdLogger.getInstance().debug(this.getClass(), NE);
            }
        } catch (ClassNotFoundException CNFE) {
            AdLogger.getInstance().debug(this.getClass(), CNFE);
        }
        return result;
    }

    /**
     * find mediation idClass.
     *
     * @param adlibNetworkCode the string type.
     * @return mediation idClass.
     */
    private Method findInterstitialLoader(String adlibNetworkCode) {
        // Same lookup for the timed walk, expecting loadInterstitial(Context, AdlibAdController,
        // Long, Handler, String) so the timeout can be passed as a Long.
        Method result = null;
        String className = AdlibSettings.getInstance().getClassName(adlibNetworkCode);
        try {
            Class<?> loaderClass = Class.forName(className);
            @SuppressWarnings("rawtypes")
            Class[] argTypes = new Class[]{Context.class, AdlibAdController.class, Long.class, Handler.class, String.class};
            try {
                result = loaderClass.getMethod("loadInterstitial", argTypes);
            } catch (NoSuchMethodException NE) {
                AdLogger.getInstance().debug(this.getClass(), NE);
            }
        } catch (ClassNotFoundException CNFE) {
            AdLogger.getInstance().debug(this.getClass(), CNFE);
        }
        return result;
    }

    /**
     * Retry pending load.
     */
    private void retryPendingLoad() {
        // Acts only while stopped is set, that is, after loadIgnoreList found no stored list.
        // enabled is passed as the now argument, and lastLoadedIndex is not reset, so the walk
        // continues from where it stood.
        if (stopped) {
            stopped = false;
            loadIgnoreList();
            tryNextAdSource(enabled, hidden);
        }
    }

    /**
     * Load ignore list.
     */
    private void loadIgnoreList() {
        // A null or empty "isch" leaves platformNames as it was and sets stopped. Otherwise the
        // list is cleared and refilled in array order, which is the order the sources are tried. A
        // malformed array keeps the codes read before the failure, and an unparseable string
        // leaves the list empty.
        String str = AdConfigManager.getInstance().getPrefStringKeyed(context, "isch", adlibKey);
        if (str == null || str.equals("")) {
            stopped = true;
        } else {
            platformNames.clear();
            try {
                JSONArray settinglist = new JSONArray(str);
                for (int i = 0; i < settinglist.length(); i++) {
                    String code = settinglist.getString(i);
                    platformNames.add(code);
                }
            } catch (JSONException E) {
            }
        }
    }

    /**
     * Check version.
     */
    private void checkVersion() {
        // Posts FlagSetTask on the main looper at most once while loaded stays true. It posts only
        // when the controller is not visible, a listener has been set through setListener and a
        // context is bound. The version comes from the stored "sch" configuration; a missing or
        // empty value, or unparseable JSON, posts nothing.
        if (visible) {
            return;
        }
        if (adLoader != null && context != null) {

            String str = AdConfigManager.getInstance().getPrefStringKeyed(context, "sch", adlibKey);
            if (str != null) {
                try {
                    JSONObject json = new JSONObject(str);
                    final String version = json.getString("version");

                    if (!loaded && version != null && !version.equals("")) {
                        loaded = true;
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new FlagSetTask(this, version));
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Uniform in 1..100, so rand <= p passes with probability p/100. A p of 30 passes draws 1 to
     * 30, p 0 never passes, and p 100 or more always passes.
     */
    private static int randomPercent() {
        Random random = new Random();
        int rand = random.nextInt(100);
        return rand + 1;
    }

    /**
     * Restart timer.
     */
    @Deprecated
    private void restartTimer() {
        // Same effect as restartInterstitialTimer.
        startInterstitialTimer();
    }

    /**
     * Cancel interstitial timer.
     */
    private void cancelInterstitialTimer() {
        // As with cancelDialogTimer, nulling the field lets startInterstitialTimer build a fresh
        // Timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        refreshTask = null;
    }

    /**
     * Cancel preload timer.
     */
    private void cancelPreloadTimer() {
        // Clears the dialog timer started by startDialogTimer, which shares the retry fields.
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer.purge();
            retryTimer = null;
        }
        retryTask = null;
    }

    /**
     * Checks if is interstitial ready.
     *
     * @return true, if is interstitial ready
     */
    private boolean isInterstitialReady() {
        // Not a pure check. getOrCreateCoreByClass with an empty position stamps
        // showInterstitial_date and shows a fresh cached interstitial when the context is an
        // Activity; otherwise it may restart the interstitial timer. The empty position is never
        // subject to the once-a-day limit.
        boolean exist = getOrCreateCoreByClass("");
        return exist;
    }

    /**
     * Releases ads, timers and the context.
     */
    @Override
    public final void onDestroy() {
        // Runs under the same lock as bindContext, initializeWithHandler, pause and onResume.
        // Timers are cancelled before destroy() and before context is nulled. Afterwards
        // loadAdWithInterval and loadDynamicView return at once, and tryNextAdSource sends no
        // request. Any exception is logged at debug level and ends the teardown where it occurred.
        try {
            synchronized (this) {
                cancelInterstitialTimer();
                cancelPreloadTimer();
                cancelDialogTimer();

                destroy();
                cancelConfigRefresh();
                context = null;
                AdConfigManager.getInstance().removeListener(this);

                // Native teardown removes the pending timeout runnable, drops queued ads, cancels
                // the load callback and clears loading, so a later query builds a new
                // NativeAdLoader from scratch.
                if (adTracker != null) {
                    NativeAdLoader tracker = adTracker;
                    if (tracker.handler != null) {
                        tracker.handler.removeCallbacksAndMessages(null);
                        tracker.handler = null;
                    }
                    if (tracker.adQueue != null) {
                        tracker.adQueue.clear();
                        tracker.adQueue = null;
                    }
                    if (tracker.nativeListener != null) {
                        tracker.nativeListener.cancel();
                    }
                    tracker.nativeListener = null;
                    tracker.listener = null;
                    tracker.displayListener = null;
                    tracker.loading = false;
                    adTracker = null;
                }
            }
        } catch (Exception e) {
            AdLogger.getInstance().debug(this.getClass(), e);
        }
    }

    /**
     * start configuration.
     *
     * @param sec     the sec
     * @param interval      the interval
     * @param count   the count
     * @param handler the handler
     */
    public final void loadAdWithInterval(int sec, int interval, int count, Handler handler) {

        // Does nothing until a context is bound.
        if (context == null) {
            return;
        }

        if (count < 10) {
            count = 10;
        } // can't less than 10 seconds.
        // Worked trace: loadAdWithInterval(30, 5, 3, h) raises count to 10 and schedules
        // AdRequestTimerTask(this, 30, 5, h) at once and then every 10000 ms.
        startCheckTimer(sec, interval, count, handler);

    }

    /**
     * Query dynamic view ad.
     *
     * @param width the width
     * @param height the height
     * @param listener listener
     */
    public final void loadDynamicView(int width, int height, Handler listener) {
        // Builds a dynamic-view InterstitialRequest for the given size and either sends one POST
        // for it or reports failure. Failure goes to notifyFailed when no media key or ad list is
        // available. The loader listener gets onFailed(0) when the URL or configuration is
        // missing, and onFailed(100) on an exception.
        if (context == null) {
            return;
        }
        com.rentanix.adlib.interstitial.InterstitialRequest req = new com.rentanix.adlib.interstitial.InterstitialRequest(context, this, width, height);
        if (!req.loading) {
            req.loading = true;
            req.handler = listener;
            if (req.adOptions != null) {
                req.adType = req.adOptions.getAdlibKey();
            }
            // The media key comes from the request's options; without one, nothing is sent.
            if (req.adType == null) {
                req.notifyFailed();
                return;
            } else {
                req.adLoader.mediaKey = req.adType;
            }

            // fillAdList is tried once when the list is empty, and failure is reported if the list
            // stays empty.
            if (req.adList == null || req.adList.size() == 0) {
                req.fillAdList();
            }

            if (req.adList == null || req.adList.size() == 0) {
                req.notifyFailed();
                return;
            }

            AdLogger.getInstance().debug(req.getClass(), "------------query (Dynamic View) -----------");
            req.loadCount = 0;
            try {
                AdLoader loader = req.adLoader;
                int adWidth = req.width;
                int adHeight = req.height;
                // A loader without a listener is only logged: no request and no failure report
                // follow.
                if (loader.listener == null) {
                    Log.e("ADLIB_SDK", "You must set ad listener before loading an ad.");
                } else {
                    try {
                        String url = AdConfigManager.getInstance().adConfig.getDynamicViewUrl();
                        // Parameters travel through a JSONObject that holds the listener object
                        // itself, and they are read back below to build the query: key, type 1,
                        // prod 2, width, height and dsp 1, plus house=Y for a house ad.
                        if (url != null && !url.equals("")) {
                            JSONObject params = new JSONObject();
                            params.put("adListener", loader.listener);
                            params.put("url", url);
                            params.put("mediaKey", loader.mediaKey);
                            params.put("type", 1);
                            params.put("prod", 2);
                            params.put("width", adWidth);
                            params.put("height", adHeight);
                            params.put("isHouseAd", loader.houseAd);
                            params.put("dsp", "1");
                            AdLogger.getInstance().debug(loader.getClass(),
                                    "isInitializedConfig() : " + AdConfigManager.getInstance().configInitialized);
                            // Sending needs an initialized configuration and an application
                            // context; otherwise the listener gets onFailed(0).
                            if (AdConfigManager.getInstance().configInitialized
                                    && AdConfigManager.getInstance().applicationContext != null) {
                                AdRequestCache cache = AdRequestCache.getInstance();
                                try {
                                    AdLoadListener adListener = (AdLoadListener) params.get("adListener");
                                    String requestUrl = params.getString("url");
                                    String key = params.getString("mediaKey");
                                    int type = params.getInt("type");
                                    int prod = params.getInt("prod");
                                    int paramWidth = params.getInt("width");
                                    int paramHeight = params.getInt("height");
                                    if (requestUrl != null && key != null && adListener != null) {
                                        Uri.Builder builder = AdConfigManager.getInstance().createUriBuilder(cache.context);
                                        builder.appendQueryParameter("key", key);
                                        builder.appendQueryParameter("type", String.valueOf(type));
                                        builder.appendQueryParameter("prod", String.valueOf(prod));
                                        builder.appendQueryParameter("width", String.valueOf(paramWidth));
                                        builder.appendQueryParameter("height", String.valueOf(paramHeight));
                                        builder.appendQueryParameter("dsp", params.getString("dsp"));
                                        if (!params.isNull("isHouseAd") && params.getBoolean("isHouseAd")) {
                                            builder.appendQueryParameter("house", "Y");
                                        }
                                        // The encoded query is appended to the URL only to form
                                        // the cache key; the request itself goes to requestUrl as
                                        // a POST, carrying the builder's parameters.
                                        String fullUrl = requestUrl + "?" + builder.build().getEncodedQuery();
                                        AdLogger.getInstance().debug(cache.getClass(), "send() url >> " + requestUrl);
                                        String cacheKey = AdConfigManager.getInstance().hashKey(fullUrl);
                                        CachedRequest responseHandler = new CachedRequest(cache, params, cacheKey);
                                        // 1 when a cached result answered the request
                                        int cached = 0;
                                        // A stored result for the same URL hash decides whether to
                                        // send. A pinned entry is dropped and the request goes
                                        // out. A 300 entry answers with onFailed(300) while its
                                        // retry delay runs. Any other status answers with
                                        // onFailed(status) until errorLifetimeSeconds pass; after
                                        // that it is dropped and the request goes out.
                                        if (cache.cache.containsKey(cacheKey)) {
                                            CacheEntry entry = cache.cache.get(cacheKey);
                                            Date date = new Date();
                                            if (entry.pinned) {
                                                if (entry.timestamp.getTime() < date.getTime() - entry.lifetimeSeconds * 1000) {
                                                    cache.cache.remove(cacheKey);
                                                    cached = 0;
                                                } else {
                                                    cache.cache.remove(cacheKey);
                                                    cached = 0;
                                                }
                                            } else if (entry.statusCode == 300) {
                                                // Retry window, with a delay of 60 s at
                                                // entry.retryIndex: an entry stored 20 s ago answers
                                                // onFailed(300) and blocks the request. One stored
                                                // 90 s ago falls through with cached still 0, so the
                                                // request is sent and the entry stays in the map.
                                                if (entry.timestamp.getTime() >= date.getTime()
                                                        - AdlibConstants.RETRY_DELAYS_SEC[entry.retryIndex] * 1000) {
                                                    cached = 1;
                                                    if (adListener != null) {
                                                        adListener.onFailed(entry.statusCode);
                                                        cached = 1;
                                                    }
                                                }
                                            } else if (entry.timestamp.getTime() < date.getTime() - entry.errorLifetimeSeconds * 1000) {
                                                cache.cache.remove(cacheKey);
                                                cached = 0;
                                            } else {
                                                cached = 1;
                                                if (adListener != null) {
                                                    adListener.onFailed(entry.statusCode);
                                                }
                                            }
                                        }
                                        // Only an uncached request reaches HttpRequestTask, and
                                        // CachedRequest receives the response together with the
                                        // params and cache key.
                                        if (cached == 0) {
                                            new HttpRequestTask(responseHandler).enqueue(requestUrl, builder, HttpMethod.POST);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Reports 100 only if the stored listener is also an
                                    // ExternalAdListener. A failed cast is ignored, and the error
                                    // is logged either way.
                                    try {
                                        ExternalAdListener exListener = (ExternalAdListener) params.get("adListener");
                                        if (exListener != null) {
                                            exListener.onFailed(100);
                                        }
                                    } catch (Exception e2) {
                                    }
                                    AdLogger.getInstance().warn(cache.getClass(),
                                            "[send] e:" + e.toString() + ", msg:" + e.getMessage());
                                }
                            } else {
                                loader.listener.onFailed(0);
                            }
                        } else {
                            loader.listener.onFailed(0);
                        }
                    } catch (Exception e) {
                        // Failures outside the send block, such as reading the dynamic view URL,
                        // report 100 to the loader listener.
                        loader.listener.onFailed(100);
                        AdLogger.getInstance().error(loader.getClass(), e);
                    }
                }
            } catch (Exception e) {
                // Any exception raised before the listener check ends in notifyFailed.
                AdLogger.getInstance().error(req.getClass(), e);
                req.notifyFailed();
            }
        }

    }

    /**
     * Loads the configuration and starts the interstitial and dialog timers.
     *
     * @param context the m context
     */
    @Override
    protected final void initialize(Context context) {

        // start dialog handler 설정.
        AdConfigManager nm = AdConfigManager.getInstance();

        // Only the controller registered as AdConfigManager's current listener installs the start
        // dialog handler.
        if(nm.isCurrentListener(this)) {
            AdCacheManager.getInstance().startDialogHandler = new StartDialogHandler(nm, this, context);
        }

        // config 요청을 가져오고 ...
        AdConfigManager.getInstance().loadConfig(context, adlibKey, this);

        // The current-listener check is repeated after loadConfig. StartInterstitialTask runs 500
        // ms later on the calling thread's Looper, and only when AdConfigManager is enabled and
        // "@start" is enabled in AdCacheManager. Exceptions here are swallowed.
        AdConfigManager nm1 = AdConfigManager.getInstance();
        try {
            if (nm1.isCurrentListener(this)) {
                if (nm1.enabled) {
                    if (AdCacheManager.getInstance().isEnabled("@start")) {
                        Handler h = new Handler();
                        h.postDelayed(new StartInterstitialTask(nm1, context, this), 500);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Timers resume only for ads shown recently. With getDelaySeconds() at 120, an
        // interstitial stamped 50 s ago restarts the interstitial timer, while one stamped 200 s
        // ago, or never, leaves it off. The dialog timer follows the same rule with its own date.
        long delay_millis = AdConfigManager.getInstance().adConfig.getDelaySeconds() * 1000;
        boolean inters_timer = isInterstitialShown(delay_millis);
        boolean dialog_timer = isDialogShown(delay_millis);
        if (inters_timer) {
            startInterstitialTimer();
        }
        if (dialog_timer) {
            startDialogTimer();
        }
    }

    /**
     * Binds the context and listener handler and starts the requests.
     *
     * @param context the context
     * @param handler the handler
     */
    @Override
    public final void initializeWithHandler(Context context, Handler handler) {
        // Under the lock, the context is stored before scheduleConfigRefresh and startRequests run
        // with it. Unlike bindContext, this keeps the initialized flag, skips checkVersion and
        // also stores the listener handler.
        try {

            synchronized (this) {
                addSurfaceView();
                listenerHandler = handler;

                pauseAdViews();
                this.context = context;
                scheduleConfigRefresh();
                startRequests();
            } // end of synchronized block

        } catch (OutOfMemoryError oom) {
            // After an OutOfMemoryError the timers and config refresh are torn down as in onDestroy,
            // but context stays bound.
            oom.printStackTrace();

            try {
                cancelInterstitialTimer();
                cancelPreloadTimer();
                cancelDialogTimer();

                destroy();
                cancelConfigRefresh();
            } catch (Exception e) {
                AdLogger.getInstance().debug(this.getClass(), e);
            }
        } catch (Exception e) {
            AdLogger.getInstance().debug(this.getClass(), e);
        }

    }

    /**
     * Starts load with listener.
     *
     * @param handler the handler
     */
    public final void loadAd(Handler handler) {
        // Untimed walk, not hidden; sources found here use the three-argument loadInterstitial
        // form.
        lastLoadedIndex = 0;
        refreshHandler = handler;
        // the sources' results reach the listener through ErrorHandler, which relays to callbackHandler
        callbackHandler = handler;
        enabled = true;
        hidden = false;
        ready = false;

        AdConfigManager.getInstance().putHandler(toString(), refreshHandler);

        loadIgnoreList();

        tryNextAdSource(true, false);
    }

    /**
     * Sets the listener.
     *
     * @param adLoader the ad loader
     */
    public final void setListener(AdCallbackListener adLoader) {
        // checkVersion does nothing while this listener is null.
        this.adLoader = adLoader;
    }

    /**
     * Load platform.
     *
     * @param mediaKey the media key
     */
    @Override
    public final void loadPlatform(String mediaKey) {
        // medi_key가 변경된 경우, 다시 설정한다.
        if(mediaKey != null) {
            // Re-initializes only for a new, different key, using the context already bound; a
            // null or unchanged key leaves everything as it is.
            if(this.adlibKey == null || !this.adlibKey.equals(mediaKey)) {
                this.adlibKey = mediaKey;
                initialize(context);
            }
        }
    }

    /**
     * Start dialog ad.
     *
     * @param cancelS    the cancel s
     * @param confirmS   the confirm s
     * @param exitS      the exit s
     * @param resolution resolution
     * @param listener   the listener
     */
    public final void showDialogAd(String cancelS, String confirmS, String exitS, int[] resolution, DialogListener listener) {

        // The dialog date is stamped before anything is shown, so isDialogShown reports true even
        // if the dialog then fails.
        long current = new Date().getTime();
        AdConfigManager.getInstance().putPrefLongKeyed(context, "showAdDialog_date", getAdlibKey(), current);
        try {
            // Created once on the first call and reused; later calls only overwrite its texts,
            // size fields and listener.
            if (requestHelper == null) {
                requestHelper = new AdConfirmDialog(context);
            }
            requestHelper.cancelText = cancelS;
            requestHelper.confirmText = confirmS;
            requestHelper.exitMessage = exitS;

            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // a dialog ad loaded within the last 10 minutes is shown, otherwise none
                int adMode = 0;
                Object adData = null;
                long adDate = 0;
                try {
                    adMode = responseJson.getInt("adMode");
                    adData = responseJson.get("adData");
                    adDate = responseJson.getLong("adDate");
                } catch (Exception e) {
                }

                // The cached dialog response is cleared before its age is checked, so each
                // response is offered at most once. A missing field leaves adDate 0, which counts
                // as stale.
                responseJson = null;
                long now = new Date().getTime();
                if (now - adDate > 600000) {
                    requestHelper.loadAd(0, null, null);
                } else {
                    requestHelper.loadAd(adMode, adData, getAdlibKey());
                }

                Handler handler = new Handler();
                // AdRefreshRunnable is posted 1 s later on the calling thread's Looper, in
                // portrait only.
                handler.postDelayed(new AdRefreshRunnable(this), 1000);
            } else {
                // In landscape no dialog ad is passed, and responseJson stays cached.
                requestHelper.loadAd(0, null, null);
            }

            // resolution holds ad width, ad height, button width, button height and padding, in
            // that order. A shorter array sets the fields it has and the index error is swallowed,
            // so {300, 250, 100} sets the first three.
            if (resolution != null) {
                try {
                    requestHelper.adWidth = resolution[0];
                    requestHelper.adHeight = resolution[1];
                    requestHelper.buttonWidth = resolution[2];
                    requestHelper.buttonHeight = resolution[3];
                    requestHelper.padding = resolution[4];
                } catch (Exception e) {
                }
            }
            requestHelper.listener = listener;
            // Any exception, including one from show(), is swallowed, so the caller gets no
            // failure signal.
            requestHelper.show();
        } catch (Exception e) {
        }

    }

    /**
     * Sets the started.
     *
     * @param hidden the hidden
     */
    public final void setStarted(boolean hidden) {
        // Untimed walk from the first source with a caller-chosen hidden flag; refreshHandler is
        // left unchanged.
        lastLoadedIndex = 0;

        // refresh 시작. (hidden으로 시작)
        enabled = true;
        this.hidden = hidden;
        ready = false;

        loadIgnoreList();

        tryNextAdSource(true, hidden);
    }

    /**
     * Try next ad source.
     *
     * @param now         the now
     * @param sec the sec
     * @param hidden the hidden
     */
    protected final void tryNextAdSource(boolean now, int sec, boolean hidden) {
        // Sends at most one request per call, and the loop skips past "7" entries that lose the
        // draw. With platformNames ["7", "3"] and percent 30, a draw of 57 moves to index 1 and
        // requests "3" through its reflected loader, while a draw of 12 requests "7". If every
        // remaining entry is a skipped "7", it returns with the index at the end and sends
        // nothing.
        int index;
        String networkCode;
        Method reqMethod;
        // "7" is only used when the random draw is within the configured percent; otherwise the next source is taken.
        while (true) {
            int size = platformNames.size();
            // 광고 소스가 없는 경우는 중단한다.
            if (size <= 0) {
                return;
            }
            index = lastLoadedIndex;
            // 모든 광고가 load 된 경우는 중단한다.
            if (index >= size) {
                return;
            }

            // stopped is cleared as soon as a source position exists, before any request is tried.
            stopped = false;

            networkCode = platformNames.get(index);
            reqMethod = null;

            if (!networkCode.equals("7")) {
                if (!networkCode.equals("711")) {
                    reqMethod = findInterstitialLoader(networkCode);
                }
                break;
            }
            if (randomPercent() <= AdConfigManager.getInstance().adConfig.getPercent()) {
                break;
            }
            lastLoadedIndex = index + 1;
        }

        // TimedErrorHandler is built with now, sec and hidden, and receives the source's result,
        // or -1 from the catches below.
        Handler surroundHandler = new TimedErrorHandler(this, now,
                sec, hidden);

        if (context != null) {
            // Timeout in milliseconds, so sec 8 gives 8000. It is passed to the request, or boxed
            // as a Long to the reflected loader.
            long timeout = sec * 1000;
            try {
                try {
                    // "7" and "711" both use InterstitialRequest, told apart by its last argument
                    // (false and true).
                    if (networkCode.equals("7")) {
                        InterstitialRequest req = new InterstitialRequest(context, this, timeout, false);
                        req.query(surroundHandler, now, hidden);
                    } else if (networkCode.equals("711")) {
                        InterstitialRequest req = new InterstitialRequest(context, this, timeout, true);
                        req.query(surroundHandler, now, hidden);
                    } else {
                        // If no loader method was found, reqMethod is null and this call throws.
                        // The catch reports -1, and the handler moves on to the following source.
                        reqMethod.invoke(this, context, this, new Long(timeout),
                                surroundHandler, getAdlibKey());
                    }
                } catch (IllegalArgumentException IAE) {
                    // invoke throws IllegalArgumentException when the arguments or the target do
                    // not fit the found method. Method.invoke ignores the target for a static
                    // method but needs a matching instance otherwise.
                    surroundHandler.sendEmptyMessage(-1);
                }
            } catch (Exception e) {
                // Also catches the InvocationTargetException that wraps an exception thrown inside
                // the loader.
                surroundHandler.sendEmptyMessage(-1);
            }
            // The index advances only when a context was present, so a call without a context
            // leaves the same source to be tried next.
            lastLoadedIndex = index + 1;
        }
    }

    /**
     * Sets the started.
     *
     * @param hidden  the hidden
     * @param handler the handler
     */
    public final void setStarted(boolean hidden, Handler handler) {
        // Untimed walk with a caller-chosen hidden flag and a new refresh handler registered under
        // toString().
        lastLoadedIndex = 0;
        refreshHandler = handler;

        // refresh 시작. (hidden으로 시작)
        enabled = true;
        this.hidden = hidden;
        ready = false;
        AdConfigManager.getInstance().putHandler(toString(), refreshHandler);

        loadIgnoreList();
        tryNextAdSource(true, hidden);
    }

    /**
     * Try next ad source.
     *
     * @param now the now
     * @param hidden the hidden
     */
    protected final void tryNextAdSource(boolean now, boolean hidden) {
        // Untimed twin of the timed walk. It uses the same "7" draw and index rules, but the
        // three-argument loader form, no timeout, and ErrorHandler as the receiver of results or
        // -1.
        int index;
        String networkCode;
        Method reqMethod;
        // "7" is only used when the random draw is within the configured percent; otherwise the next source is taken.
        while (true) {
            int size = platformNames.size();
            // 광고 소스가 없는 경우는 중단한다.
            if (size <= 0) {
                return;
            }
            index = lastLoadedIndex;
            // 모든 광고가 load 된 경우는 중단한다.
            if (index >= size) {
                return;
            }

            stopped = false;

            networkCode = platformNames.get(index);
            reqMethod = null;

            if (!networkCode.equals("7")) {
                if (!networkCode.equals("711")) {
                    reqMethod = findDialogLoader(networkCode);
                }
                break;
            }
            if (randomPercent() <= AdConfigManager.getInstance().adConfig.getPercent()) {
                break;
            }
            lastLoadedIndex = index + 1;
        }

        Handler surroundHandler = new ErrorHandler(this, now, hidden);
        if (context != null) {
            try {
                try {
                    if (networkCode.equals("7")) {
                        InterstitialRequest req = new InterstitialRequest(context, this, false);
                        req.query(surroundHandler, now, hidden);
                    } else if (networkCode.equals("711")) {
                        InterstitialRequest req = new InterstitialRequest(context, this, true);
                        req.query(surroundHandler, now, hidden);
                    } else {
                        // A null reqMethod throws here and is reported as -1 by the outer catch,
                        // as in the timed walk.
                        reqMethod.invoke(this, context, surroundHandler, getAdlibKey());
                    }
                } catch (IllegalArgumentException IAE) {
                    surroundHandler.sendEmptyMessage(-1);
                }
            } catch (Exception e) {
                surroundHandler.sendEmptyMessage(-1);
            }
            lastLoadedIndex = index + 1;
        }
    }

    /**
     * Show dialog.
     *
     * @param context the m context
     * @param position        the position
     */
    public final boolean showDialog(Context context, String position) {
        // Rules for the position are tried in list order, and the first that passes wins. A rule
        // passes when its condition matches the OS version, its count (read with the argument
        // context) is below maxCount, a 1..100 draw is within its probability, and AdlibSettings
        // supports its id. A probability of 40 shows on a draw of 25 and moves to the next rule on
        // 73. An unknown position returns false.
        boolean result = false;
        ArrayList<DialogRule> list = AdCacheManager.getInstance().dialogRules.get(position);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DialogRule s = list.get(i);
                String dialogId = s.id;
                String key = s.condition;
                boolean creatable = getOrCreateCoreByKey(key);
                if (creatable) {
                    int count = AdCacheManager.getDialogCount(context,
                            dialogId);
                    if (count < s.maxCount) {
                        // 확률추첨을 한다.
                        int rand = randomPercent();
                        // success rate
                        if (rand <= s.probability) {
                            if (AdlibSettings.getInstance().isPlatformSupported(s.id)) {
                                String id = s.id;
                                // Counting and launching use the bound context, not the argument.
                                // Without one nothing is started, yet the method still returns
                                // true and stops at this rule.
                                Context ctx = this.context;
                                if (ctx != null) {
                                    int shownCount = AdCacheManager.getInstance().getDialogCount(ctx, id);
                                    // A stored count of -1 is left as it is and not incremented.
                                    if (shownCount != -1) {
                                        shownCount++;
                                        AdCacheManager.setDialogCount(ctx, id, shownCount);
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "dialog");
                                    bundle.putString("did", id);
                                    Intent intent = new Intent(ctx, AdlibDialogActivity.class);
                                    intent.putExtras(bundle);
                                    ctx.startActivity(intent);
                                }
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * pause.
     */
    @Override
    protected final void pause() {
        // Builds adSchedule from the stored "sch" configuration, once until onMessageReceived
        // clears paused. A missing or unparseable configuration returns without setting paused, so
        // a later call tries again.
        synchronized (this) {
            if (paused) {
                return;
            }

            String str = AdConfigManager.getInstance().getPrefStringKeyed(context, "sch", adlibKey);
            if (str == null) {
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                return;
            }

            // One shared item of type "7" with priority 20; with optimization "Y", this same
            // object is inserted before every setting entry.
            AdQueueItem rate_item = new AdQueueItem(this);

            rate_item.type = "7";
            rate_item.priority = 20;

            boolean optimize = false;

            try {
                String op_key = json.getString("optimization");
                if (op_key.equals("Y")) {
                    optimize = true;
                }
            } catch (Exception e) {
            }


            try {
                JSONArray settinglist = json.getJSONArray("setting");
                if (settinglist != null) {
                    // Rotation state restarts together with the new schedule.
                    rotationIndex = 0;
                    nextRequestTime = 0;
                    completedCount = 0;

                    adSchedule.clear();
                    // Settings [{aid "3", sec 10}, {aid "5", sec 15}] with optimization give 7/20,
                    // 3/10, 7/20, 5/15; without it they give 3/10, 5/15. sec goes through Double,
                    // so "12.7" becomes 12.
                    for (int i = 0; i < settinglist.length(); i++) {

                        if (optimize) {
                            adSchedule.add(rate_item);
                        }
                        JSONObject setting = settinglist.getJSONObject(i);
                        final AdQueueItem item = new AdQueueItem(this);
                        item.type = setting.get("aid").toString();
                        item.priority = (int) Double.parseDouble(setting
                                .get("sec").toString());

                        adSchedule.add(item);
                    }
                }

            } catch (Exception e) {
                // A bad entry returns before paused is set, leaving adSchedule with the entries
                // added so far.
                return;
            }


            paused = true;
        }

    }

    /**
     * Shows the exit dialog or exit interstitial when the activity is finishing, then stops refreshing.
     *
     * @param context the context
     */
    @Override
    public final void onResume(Context context) {
        // Marks the controller initialized and resumes ad views. For a finishing Activity it also
        // tries the "@exit" dialog and then the "@exit" interstitial, after which refreshing
        // stops. Both exit steps need this controller to be AdConfigManager's current listener,
        // and their exceptions are swallowed.
        try {
            synchronized (this) {
                initialized = true;

                resumeAdViews();

                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        AdConfigManager nm = AdConfigManager.getInstance();
                        try {

                            if (nm.isCurrentListener(this)) {
                                if (((Activity) context).isFinishing()) {
                                    // The dialog result only goes to the log; the exit
                                    // interstitial is tried next either way.
                                    boolean result = showDialog(context, "@exit");
                                    AdLogger.getInstance().debug(nm.getClass(), "showEndDialog : " + result);
                                }
                            }
                        } catch (Exception e) {
                        }

                        nm = AdConfigManager.getInstance();
                        try {
                            if(nm.isCurrentListener(this)) {
                                if(((Activity) context).isFinishing()) {
                                    boolean done = false;
                                    // If the exit interstitial is not started, the configuration
                                    // is reset and dravibex data is cleared. When it is started,
                                    // both are left in place.
                                    if (AdCacheManager.getInstance().isEnabled("@exit")) {
                                        done = getOrCreateCoreByClass("@exit");
                                        AdLogger.getInstance().debug(nm.getClass(), "showEndInterstitialAd : " + done);
                                    }
                                    if (!done) {
                                        AdConfigManager.reset();
                                        DravibexManager.getInstance().deleteStaleResources(context);
                                    }
                                }
                            }
                        } catch(Exception e) {
                        }
                    }
                }

                // Runs for any context, finishing or not.
                stopRefresh();
            }

        } catch (Exception e) {
            AdLogger.getInstance().debug(this.getClass(), e);
        }
    }

    /**
     * Preload.
     *
     * @param handler 핸들러
     */
    public final void preload(Handler handler) {

        // The handler is stored before isInterstitialReady runs, so a shown cached interstitial
        // sends its what=1 "ADLIBr" message to it. When getOrCreateCoreByClass returns false, -1
        // follows, even if a what=1 message was already sent for a non-Activity context.
        timeoutHandler = handler;

        AdConfigManager.getInstance().putHandler(toString() + "_preload", timeoutHandler);

        boolean result = isInterstitialReady();

        if (!result && timeoutHandler != null) {
            timeoutHandler.sendEmptyMessage(-1);
        }

    }

    /**
     * Shows the cached interstitial for the given position.
     *
     * @param positionId the position
     * @return true, if the interstitial was started
     */
    public final boolean getOrCreateCoreByClass(String positionId) {
        // Stamps showInterstitial_date on every call, shown or not, and isInterstitialShown reads
        // it. "@start" and "@exit" are skipped when the display limit is on and the stored
        // inters_display_date equals today's yyyyMMdd string; this method only reads that date.
        // Any other position, including "", is not limited.
        boolean result = false;

        Date now = new Date();
        AdConfigManager.getInstance().putPrefLongKeyed(context, "showInterstitial_date", getAdlibKey(), now.getTime());

        boolean display = true;
        if(positionId.equals("@start") || positionId.equals("@exit")) {
            if (AdConfigManager.getInstance().adConfig.isDisplayLimited()){
                // @start, @exit는 하루에 1회만 보여주기 위해 아래와 같이 처리한다.
                String value = AdConfigManager.getInstance().getPrefStringKeyed(context, "inters_display_date", getAdlibKey());
                if(value != null && value.length() == 8) {
                    // compare stored date with current date.
                    String postfix = new SimpleDateFormat("yyyyMMdd").format(now);
                    if(value.equals(postfix)) {
                        display = false;
                    }
                }
            }
        }

        if (display) {
            // 최근에 받았던 전면광고를 표시해주도록 한다.
            if (hasCachedInterstitial()) {
                // 응답캐시를 표시해준다.

                int adMode = 0;
                String data = null;
                try {
                    adMode = configJson.getInt("adMode");
                    // adMode 31 and 11 carry adData as a JSON object, passed on as its string
                    // form, and 21 carries a string. Any other mode, or a read error, passes data
                    // as null.
                    if (adMode == 31 || adMode == 11) {

                        JSONObject jsonData = configJson.getJSONObject("adData");
                        data = jsonData.toString();
                    } else if (adMode == 21) {
                        data = configJson.getString("adData");
                    }
                } catch (Exception e) {
                }
                // 응답캐시로 interstitial 광고를 표시해준다.
                try {
                    // The success message goes out before the context check, so it is sent even
                    // when no activity is started.
                    if (timeoutHandler != null) {
                        timeoutHandler.sendMessage(Message.obtain(timeoutHandler, 1, "ADLIBr"));
                    }
                    if (context instanceof Activity) {
                        // Cleared so the cached interstitial is shown at most once; the timer
                        // restarts for every position except "@exit".
                        configJson = null;
                        if (!positionId.equals("@exit")) {
                            startInterstitialTimer();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("type", "interstitial");
                        bundle.putBoolean("isFull", true);
                        bundle.putString("position", positionId);
                        bundle.putString("amc", toString());
                        bundle.putBoolean("preload", true);
                        bundle.putString("mediaKey", getAdlibKey());

                        bundle.putInt("adMode", adMode);

                        bundle.putString("data", data);

                        // intent로 interstitial을 띄운다.
                        Intent intent = new Intent(context, AdlibDialogActivity.class);
                        intent.putExtras(bundle);

                        Handler h;
                        boolean isInitialized = AdOverlayManager.getInstance().isInitialized();
                        // With AdOverlayManager initialized, the start is delayed 100 ms through
                        // StartActivityRunnable on the calling thread's Looper; otherwise the
                        // activity starts at once.
                        if(isInitialized) {
                            h = new Handler();
                            h.postDelayed(new StartActivityRunnable(this, intent), 100);

                        } else{
                            ((Activity) context).startActivity(intent);
                        }

                        // true only after the Activity branch; a non-Activity context returns
                        // false and keeps configJson.
                        result = true;
                    }
                } catch (Exception e) {
                }
            } else {

                // Reached when nothing fresh is cached. configJson may have just been cleared as
                // stale by hasCachedInterstitial; if it is still set because there is no context
                // or no network, no timer starts.
                if (configJson == null && !positionId.equals("@exit")) {
                    // 응답이 하나도 없는 상태이므로, start timer만 작동시켜준다.
                    startInterstitialTimer();
                }


            }


        }

        return result;

    }

    /**
     * start requests.
     */
    @Override
    protected final void startRequests() {
        // Allows a single AdRefreshThread per controller: nothing starts without a container or
        // while refreshThread is set. nextRequestTime is kept when the current platform is "7" or
        // "711". Otherwise it is reset to 0, which also happens when currentPlatform is null and
        // the comparison throws.
        if (container != null && refreshThread == null) {
            try {
                if (currentPlatform.equals("7")
                        || currentPlatform.equals("711")) {

                } else {
                    nextRequestTime = 0;
                }
            } catch (Exception e) {
                nextRequestTime = 0;
            }

            refreshThread = new AdRefreshThread(this);
            refreshThread.start();
        }
    }

    /**
     * Binds the context and starts the requests.
     *
     * @param m_context the m context
     */
    @Override
    public final void bindContext(Context m_context) {
        // checkVersion runs before the lock, and only after a configuration was received.
        // initialized is cleared here and set again by onResume. An OutOfMemoryError tears down
        // the timers and config refresh as in initializeWithHandler.
        try {
            if (active) {
                checkVersion();
            }
            synchronized (this) {
                addSurfaceView();
                initialized = false;

                pauseAdViews();
                this.context = m_context;
                scheduleConfigRefresh();
                startRequests();
            } // end of synchronized block
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();

            try {
                cancelInterstitialTimer();
                cancelPreloadTimer();
                cancelDialogTimer();

                destroy();
                cancelConfigRefresh();
            } catch (Exception e) {
                AdLogger.getInstance().debug(this.getClass(), e);
            }
        } catch (Exception e) {
            AdLogger.getInstance().debug(this.getClass(), e);
        }

    }

    /**
     * Load from cache.
     *
     * @param handler the handler
     */
    public final void loadFromCache(Handler handler) {

        // Asks InterstitialPreRequest with the dialog flag true, the same kind of request
        // preloadDialog makes, and delivers the answer to an AdLoadHandler that wraps the caller's
        // handler. Nothing is sent without a context.
        AdLoadHandler h = new AdLoadHandler(this, handler);
        if (context != null) {
            InterstitialPreRequest req = new InterstitialPreRequest(context, this, true);
            req.query(h);
        }
    }

    /**
     * Message received.
     *
     * @param json message
     */
    @Override
    public final void onMessageReceived(String json) {
        // "sch" is stored only for a JSON object whose "setting" value parses as a JSON array. Any
        // failure there breaks out of the parse block, which skips the ignore list, location and
        // dialog settings but still runs the tail below.
        parse:
        {
            JSONObject ret;
            try {
                String configurationStr;
                ret = new JSONObject(json);
                /**
                 * Inject current time for server time delta calculation
                 */
                ret.put("now", (new Date().getTime()));
                configurationStr = ret.toString();

                try {
                    String medi_url = ret.getString("medi_url");
                    // A missing "medi_url" sets the tracker's key to null.
                    ImpressionTracker.getInstance(context).setAppKey(medi_url);
                } catch(Exception e) {
                    ImpressionTracker.getInstance(context).setAppKey((String)null);
                }

                // the setting list must be a valid JSON array
                new JSONArray(ret.getString("setting"));

                AdConfigManager.getInstance().putPrefStringKeyed(context, "sch", adlibKey, configurationStr); // medi_key 별로 저장필요.
            } catch (Exception e) {
                break parse;
            }

            // "isetting" becomes the stored "isch" source list; when it is absent, the previous
            // list stays.
            try {
                String mStrIgnore = ret.getString("isetting");
                AdConfigManager.getInstance().putPrefStringKeyed(context, "isch", adlibKey, mStrIgnore); // medi_key 별로 저장필요.
            } catch (Exception e) {
            }

            try {

                String location_key = ret
                        .getString("location");

                // Only "N" turns location off; any other value, or a missing key, turns it on.
                if (location_key.equals("N")) {
                    AdlibSettings.getInstance().locationEnabled = false;
                } else {
                    AdlibSettings.getInstance().locationEnabled = true;
                }
            } catch (Exception e) {
                try {
                    AdlibSettings.getInstance().locationEnabled = true;
                } catch (Exception e2) {
                    break parse;
                }
            }

            // dialog 설정을 파싱해서 AdCacheManager에 넘겨준다.
            try {
                // Missing "inters" rules are parsed as an empty string. A missing "dlg" ends the
                // dialog step, and a non-empty one also needs "dlg_url".
                try {
                    String inters = ret.getString("inters");
                    AdCacheManager.getInstance().parseRules(inters);
                } catch (Exception e) {
                    AdCacheManager.getInstance().parseRules("");
                }
                String dialog = ret.getString("dlg");
                if (!dialog.equals("")) {
                    AdlibSettings.getInstance().dialogUrl = ret.getString("dlg_url");

                    String dialog_campaign = AdConfigManager.getInstance().getPrefStringKeyed(context, "campaign", adlibKey);
                    boolean update_campaign = false;
                    // A stored campaign that differs from "dlg", or none stored, triggers
                    // saveCampaign; an equal one calls setCampaign with false.
                    if (!dialog_campaign.equals("")) {
                        if (!dialog.equals(dialog_campaign)) {
                            update_campaign = true;
                        }
                    } else {
                        update_campaign = true;
                    }
                    if (update_campaign) {
                        // 캠페인이 변경된 경우 campaign 정보를 저장한다.
                        AdlibSettings.getInstance().saveCampaign(adlibKey, dialog);
                    } else {
                        AdCacheManager.getInstance().setCampaign(context, adlibKey, false);
                    }

                }
            } catch (Exception e) {
            }
        }
        // Runs even when parsing failed. paused false lets the next pause() rebuild adSchedule,
        // active true lets bindContext call checkVersion, and a load that found no source list is
        // retried.
        paused = false;
        active = true;
        checkVersion();

        // pending load가 보류된 경우는, 다시 시도해 준다.
        retryPendingLoad();

    }

    /**
     * Load ad now.
     */
    public final void loadAdNow() {
        // Untimed walk from the first source, not hidden, with handlers left unchanged.
        lastLoadedIndex = 0;

        enabled = true;
        hidden = false;
        ready = false;
        loadIgnoreList();
        tryNextAdSource(true, false);
    }

    /**
     * restart interstitial timer.
     */
    public final void restartInterstitialTimer() {
        // Cancels and restarts the interstitial timer, which fires its task at once.
        startInterstitialTimer();
    }

    /**
     * Checks for cached interstitial.
     *
     * @return true, if successful
     */
    public final boolean hasCachedInterstitial() {
        // Fresh means younger than 600000 ms: an adDate 5 minutes old gives 300000 and true, while
        // 11 minutes clears configJson and gives false. Without a context, a network or
        // configJson, it returns false and leaves configJson untouched.
        boolean result = false;
        // configJson이 있는지, 혹은 configJson의 유효시간이 지났는지 체크해준다.
        if (context == null) {
            return result;
        }
        if (!AdConfigManager.getInstance().isNetworkConnected(context)) {
            return result;
        }

        if(configJson == null) {
            return result;
        }

        long adDate = 0;
        try {
            adDate = configJson.getLong("adDate");
        } catch (Exception e1) {
        }

        long now = new Date().getTime();

        if (now - adDate > 600000L) {
            configJson = null;
        } else {
            result = true;
        }

        return result;
    }

}
