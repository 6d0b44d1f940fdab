package com.rentanix.adlib;

import java.util.Date;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;

final class IntersDialogCheckTask implements Runnable {

    final IntersDialogTimerTask task;

    IntersDialogCheckTask(IntersDialogTimerTask superSource) {
        this.task = superSource;
    }

    @Override
    public final void run() {
        // Interval in seconds to milliseconds, e.g. 30 gives 30000.
        long delayMs = AdConfigManager.getInstance().adConfig.getIntervalSeconds() * 1000;
        boolean isContinued;

        // Inside the interval since the last dialog, the timer keeps going without asking the
        // owner.
        if (new Date().getTime() < task.owner.retryDelayMillis + delayMs) {
            isContinued = true;
        } else {
            isContinued = this.task.owner.isDialogShown(delayMs);
        }

        AdLogger.getInstance().info(this.getClass(), "[mIntersDlgTask] isPauseInterstitial : " + this.task.owner.initialized + ", isContinued : " + isContinued);

        // While dialogs are being shown and the controller isn't paused, the next dialog ad is
        // prepared ahead. Restarting the timer here ran its task again at once, without end.
        if (!this.task.owner.initialized && isContinued) {
            InterstitialAdController.preloadDialog(this.task.owner);
        }
    }
}
