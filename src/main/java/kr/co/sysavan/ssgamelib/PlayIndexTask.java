/*
 * Defers SSMoviePlayer.play for a numeric index until the task runs.
 */
package kr.co.sysavan.ssgamelib;

final class PlayIndexTask implements Runnable
{
	final SSMoviePlayer player;
	final int index;
	PlayIndexTask(SSMoviePlayer moviePlayer, int index)
	{
		player = moviePlayer;
		this.index = index;
	}
	
	@Override
	public final void run()
	{
		player.play(index);
	}
}
