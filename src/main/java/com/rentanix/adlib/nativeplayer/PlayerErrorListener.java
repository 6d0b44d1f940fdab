/*
 * Handles MediaPlayer errors for NativeMediaView's video by logging the codes and hiding its
 * spinner. Returning false leaves the error unhandled, so MediaPlayer then calls any completion
 * listener.
 */
package com.rentanix.adlib.nativeplayer;

import android.media.MediaPlayer;
import android.view.View;

import com.rentanix.adlib.http.AdLogger;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final NativeMediaView adView;

    PlayerErrorListener(NativeMediaView adView) {
        this.adView = adView;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        AdLogger.getInstance().logError(getClass(), "MediaPlayer onError - what:" + i + ", extra:" + i2);
        this.adView.progressBar.setVisibility(View.GONE);
        return false;
    }
}
