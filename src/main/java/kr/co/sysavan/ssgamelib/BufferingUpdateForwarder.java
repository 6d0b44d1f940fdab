/*
 * Relays MediaPlayer buffering progress to the SSMoviePlayer's buffering listener, which is read
 * on each callback, so a listener set after playback starts still receives updates.
 */
package kr.co.sysavan.ssgamelib;

import android.media.MediaPlayer;

final class BufferingUpdateForwarder implements MediaPlayer.OnBufferingUpdateListener {
	final SSMoviePlayer player;

	BufferingUpdateForwarder(SSMoviePlayer simoviePlayer) {
		player = simoviePlayer;
	}

	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (player.mOnBufferingUpdateListener != null)
			player.mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
	}
}
