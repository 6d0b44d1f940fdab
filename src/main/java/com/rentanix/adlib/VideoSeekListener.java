/*
 * Seeks the video to the seek bar position, in ms, only for user drags. Progress set by the
 * updater is ignored, so each tick does not seek the video back onto itself.
 */
package com.rentanix.adlib;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdlibVideoPlayer player;

    VideoSeekListener(AdlibVideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (fromUser) {
            player.videoView.seekTo(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
