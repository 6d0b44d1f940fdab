/*
 * Logs MediaPlayer errors and unlocks seeking, so the user is not held at a locked seek bar after
 * playback fails.
 */
package com.rentanix.adlib;

import android.media.MediaPlayer;

import com.rentanix.adlib.http.AdLogger;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final AdlibVideoPlayer player;

    VideoErrorListener(AdlibVideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        AdLogger.getInstance().error(getClass(), "MediaPlayer what:" + what + ", extra:" + extra);
        player.seekEnabled = true;

        // Returning false lets MediaPlayer go on to call the completion listener.
        return false;
    }
}
