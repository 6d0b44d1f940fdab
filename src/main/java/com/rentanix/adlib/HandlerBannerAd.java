/*
 * A banner controller that reports ad events through an Android Handler supplied by the caller.
 * initialize asks the config manager to load settings for the key, with replies routed through a
 * forwarding handler that passes messages on to the caller's handler. Binding a context adds the
 * surface view and stores the context under the object's lock. Starting requests, pausing and
 * resuming change nothing here.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.os.Handler;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;

/**
 * Handler로 광고 이벤트를 전달하는 광고 컨트롤러.
 */
public final class HandlerBannerAd extends AdlibAdController {

    /**
     * The Handler.
     */
    Handler handler;

    /**
     * Instantiates a new Handler banner ad.
     *
     * @param adlibKey           the adlib key
     */
    public HandlerBannerAd(String adlibKey) {
        // With this constructor handler stays null, so the forwarding handler drops every message
        // other than -1.
        this.adlibKey = adlibKey;
    }

    /**
     * Instantiates a new Handler banner ad.
     *
     * @param adlibKey           the adlib key
     * @param listenerHandler      the handler
     */
    public HandlerBannerAd(String adlibKey, Handler listenerHandler) {
        this.adlibKey = adlibKey;
        this.handler = listenerHandler;
    }

    @Override
    public final void onDestroy() {
        try {
            synchronized (this) {
                // Clearing handler under the lock stops the forwarding handler from relaying, and
                // the controller is then removed as a config manager listener.
                this.context = null;
                this.handler = null;
                AdConfigManager.getInstance().removeListener(this);
            }
        } catch (Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }

    @Override
    protected final void initialize(Context context) {
        // A new forwarding handler is made per call and binds to the calling thread's Looper, so
        // this must run on a thread that has one.
        AdForwardHandler loadHandler = new AdForwardHandler(this, context);

        AdConfigManager.getInstance().loadConfigWithHandler(
                context,
                this.adlibKey,
                this,
                loadHandler
        );
    }

    @Override
    public final void initializeWithHandler(Context context, Handler handler) {
        try {
            synchronized (this) {
                addSurfaceView();
                // listenerHandler is a base controller field, separate from handler, which
                // receives the forwarded messages.
                this.listenerHandler = handler;
                this.context = context;
            }
        } catch(Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }

    @Override
    protected final void startRequests() {
    }

    @Override
    public final void loadPlatform(final String adKey) {
        // Only records the new key; no load is started.
        this.adlibKey = adKey;
    }

    @Override
    public final void bindContext(Context context) {
        try {
            synchronized (this) {
                this.addSurfaceView();
                this.context = context;
            }
        } catch(Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }

    @Override
    public final void onResume(Context context) {
        try {
            // The empty block still waits for the object's lock but changes nothing.
            synchronized (this) {
            }
        } catch (Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }

    @Override
    protected final void pause() {
    }

}
