/*
 * Shows a full-screen interstitial through a dialog activity, using ad data cached by a preload.
 * preload registers the caller's handler with the config manager, then queries for new data unless
 * the cached JSON is under ten minutes old; InterstitialPreloadHandler stores the reply in
 * configJson and notifies the caller. showInterstitial checks the context, network and cache age,
 * picks the payload by adMode, starts the activity and clears the cache, so each load is shown
 * once. pause swaps the schedule for a single fixed entry, and startRequests will not start a
 * second refresh thread while one is set.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.Date;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.e.request.InterstitialPreRequest;
import com.rentanix.adlib.http.AdLogger;

/**
 * <h1>InterstitialAdCore</h1>
 * SDK 레벨의 인터스티셜 광고를 노출하는 클래스
 */
public final class InterstitialAdCore extends AdlibAdController {

    /**
     * Instantiates a new Ad core interstitial.
     */
    public InterstitialAdCore() {
        super();
    }


    /**
     * Instantiates a new Ad core interstitial.
     *
     * @param adlibKey the adlib key
     */
    public InterstitialAdCore(final String adlibKey) {
        this();
        this.adlibKey = adlibKey;
    }
    /**
     * True only with a context, a reachable network and cached JSON under ten minutes old. A stale
     * cache is also dropped here as a side effect. The do/while(false) lets each failed check
     * break straight to the return.
     */
    private boolean isAdValid() {
        boolean result = false;

        do {
            if(context == null)
                break;

            if(!AdConfigManager.getInstance().isNetworkAvailable(context))
                break;

            if(configJson == null) {
                break;
            } else {
                result = true;
                long adDate = 0L;
                try {
                    // A missing or unreadable adDate leaves 0, which reads as long expired and
                    // forces a refetch.
                    adDate = configJson.getLong("adDate");
                } catch (Exception e) { }


                //만료시간체크 10분이상 넘어간경우는 새로 받아온다.
                if(new Date().getTime() - adDate > 10L * 60L * 1000L) {
                    // Example: data fetched at time T is checked at T plus 11 minutes; the 660000
                    // ms gap exceeds 600000, so the cache is discarded.
                    configJson = null;
                    result = false;
                    break;
                }
            }
        } while(false);

        return result;
    }

    @Override
    public final void onDestroy() {
        try {
            synchronized (this) {
                // The base teardown runs first; then the context is cleared and the core is
                // removed as a config listener.
                destroy();
                this.context = null;
                AdConfigManager.getInstance().removeListener(this);
            }
        } catch (Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }

    @Override
    protected final void initialize(Context context) {
        // The core itself is passed as the listener for the loaded config, with no forwarding
        // handler in between.
        AdConfigManager.getInstance().loadConfig(
                context,
                this.adlibKey,
                this
        );
    }

    @Override
    public final void initializeWithHandler(Context context, Handler handler) {
        try {
            synchronized (this) {
                addSurfaceView();
                listenerHandler = handler;
                // Ad views are paused before the context is replaced and requests are started
                // again.
                pauseAdViews();
                this.context = context;
                startRequests();
            }
        } catch(Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }

    /**
     * Preload.
     *
     * @param handler the handler
     */
    protected final void preload(Handler handler) {
        // The handler later receives -1 on failure or 1 when new data arrives, both relayed by
        // InterstitialPreloadHandler.
        timeoutHandler = handler;

        // The key is built from toString(), the same string that showInterstitial passes to the
        // dialog activity as amc.
        AdConfigManager.getInstance().putHandler(this.toString() + "_preload", timeoutHandler);

        // 유효한 데이타 존재하는 경우
        if(configJson != null) {

            long adDate = 0L;
            try {
                adDate = configJson.getLong("adDate");
            } catch (Exception e) { }

            //만료시간체크 10분이상 넘어간경우는 새로 받아온다.
            if((new Date().getTime() - adDate) <= 10L * 60L * 1000L) {
                // Cached data at most 600000 ms old makes the method return without querying, so
                // the handler gets no new message.
                return;
            }

            // Stale data is discarded before requesting again.
            configJson = null;

        }

        InterstitialPreloadHandler loadHandler = new InterstitialPreloadHandler(this);
        // context must already be bound. The result reaches loadHandler, which is created on, and
        // so needs, the calling thread's Looper.
        InterstitialPreRequest preRequest = new InterstitialPreRequest(context, this, false);
        preRequest.query(loadHandler);

    }

    /**
     * Show interstitial.
     */
    public final void showInterstitial() {
        // Returns silently when the check fails; the check may also have cleared a stale cache.
        if(isAdValid() == false) {
            return;
        }

        String adData = null;
        int adMode = 0;
        try {
            // adMode selects how adData is read: 31 and 11 as an object turned into text, 21 as a
            // plain string. Any other mode, or a parse error, leaves data null, while adMode keeps
            // whatever was read (0 if the read itself failed).
            adMode = configJson.getInt("adMode");
            if(adMode == 31) {
                adData = configJson.getJSONObject("adData").toString();
            } else if(adMode == 21) {
                adData = configJson.getString("adData");
            } else if(adMode == 11) {
                adData = configJson.getJSONObject("adData").toString();
            }
        } catch (Exception e) { }

        try {
            // The dialog starts only from an Activity context; with any other context nothing is
            // shown and the cached data is kept.
            if(context instanceof Activity) {
                Bundle extras = new Bundle();
                extras.putString("type", "interstitial");
                extras.putBoolean("isFull", true);
                // amc carries this core's toString(), which is the prefix of the handler key
                // registered in preload.
                extras.putString("amc", this.toString());
                extras.putBoolean("preload", true);
                extras.putString("mediaKey", getAdlibKey());
                extras.putInt("adMode", adMode);
                extras.putString("data", adData);

                Intent webIntent = new Intent(context, AdlibDialogActivity.class);
                webIntent.putExtras(extras);
                ((Activity)context).startActivity(webIntent);
                // Clearing after launch means a second show needs a new preload first.
                configJson = null;
            }
        } catch (Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }

    @Override
    public final void loadPlatform(final String adKey) {
        this.adlibKey = adKey;
    }

    @Override
    public final void onResume(Context context) {
        try {
            synchronized (this) {
                resumeAdViews();
                stopRefresh();
            }
        } catch (Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }

    @Override
    protected final void pause() {
        synchronized (this) {
            // Once paused, further calls return without touching the schedule.
            if(paused) {
                return;
            }
            AdQueueItem pausedQueueItem = new AdQueueItem(this);
            pausedQueueItem.type = "7";
            pausedQueueItem.priority = 20;
            // The schedule is reset to a single entry of type 7 at priority 20, with the rotation
            // index and next request time zeroed.
            rotationIndex = 0;
            nextRequestTime = 0L;
            adSchedule.clear();
            adSchedule.add(pausedQueueItem);
            paused = true;
        }
    }

    @Override
    protected final void startRequests() {
        // Nothing starts without a container, and a non-null refreshThread blocks starting a
        // second one.
        if(container == null)
            return;
        if(this.refreshThread != null)
            return;
        this.nextRequestTime = 0L;
        this.refreshThread = new AdRefreshThread(this);
        this.refreshThread.start();
    }

    @Override
    public final void bindContext(Context context) {
        try {
            synchronized (this) {
                this.addSurfaceView();
                this.pauseAdViews();
                this.context = context;
                this.startRequests();
            }
        } catch(Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }
}
