/*
 * Chrome client that answers the page's requests for a new window with a fresh WebView, whose
 * PopupWebViewClient turns its first page load into a landing-page open instead of showing it.
 */
package com.rentanix.adlib.banner.ui;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PopupChromeClient extends WebChromeClient {
      final BannerWebView banner;
      public PopupChromeClient(BannerWebView banner) {
          this.banner = banner;
      }
      
      @Override  
      public final boolean onCreateWindow(WebView view, 
                      boolean isDialog, boolean isUserGesture, 
                      Message resultMsg) {  
          WebView newPopup = new WebView(banner.getContext());  
          newPopup.setWebViewClient(new PopupWebViewClient(this));
      
          WebView.WebViewTransport transport = 
                      (WebView.WebViewTransport) resultMsg.obj;  
          transport.setWebView(newPopup);  
          // Sending the message with the transport filled in hands the new WebView back to the
          // requesting page; returning true confirms a window was created.
          resultMsg.sendToTarget();  
      
          return true;  
      }  
}
