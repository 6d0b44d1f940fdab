/*
 * Steps the browser back a page when its web view has history; otherwise, or once the view is
 * gone, it closes the browser activity.
 */
package com.rentanix.adlib;

final class GoBackRunnable implements Runnable {
    final WebJsBridge bridge;

    GoBackRunnable(WebJsBridge jsBridge) {
        this.bridge = jsBridge;
    }

    @Override
    public final void run() {
        if(bridge.activity.webViewRef.get() != null && bridge.activity.webViewRef.get().canGoBack()) {
            bridge.activity.navigateBack();
        } else {
            bridge.activity.finish();
        }
    }
}
