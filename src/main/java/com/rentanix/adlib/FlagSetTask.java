package com.rentanix.adlib;

/**
 * Runnable that only marks the owner visible, so checkVersion posts it once.
 */
final class FlagSetTask implements Runnable {

    private final String superSource;
    final InterstitialAdController owner;

    FlagSetTask(InterstitialAdController host, String superSource) {
        this.owner = host;
        this.superSource = superSource;
    }

    @Override
    public final void run() {
        this.owner.visible = true;
    }
}
