/*
 * Runnable that finishes the given AdlibDialogActivity directly, on whichever thread runs it.
 */
package com.rentanix.adlib;

final class FinishTask implements Runnable {
    final AdlibDialogActivity activity;

    FinishTask(AdlibDialogActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
