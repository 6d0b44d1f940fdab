/*
 * Logs MediaPlayer errors with their what and extra codes. Returning false leaves the error
 * unhandled, so MediaPlayer goes on to call its completion listener.
 */
package com.rentanix.adlib.banner.ui;

import android.media.MediaPlayer;

import com.rentanix.adlib.http.AdLogger;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
final VideoBannerView target;
MediaErrorListener(VideoBannerView banner){
	target = banner;
}

@Override
public final boolean onError(MediaPlayer mp, int what, int extra) {
	AdLogger.getInstance().warn(getClass(), "MediaPlayer onError - what:"+what+", extra:"+extra);
	
	return false;
}
}
