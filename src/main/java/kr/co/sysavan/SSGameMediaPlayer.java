/*
 * Plays a movie on a full-screen SurfaceView added over the activity's content. The three public
 * calls only send empty messages to mHandler, with what set to the action constant minus one. The
 * Internal methods do the view and player work. initPlayerInternal must come before
 * playMovieInternal, which uses mPlayer, and releasePlayerInternal removes the view again.
 * Playback state goes back to native code through onSSGameMediaPlayerPlayState.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssgamelib.SSMoviePlayer;

public class SSGameMediaPlayer {
	static Handler mHandler = new MoviePlayerHandler();
	
	/** activity 정보 */
	static Activity mAct = null;
	
	/** OpenGL 쪽과 handling 되는 값 */
	static CommonGLQueueMessage mQueueMessage = null;
	
	static SSMoviePlayer mPlayer = null;
	
	static SurfaceView mSurfaceView = null;
	
	/** movie to play: a file path, or "assets/<name>" for a movie in the apk */
	static String mMoviePath = "";
	
	public static void setActivity(Activity act) {
		mAct = act;
	}
	
	public static void setQueueMessage(CommonGLQueueMessage queueMessage) {
		mQueueMessage = queueMessage;
	}
	
	public static void initPlayer() {
		mHandler.sendEmptyMessage(MoviePlayerAction.INIT - 1);
	}
	
	public static void playMovie(String path) {
		// The path is stored before the message is sent, because the message carries no data. A
		// second playMovie before handling replaces it.
		mMoviePath = path;
		mHandler.sendEmptyMessage(MoviePlayerAction.PLAY - 1);
	}
	
	public static void releasePlayer() {
		mHandler.sendEmptyMessage(MoviePlayerAction.RELEASE - 1);
	}
	
	/** the movie's surface over the game view */
	static void initPlayerInternal() {
		mSurfaceView = new SurfaceView(mAct);
		mAct.addContentView(mSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		mPlayer = new SSMoviePlayer(mAct, mSurfaceView);
		mPlayer.setOnPreparedListener(new PreparedListener());
		mPlayer.setOnBufferingUpdateListener(new BufferingListener());
		mPlayer.setOnCompletionListener(new CompletionListener());
	}
	
	static void playMovieInternal() {
		// For "assets/intro.mp4" the prefix is cut and "intro.mp4" is opened from the apk's
		// assets. An IOException is only printed, so nothing plays.
		if (mMoviePath.startsWith("assets/")) {
			try {
				mPlayer.play(mAct.getAssets().openFd(mMoviePath.substring("assets/".length())));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			mPlayer.play(mMoviePath);
		}
	}
	
	static void releasePlayerInternal() {
		// The null check makes release do nothing when init never ran or release already ran.
		// Removing the surface from its parent lets a later init add a fresh one.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			((ViewGroup)mSurfaceView.getParent()).removeView(mSurfaceView);
			mSurfaceView = null;
		}
	}
	
	/**
	 * native message functionality
	 **************************************** */
	
	public static native void onSSGameMediaPlayerPlayState(int state);
}
