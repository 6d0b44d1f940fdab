/*
 * WebViewClient for the banner page. Navigation from inside the page is not followed in place: the
 * URL goes to AdConfigManager as a landing page, and onAdLoaded is reported when it opens. When
 * the page finishes, the load timeout is cancelled and the banner is either shown and announced
 * through the listener or sent to fallback.
 */
package com.rentanix.adlib.banner.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;

public final class BannerWebViewClient extends WebViewClient {
    final BannerWebView banner;
    private BannerWebViewClient(BannerWebView banner) {
        super();
        this.banner = banner;
    }
    
    public BannerWebViewClient(BannerWebView banner, byte dummy) {
        this(banner);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdLogger.getInstance().log(getClass(), "[shouldOverrideUrlLoading] url:"+url);
        try {
            if(view != null)
                view.stopLoading();
            if(AdConfigManager.getInstance().openLandingUrl(banner.context, url, banner.url, 1, 1, 1))
                banner.listener.onAdLoaded();
        } catch(Exception e) {
        }
        // Returning true tells the WebView the load was handled, so the banner page itself stays
        // on screen.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        AdLogger.getInstance().log(getClass(), "[onPageFinished] url:"+url);
        
        // Cancelled first so a timeout that would run after this point cannot report a second
        // result.
        if(banner.timeoutHandler != null) {
            banner.timeoutHandler.removeCallbacksAndMessages(null);
            banner.timeoutHandler = null;
        }
        
        if(banner.webViewRef != null 
                    && banner.webViewRef.get() != null
                    && AdConfigManager.getInstance().isAdAvailable(banner, 
                              banner.listener)) {
              // Visibility is also what LoadTimeoutTask checks, so a timeout that still runs after
              // this returns early.
              banner.webViewRef.get().setVisibility(android.view.View.VISIBLE);
              banner.listener.onAdDataLoaded(AdConfigManager.getInstance()
                          .adConfig.getBannerData());
              banner.listener.onAdViewReady(banner);
          } else 
              banner.fallback();
    }
}
