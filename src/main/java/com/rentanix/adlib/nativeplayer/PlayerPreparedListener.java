/*
 * Finishes the asynchronous preparation begun in surfaceCreated. It mutes, starts the view's
 * current mediaPlayer field rather than the argument, and hides the spinner, so playback always
 * starts silent.
 */
package com.rentanix.adlib.nativeplayer;

import android.media.MediaPlayer;
import android.view.View;

import com.rentanix.adlib.http.AdLogger;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final NativeMediaView adView;

    PlayerPreparedListener(NativeMediaView adView) {
        this.adView = adView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        AdLogger.getInstance().logDebug(getClass(), "MediaPlayer onPrepared");
        this.adView.setMuted(true);
        this.adView.mediaPlayer.start();
        this.adView.progressBar.setVisibility(View.GONE);
    }
}
