/*
 * When the video ends, marks the player complete, reports the counted watch time to the tracking
 * URL, and loops the video from the start.
 */
package com.rentanix.adlib;

import android.media.MediaPlayer;

import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final AdlibVideoPlayer player;

    VideoCompletionListener(AdlibVideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        player.completed = true;
        // With zero counted seconds, seeking is unlocked and the method returns, with no tracking
        // call and no replay.
        if (player.viewTime == 0) {
            player.seekEnabled = true;
            return;
        }

        // Send view complete tracking
        if(player.trackingUrl != null) {
            String urlWithParam = player.trackingUrl;

            // Appends with ? or & depending on whether the URL already has a query. Example:
            // viewTime 15 on a URL with no query adds ?runtime=15&complete=Y.
            if(urlWithParam.indexOf("?") < 0) {
                urlWithParam += new StringBuilder("?runtime=").append(player.viewTime).append("&complete=Y").toString();
            } else {
                urlWithParam += new StringBuilder("&runtime=").append(player.viewTime).append("&complete=Y").toString();
            }
            new HttpRequestTask().enqueue(urlWithParam, null, HttpMethod.GET);
        }
        player.videoView.seekTo(0);
        player.videoView.start();
    }

}
