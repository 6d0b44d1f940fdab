package com.rentanix.adlib;

public final class AdRefreshThread extends Thread {
    final AdlibAdController owner;

    AdRefreshThread(AdlibAdController controller) {
        owner = controller;
    }

    @Override
    public final void run() {
        try {
            // Waits 500 ms before the first pass.
            sleep(500L);
            // Every 2 s it builds the owner's schedule, and rotates to the next ad only while a
            // container is attached.
            while(!isInterrupted()) {
                try {
                    owner.pause();
                    if(owner.container != null) {
                        AdlibAdController.rotateAd(owner);
                    }
                    sleep(2000L);
                } catch(InterruptedException e) {
                    // Sets the interrupt flag again so the stop stays visible after returning.
                    interrupt();
                    return;
                }
            }
        } catch(InterruptedException e) {
            interrupt();
        }
    }
}
