/*
 * Runnable that calls reloadDialog on the given AdlibDialogActivity each time it runs.
 */
package com.rentanix.adlib;

final class DialogRefreshTask implements Runnable {
    final AdlibDialogActivity activity;

    DialogRefreshTask(AdlibDialogActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {
        this.activity.reloadDialog();
    }
}
