/*
 * Opens the video ad's landing URL through the config manager when the player view is tapped,
 * passing the player's click URL, click id and click type.
 */
package com.rentanix.adlib;

import android.view.View;

import com.rentanix.adlib.config.AdConfigManager;

final class VideoClickListener implements View.OnClickListener {
    final AdlibVideoPlayer player;

    VideoClickListener(AdlibVideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public final void onClick(View v) {
        AdConfigManager.getInstance().openLandingUrl(player,
                player.clickUrl, player.clickId, 2, player.clickType, 2);
    }
}
