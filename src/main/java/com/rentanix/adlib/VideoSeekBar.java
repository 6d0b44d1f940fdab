/*
 * Seek bar that swallows touches while the player has seeking locked, so the position cannot be
 * dragged until seeking is enabled.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

public final class VideoSeekBar extends SeekBar {
    final AdlibVideoPlayer player;

    /**
     * VideoSeekBar 생성자
     * @param player 비디오 플레이어
     * @param context
     */
    public VideoSeekBar(AdlibVideoPlayer player, Context context) {
        super(context);
        this.player = player;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!player.seekEnabled) {
            // Returning true consumes the event without moving the thumb.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
