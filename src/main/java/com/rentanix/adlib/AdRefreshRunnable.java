package com.rentanix.adlib;

/**
 * Preloads the next dialog ad, posted after a dialog is shown.
 */
final class AdRefreshRunnable implements Runnable {

    final InterstitialAdController owner;

    AdRefreshRunnable(InterstitialAdController callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        InterstitialAdController.preloadDialog(this.owner);
    }
}
