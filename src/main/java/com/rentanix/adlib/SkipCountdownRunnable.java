package com.rentanix.adlib;

import android.view.View;

final class SkipCountdownRunnable implements Runnable {

    final SkipCountdownTask task;

    SkipCountdownRunnable(SkipCountdownTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        int sec = (task.player.videoView.getCurrentPosition()) / 1000;

        // Skip unlocks once the position reaches the delay; e.g. with a 5 s delay, at 3 s it shows
        // "Can skip in 2s".
        if(sec >= task.player.skipAfterSeconds) {
            task.player.seekEnabled = true;
            task.player.skipLabel.setVisibility(View.GONE);
            task.player.skipButton.setVisibility(View.VISIBLE);
        } else {
            task.player.skipLabel.setText("Can skip in " + (task.player.skipAfterSeconds - sec) + "s");
        }
    }
}
