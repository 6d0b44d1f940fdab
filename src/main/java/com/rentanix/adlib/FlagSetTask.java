package com.rentanix.adlib;

/**
 * Runnable that only sets the owner's flag to true.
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
        this.owner.flag = true;
    }
}
