/*
 * Ends the first-frame polling when playback finishes, then passes the event to the player's
 * completion listener if one is set.
 */
package kr.co.sysavan.ssgamelib;

import android.media.MediaPlayer;

final class CompletionForwarder implements MediaPlayer.OnCompletionListener {
	final SSMoviePlayer player;

	CompletionForwarder(SSMoviePlayer simoviePlayer) {
		player = simoviePlayer;
	}

	public final void onCompletion(MediaPlayer mp) {
		// Removing the pending check first keeps RenderStartChecker from re-posting itself after
		// the movie has ended.
		player.mHandler.removeCallbacks(player.mCheckerRenderStart);
		if (player.mOnCompletionListener != null)
			player.mOnCompletionListener.onCompletion(mp);
	}
}
