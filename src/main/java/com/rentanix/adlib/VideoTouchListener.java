/*
 * Toggles playback when the video is touched. A press pauses a playing video; otherwise it resumes
 * in the player's mode and restarts the progress updater after a second.
 */
package com.rentanix.adlib;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    final AdlibVideoPlayer player;

    VideoTouchListener(AdlibVideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (player.videoView.isPlaying()) {
                player.pause();
            } else {
                player.setPlaybackMode(player.playbackMode);
                player.seekBar.postDelayed(player.progressUpdater, 1000);
            }
        }
        // Consuming every touch keeps the rest of the gesture's events coming to this listener.
        return true;
    }
}
