/*
 * Runs on the main thread after AdRequestTimerTask posts it, and forwards its stored animation
 * value, first-request value and reply handler to the owner's loadDynamicView.
 */
package com.rentanix.adlib;

import android.os.Handler;

final class AdRequestRunnable implements Runnable {

    final AdRequestTimerTask task;
    private final int showAni;
    private final int isFirst;
    private final Handler callback;

    AdRequestRunnable(AdRequestTimerTask callback, int showAni, int isFirst, Handler finalMessenger) {
        this.task = callback;
        this.showAni = showAni;
        this.isFirst = isFirst;
        this.callback = finalMessenger;
    }

    @Override
    public final void run() {
        this.task.owner.loadDynamicView(showAni, isFirst, callback);
    }
}
