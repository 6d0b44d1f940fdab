/*
 * Starts the player's mMediaPlayer whenever a video size change is reported, ignoring width and
 * height; each report calls start() again.
 */
package kr.co.sysavan.ssgamelib;

import android.media.MediaPlayer;

final class VideoSizeStarter implements MediaPlayer.OnVideoSizeChangedListener
{
	final SSMoviePlayer player;
	VideoSizeStarter(SSMoviePlayer moviePlayer)
	{
		player = moviePlayer;
	}
	@Override
	public final void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height)
	{
		player.mMediaPlayer.start();
	}
}
