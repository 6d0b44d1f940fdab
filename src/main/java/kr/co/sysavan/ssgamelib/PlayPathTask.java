/*
 * Deferred call to SSMoviePlayer.play(String) with a stored path, posted while the surface is not
 * yet created.
 */
package kr.co.sysavan.ssgamelib;

final class PlayPathTask implements Runnable {
	final SSMoviePlayer player;
	final String source;

	PlayPathTask(SSMoviePlayer simoviePlayer, String s) {
		player = simoviePlayer;
		source = s;
	}

	public final void run() {
		player.play(source);
	}
}
