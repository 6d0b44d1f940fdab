package com.rentanix.adlib;

import java.util.Date;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;

final class InterstitialCheckTask implements Runnable {

    final InterstitialTimerTask task;

    InterstitialCheckTask(InterstitialTimerTask superSource) {
        this.task = superSource;
    }

    @Override
    public final void run() {
        // Interval in seconds to milliseconds, e.g. 30 gives 30000.
        long delayMs = AdConfigManager.getInstance().adConfig.getIntervalSeconds() * 1000;
        boolean isContinued;

        // Inside the interval since the last interstitial, the timer keeps going without asking
        // the owner.
        if (new Date().getTime() < task.owner.refreshIntervalMillis + delayMs) {
            isContinued = true;
        } else {
            isContinued = this.task.owner.isInterstitialShown(delayMs);
        }

        AdLogger.getInstance().info(this.getClass(), "[mIntersTask] isPauseInterstitial : " + this.task.owner.initialized + ", isContinued : " + isContinued);

        // While interstitials are being shown and the controller isn't paused, the next one is
        // prepared ahead (a cached one younger than 10 minutes is kept). Restarting the timer here
        // ran its task again at once, without end.
        if (!this.task.owner.initialized && isContinued) {
            InterstitialAdController.preloadInterstitial(this.task.owner);
        }
    }
}
