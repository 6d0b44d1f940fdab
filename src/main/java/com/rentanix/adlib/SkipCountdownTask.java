/*
 * Timer task that on each tick hands the skip countdown update to the player's UI thread, since
 * timer tasks run off it.
 */
package com.rentanix.adlib;

import java.util.TimerTask;

final class SkipCountdownTask extends TimerTask {
    final AdlibVideoPlayer player;

    SkipCountdownTask(AdlibVideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public final void run() {
        player.runOnUiThread(new SkipCountdownRunnable(this));
    }
}
