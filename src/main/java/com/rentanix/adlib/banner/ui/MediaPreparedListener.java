/*
 * When the MediaPlayer finishes preparing, this makes the banner's surface view visible and then
 * starts playback through the banner's own mediaPlayer field, not the callback argument.
 */
package com.rentanix.adlib.banner.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.rentanix.adlib.http.AdLogger;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
final VideoBannerView target;
MediaPreparedListener(VideoBannerView banner){
	target = banner;
}

@Override
public final void onPrepared(MediaPlayer mp) {
	AdLogger.getInstance().debug(getClass(), "MediaPlayer onPrepared");
		
	target.surfaceView.setVisibility(View.VISIBLE);
	
	target.mediaPlayer.start();
	
}
}
