/*
 * Runnable that can run on any thread and finishes the activity by posting FinishRunnable through
 * runOnUiThread.
 */
package com.rentanix.adlib;

final class FinishActivityTask implements Runnable {

    final AdlibDialogActivity activity;

    FinishActivityTask(AdlibDialogActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new FinishRunnable(this));
    }
}
