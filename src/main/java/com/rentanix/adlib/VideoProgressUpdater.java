/*
 * Runs about once a second to count watched seconds, show mm:ss and move the seek bar, and
 * reschedules itself while the video plays.
 */
package com.rentanix.adlib;

import com.rentanix.adlib.http.AdLogger;

final class VideoProgressUpdater implements Runnable {
    final AdlibVideoPlayer player;

    VideoProgressUpdater(AdlibVideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public final void run() {
        int sec = (player.videoView.getCurrentPosition()) / 1000;

        AdLogger.getInstance().debug(getClass(), "lastViewTime:" + player.lastViewTime + ", sec:" + sec);

        // A step of 1 or 2 seconds from the last reading counts as one second watched, so pauses
        // and jumps add nothing. Example: last 4, now 5 counts; now 9 does not.
        if(player.lastViewTime+1==sec || player.lastViewTime+2==sec) {
            player.viewTime++;
            AdLogger.getInstance().debug(getClass(), "viewTime:" + player.viewTime);
        }
        player.lastViewTime = sec;

        // Example: 125 seconds becomes min 2 and sec 5, shown as 02:05.
        int min = sec / 60;
        sec = sec - (min * 60);

        String timeString = String.format("%02d:%02d", min, sec);
        player.timeLabel.setText(timeString);

        if(player.seekBar != null) {
            player.seekBar.setProgress(player.videoView.getCurrentPosition());
        }

        if(player.videoView.isPlaying()) {
            player.seekBar.postDelayed(player.progressUpdater, 1000);
        }
    }
}
