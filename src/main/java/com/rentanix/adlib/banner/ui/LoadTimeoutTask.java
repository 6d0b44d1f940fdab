/*
 * Load timeout for BannerWebView: if the web view has been made visible the page already succeeded
 * and nothing happens; otherwise the delay is logged and the banner falls back to onAdFailed.
 */
package com.rentanix.adlib.banner.ui;

import android.view.View;

import com.rentanix.adlib.http.AdLogger;

public final class LoadTimeoutTask implements Runnable {
    final BannerWebView banner;
    public LoadTimeoutTask(BannerWebView banner) {
          this.banner = banner;
    }
    
    @Override
    public final void run() {
          if(banner.webViewRef != null 
                      && banner.webViewRef.get() != null
                      && banner.webViewRef.get().getVisibility() == View.VISIBLE)
              return ;
          AdLogger.getInstance().log(getClass(), "Webview loading time is delayed.");
          banner.fallback();
    }
}
