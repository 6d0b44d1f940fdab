/*
 * UI-thread half of FinishActivityTask: finishes the activity held by that outer task.
 */
package com.rentanix.adlib;

final class FinishRunnable implements Runnable {
    final FinishActivityTask outer;

    FinishRunnable(FinishActivityTask o) {
        this.outer = o;
    }

    @Override
    public final void run() {
        this.outer.activity.finish();
    }
}
