package com.rentanix.adlib;

/**
 * Wraps refreshAd so it can be posted as a Runnable.
 */
final class AdRefreshRunnable implements Runnable {

    final InterstitialAdController owner;

    AdRefreshRunnable(InterstitialAdController callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.refreshAd();
    }
}
