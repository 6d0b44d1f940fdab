/*
 * Re-applies the dravibex layout with its current mode and unitId. It does nothing if the holder's
 * ad view or its dravibex is null when it runs.
 */
package com.rentanix.adlib;

final class RefreshRunnable implements Runnable {
    final AdlibAdHolder owner;

    RefreshRunnable(AdlibAdHolder c) {
        this.owner = c;
    }

    @Override
    public final void run() {
        if (this.owner.adView != null && this.owner.adView.dravibex != null) {
            this.owner.adView.dravibex.updateLayout(
                this.owner.adView.dravibex.mode, 
                this.owner.adView.dravibex.unitId);
        }
    }
}
