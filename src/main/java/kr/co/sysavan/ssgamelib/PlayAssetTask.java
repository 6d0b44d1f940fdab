/*
 * Defers SSMoviePlayer.play for an asset file descriptor, so the play call can be queued and run
 * later.
 */
package kr.co.sysavan.ssgamelib;

import android.content.res.AssetFileDescriptor;

final class PlayAssetTask implements Runnable
{
	final SSMoviePlayer player;
	final AssetFileDescriptor fd;

	PlayAssetTask(SSMoviePlayer moviePlayer, AssetFileDescriptor assetfiledescriptor)
	{
		player = moviePlayer;
		fd = assetfiledescriptor;
	}

	@Override
	public final void run()
	{
		player.play(fd);
	}
}
