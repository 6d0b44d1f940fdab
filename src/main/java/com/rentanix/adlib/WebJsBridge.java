/*
 * Exposes close, load and back actions to page JavaScript in the in-app browser. JavaScript calls
 * arrive on a WebView background thread, so each action is posted to a handler, and the runnables
 * touch the activity there.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * 브라우저 화면용 JavaScript 인터페이스 클래스
 */
public final class WebJsBridge {

    final AdlibWebBrowserActivity activity;
    private final Handler handler;

    /**
     * @param activity AdlibWebBrowserActivity
     */
    WebJsBridge(AdlibWebBrowserActivity activity) {
        this.activity = activity;
        // new Handler() binds to the constructing thread's Looper, so the bridge must be built on
        // the UI thread.
        this.handler = new Handler();
    }

    private static AdlibWebBrowserActivity getActivity(WebJsBridge bridge) {
        return bridge.activity;
    }

    @JavascriptInterface
    public static boolean isAvailable() {
        return true;
    }

    @JavascriptInterface
    public void closeWindow() {
        handler.post(new FinishActivityRunnable(this));
    }

    @JavascriptInterface
    public void loadUrl(String url) {
        handler.post(new LoadUrlRunnable(this, url));
    }

    @JavascriptInterface
    public void goBack() {
        handler.post(new GoBackRunnable(this));
    }

}
