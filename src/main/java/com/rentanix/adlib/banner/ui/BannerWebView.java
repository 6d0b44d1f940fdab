/*
 * Frame layout that hosts a banner web page and owns its cleanup. The constructor asks
 * AdConfigManager to load a background asset, which BannerImageCallback then applies as the tiled
 * background. BannerWebViewClient, LoadTimeoutTask and the popup clients read and write its
 * package fields directly: listener and url when a landing page is opened, webViewRef and
 * timeoutHandler while the page loads. The failure paths in BannerWebViewClient and
 * LoadTimeoutTask call fallback, which releases resources before reporting onAdFailed, and
 * detaching from the window runs the same release.
 */
package com.rentanix.adlib.banner.ui;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.banner.AdEventListener;
import com.rentanix.adlib.exad.view.NonLeakingWebView;

import java.lang.ref.WeakReference;

public final class BannerWebView extends FrameLayout {
    AdEventListener listener;
    public Handler timeoutHandler = null;
    public Context context = null;
    String url;
    /**
     * Weak so the banner does not keep the web view alive; every reader checks both the reference
     * and get() for null.
     */
    public WeakReference<NonLeakingWebView> webViewRef;
    public boolean destroyed = false;
    
    public BannerWebView(
              AdEventListener iAdEvent,
              Context context,
              String url) {
        super(context);
        
        this.context = context;
        this.listener = iAdEvent;
        this.url = url;
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        final ImageView bgIv = new ImageView(context);
        bgIv.setLayoutParams(params);
        AdConfigManager.getInstance().loadImage("assets://adlib/adlib_banner_bg.png", bgIv, 
                      new BannerImageCallback(this));
    }
    
    public final void fallback() {
         release();
         listener.onAdFailed();
    }
    
    /**
     * Each step is guarded separately, so an exception while destroying the web view still lets
     * the reference be cleared and the children removed; a second call does little because both
     * fields are already null.
     */
    private void release() {
        if(timeoutHandler != null) {
            // Removing all pending messages cancels a queued load timeout so it cannot call
            // fallback after release.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        try {
            if(webViewRef != null 
                        && webViewRef.get() != null) {
                webViewRef.get().stopLoading();
                AdConfigManager.getInstance().destroyView(webViewRef.get());
            }
        } catch(Exception e) {
        }
        try {
            if(webViewRef != null) {
                webViewRef.clear();
                webViewRef = null;
            }
        } catch(Exception e) {
        }
        removeAllViews();
    }
    
    @Override
    protected final void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
