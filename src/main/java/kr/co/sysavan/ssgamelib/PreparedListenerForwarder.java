/*
 * Forwards MediaPlayer's prepared event to the player's prepared listener, which is looked up at
 * callback time, so a listener set later still receives it.
 */
package kr.co.sysavan.ssgamelib;

import android.media.MediaPlayer;

final class PreparedListenerForwarder implements MediaPlayer.OnPreparedListener {
	final SSMoviePlayer player;

	PreparedListenerForwarder(SSMoviePlayer simoviePlayer) {
		player = simoviePlayer;
	}

	public final void onPrepared(MediaPlayer mp) {
		if (player.mOnPreparedListener != null)
			player.mOnPreparedListener.onPrepared(mp);
	}
}
