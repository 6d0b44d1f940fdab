/*
 * WebView client for popup windows: as soon as any page starts loading it stops the load and
 * passes the URL to AdConfigManager as a landing page, together with the banner's url, reporting
 * onAdLoaded when it opens.
 */
package com.rentanix.adlib.banner.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;

final class PopupWebViewClient extends WebViewClient {
    final PopupChromeClient chromeClient;
    PopupWebViewClient(PopupChromeClient client) {
        this.chromeClient = client;
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        AdLogger.getInstance().log(getClass(), "onPageStarted - url:"+url);
        // Exceptions are swallowed, so a popup URL that cannot be opened has no effect on the
        // banner.
        try {
            if(view != null)
                view.stopLoading();
            if(AdConfigManager.getInstance().openLandingUrl(
                          chromeClient.banner.context, url, 
                              chromeClient.banner.url, 1, 1, 1))
                chromeClient.banner.listener.onAdLoaded();
        } catch(Exception e) {
        }
    }
}
