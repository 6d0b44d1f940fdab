/*
 * Polls the player's MediaPlayer every 100 ms until its playback position passes zero, then calls
 * the first-render listener once and stops posting itself.
 */
package kr.co.sysavan.ssgamelib;

final class RenderStartChecker implements Runnable {
	final SSMoviePlayer player;

	RenderStartChecker(SSMoviePlayer simoviePlayer) {
		player = simoviePlayer;
	}

	public final void run() {
		// A null player means release() has run, and returning without re-posting ends the polling
		// chain.
		if (player.mMediaPlayer == null)
			return;

		if (player.mMediaPlayer.getCurrentPosition() > 0) {
			if(player.mOnRenderStartAtFirst != null)
				player.mOnRenderStartAtFirst.onRenderStartFromFirst();
		} else {
			// Poll again until playback has actually started rendering
			player.mHandler.postDelayed(player.mCheckerRenderStart, 100);
		}
	}
}
