/*
 * Closes the browser activity behind a JavaScript bridge; it is posted so it runs on the bridge's
 * handler thread.
 */
package com.rentanix.adlib;

final class FinishActivityRunnable implements Runnable {
    final WebJsBridge bridge;

    FinishActivityRunnable(WebJsBridge jsBridge) {
        this.bridge = jsBridge;
    }

    @Override
    public final void run() {
        bridge.activity.finish();
    }
}
