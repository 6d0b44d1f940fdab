/*
 * Relays MediaPlayer errors to the SSMoviePlayer's optional error listener after cancelling its
 * pending mCheckerRenderStart callback.
 */
package kr.co.sysavan.ssgamelib;

import android.media.MediaPlayer;

final class ErrorListenerForwarder implements MediaPlayer.OnErrorListener
{
	final SSMoviePlayer player;
	ErrorListenerForwarder(SSMoviePlayer moviePlayer)
	{
		player = moviePlayer;
	}

	@Override
	public final boolean onError(MediaPlayer mediaplayer, int what, int extra)
	{
		player.mHandler.removeCallbacks(player.mCheckerRenderStart);
		if (player.mOnErrorListener != null) player.mOnErrorListener.onError(mediaplayer, what, extra);
		// Returning false marks the error as unhandled, so MediaPlayer goes on to call its
		// completion listener.
		return false;
	}
}
