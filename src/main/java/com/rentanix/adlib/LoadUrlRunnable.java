/*
 * Loads a URL requested through the JavaScript bridge into the browser's web view, but only if the
 * view still exists when the runnable executes.
 */
package com.rentanix.adlib;

final class LoadUrlRunnable implements Runnable {
    final WebJsBridge bridge;
    private final String url;

    LoadUrlRunnable(WebJsBridge jsBridge, String str) {
        this.bridge = jsBridge;
        this.url = str;
    }

    @Override
    public final void run() {
        try {
            if (bridge.activity.webViewRef.get() != null) {
                bridge.activity.webViewRef.get().loadUrl(url);
            }
        } catch (Exception e) {
        }
    }
}
