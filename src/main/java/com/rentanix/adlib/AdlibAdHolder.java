/*
 * Drives one ad unit. It keeps the context and ad key, a HandlerBannerAd request built from that
 * key, an optional container and the current DravibexAdController. queryAd closes any shown view,
 * builds a PreloadRequest and posts its load on a lazily created Handler. stop pauses the view and
 * scheduleRefresh re-lays it out. destroy cancels pending posts, closes the view and tears down
 * the request. init must run before anything else, since queryAd, setFlag and destroy rely on the
 * context or request it sets.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.e.preload.DravibexAdController;
import com.rentanix.adlib.e.preload.PreloadRequest;
import com.rentanix.adlib.e.preload.PreloadRetryRunnable;
import com.rentanix.adlib.e.preload.PreloadRunnable;
import com.rentanix.adlib.http.AdLogger;

/**
 * Controller for a single ad unit: loading, refreshing, pausing and destroying its ad view.
 */
public final class AdlibAdHolder {
    private AdEventListener listener = null;
    private FrameLayout container = null;
    private Context context;
    public DravibexAdController adView = null;
    /**
     * Created on the first posted load and reused afterwards, so destroy can cancel every load
     * posted through it with one call.
     */
    private Handler handler = null;

    public String adKey;
    public HandlerBannerAd request;

    /**
     * Defaults to banner code 1; load and refreshIfLoaded both pass this value to queryAd.
     */
    private int adType = AdTypeCode.TYPE_BANNER;

    private void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Both constructors run this first, so request is never null once an instance exists.
     */
    private void init(Context context, String adKey) {
        this.context = context;
        this.adKey = adKey;
        this.request = new HandlerBannerAd(this.adKey);
        this.request.attachContext(this.context);
        this.request.bindContext(this.context);
    }

    /**
     * Sets the ad event listener passed to each new ad request.
     *
     * @param listener the AdEventListener to set
     */
    private void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    private void setFlag(boolean flag) {
        this.request.flag = flag;
    }

    /**
     * Creates a new AdlibAdHolder instance with the given context and ad key.
     *
     * @param context the Android Context
     * @param adKey the ad unit key
     */
    private AdlibAdHolder(Context context, String adKey) {
        this.init(context, adKey);
        this.container = null;
    }

    private AdlibAdHolder(Context context, String adKey, FrameLayout container) {
        this.init(context, adKey);
        this.container = container;
    }

    private void load() {
        queryAd(this.adType);
    }

    private static DravibexAdController getAdView(AdlibAdHolder controller) {
        return controller.adView;
    }

    /**
     * Without a context nothing happens. Otherwise the current view is closed and cleared before a
     * fresh PreloadRequest is built.
     */
    private void queryAd(final int adType) {
        if (context != null) {
            if (adView != null) {
                adView.close();
                adView = null;
            }
            final PreloadRequest preLoader;
            // A holder made with a container passes it to the three-argument PreloadRequest
            // constructor; otherwise the two-argument one is used.
            if (this.container == null) {
                preLoader = new PreloadRequest(context, this);
            } else {
                preLoader = new PreloadRequest(context, this, this.container);
            }
            AdEventListener callback = this.listener;
            // The load steps run only while loading is false, and loading is set to true before
            // the other fields are filled in.
            if (!preLoader.loading) {
                preLoader.loading = true;
                preLoader.adType = adType;
                preLoader.callback = callback;
                // ad load
                if (preLoader.request != null) preLoader.mediaKey = preLoader.request.adKey;
                // With no media key the request reports state 0 and nothing is posted; if
                // preLoader.request was null, mediaKey keeps whatever value it already had.
                if (preLoader.mediaKey == null) {
                    preLoader.notifyState(0);
                } else {
                    preLoader.loader.mediaKey = preLoader.mediaKey;
                    preLoader.loader.cacheable = false;
                    AdLogger.getInstance().debug(preLoader.getClass(), "------------query (Icon) -----------");
                    // Both the 500 ms load and the 1000 ms retry go through the shared handler, so
                    // destroy cancels either one while it is still pending.
                    if (AdConfigManager.getInstance().configLoaded) {
                        if (handler == null) handler = new Handler();
                        handler.postDelayed(new PreloadRunnable(preLoader), 500);
                    } else {
                        if (handler == null) handler = new Handler();
                        handler.postDelayed(new PreloadRetryRunnable(preLoader), 1000);
                    }
                }
            }
        }
    }

    /**
     * Only pauses the inner dravibex view; the view is neither closed nor cleared.
     */
    private void stop() {
        if (this.adView != null) {
            if (this.adView.dravibex != null) {
                this.adView.dravibex.pause();
            }
        }
    }

    /**
     * Uses a fresh Handler, not the shared field, so destroy does not cancel this post. Once
     * destroy has cleared adView, RefreshRunnable finds it null and skips the relayout.
     */
    private void scheduleRefresh() {
        new Handler().postDelayed(new RefreshRunnable(this), 300L);
    }

    /**
     * Closes the view and then calls request.onDestroy(). Without a context it does nothing.
     */
    private void destroy() {
        if (this.context != null) {
            if (this.handler != null) {
                // Drops every pending PreloadRunnable or retry before the view is closed, so no
                // queued load starts after teardown.
                this.handler.removeCallbacksAndMessages(null);
            }
            if (this.adView != null) {
                this.adView.close();
                this.adView = null;
            }
            this.request.onDestroy();
        }
    }

    /**
     * Re-queries only while a view is showing; queryAd then closes that view before loading its
     * replacement.
     */
    private void refreshIfLoaded() {
        if (this.adView != null) queryAd(this.adType);
    }
}
