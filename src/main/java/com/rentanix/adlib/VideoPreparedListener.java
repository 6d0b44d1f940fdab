/*
 * Once the video is ready, sizes the seek bar to the length in ms and starts the progress updater
 * one second later. It also starts the close timer, sets up the skip countdown when a delay is
 * set, and then applies the playback mode.
 */
package com.rentanix.adlib;

import android.media.MediaPlayer;
import android.view.View;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AdlibVideoPlayer player;

    VideoPreparedListener(AdlibVideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        player.seekBar.setMax(player.videoView.getDuration());
        player.seekBar.postDelayed(player.progressUpdater, 1000);

        player.startCloseTimer();

        // With a zero delay, the seek lock and the skip views are left as they are.
        if(player.skipAfterSeconds > 0) {
            player.seekEnabled = false;
            player.skipLabel.setVisibility(View.VISIBLE);
            player.skipButton.setVisibility(View.GONE);

            player.startSkipCountdown();
        }

        player.setPlaybackMode(player.playbackMode);
    }
}
