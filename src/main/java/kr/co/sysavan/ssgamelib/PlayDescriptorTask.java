/*
 * Defers SSMoviePlayer.play for a raw FileDescriptor, so the play call can be queued and run
 * later.
 */
package kr.co.sysavan.ssgamelib;

import java.io.FileDescriptor;

final class PlayDescriptorTask implements Runnable
{
	final SSMoviePlayer player;
	final FileDescriptor descriptor;
	PlayDescriptorTask(SSMoviePlayer moviePlayer, FileDescriptor filedescriptor)
	{
		player = moviePlayer;
		descriptor = filedescriptor;
	}
	@Override
	public final void run()
	{
		player.play(descriptor);
	}
}
