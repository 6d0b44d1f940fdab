/*
 * Plays a video from a raw resource, an asset descriptor, a file descriptor or a path onto a
 * SurfaceView, using a fresh MediaPlayer for each play call. The SurfaceHolder callbacks track
 * whether the surface exists, and while it does not, each play overload posts a task holding its
 * source on mPlayHandler to run after 50 ms. Once the surface exists, playInternal releases any
 * previous player, binds a new one to the holder, restarts first-frame polling and installs
 * forwarders. The forwarders read the listener fields at callback time. play prepares the player
 * synchronously but never calls start itself, while resume does.
 */
package kr.co.sysavan.ssgamelib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SSMoviePlayer implements SurfaceHolder.Callback {
	private Context mContext = null;
	MediaPlayer mMediaPlayer = null;
	private SurfaceView mSv = null;
	private SurfaceHolder mSh = null;
	/**
	 * Set and cleared only by surfaceCreated and surfaceDestroyed; the play overloads use it to
	 * choose between playing now and posting a delayed task.
	 */
	private Boolean mIsSurfaceCreated = false;
	/**
	 * Bound to the looper of the constructing thread and used for the 50 ms deferred play tasks.
	 */
	Handler mPlayHandler = new Handler();
	/**
	 * Package-private so the forwarder classes can read them at callback time; changing one
	 * affects the current player without registering it again.
	 */
	MediaPlayer.OnCompletionListener mOnCompletionListener = null;
	MediaPlayer.OnPreparedListener mOnPreparedListener = null;
	MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
	MediaPlayer.OnErrorListener mOnErrorListener = null;
	OnRenderStartAtFirst mOnRenderStartAtFirst = null;
	
	/**
	 * Runs RenderStartChecker; playInternal and CompletionForwarder remove its pending posts.
	 */
	Handler mHandler = null;
	/**
	 * A single shared Runnable instance, so removeCallbacks can cancel the polling by identity.
	 */
	Runnable mCheckerRenderStart = new RenderStartChecker(this);
	
	/**
	 * Registers this object as the holder's callback so that mIsSurfaceCreated follows the
	 * surface. Both Handlers bind to the calling thread, so that thread needs a Looper.
	 */
	public SSMoviePlayer(Context context, SurfaceView sv) {
		mContext = context;
		
		mSv = sv;
		mSh = mSv.getHolder();
		mSh.addCallback(this);
		// Sets the push-buffers surface type that older Android versions need for video output;
		// newer versions ignore it.
		mSh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		mHandler = new Handler();
	}
	
	private void playInternal() {
		if (mMediaPlayer != null) {
			// The previous player is stopped and released, so each SSMoviePlayer holds at most one
			// MediaPlayer.
			release();
		}
		
		mContext.getSystemService(Context.AUDIO_SERVICE);
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setDisplay(mSh);
		
		// Any poll still pending from the previous movie is removed before the new one is posted,
		// so only one polling chain runs.
		mHandler.removeCallbacks(mCheckerRenderStart);
		mHandler.post(mCheckerRenderStart);
		
		// Forwarders are installed on every new player because each play call replaces the
		// MediaPlayer instance.
		mMediaPlayer.setOnPreparedListener(new PreparedListenerForwarder(this));
		mMediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateForwarder(this));
		mMediaPlayer.setOnCompletionListener(new CompletionForwarder(this));
		mMediaPlayer.setOnVideoSizeChangedListener(new VideoSizeStarter(this));
		mMediaPlayer.setOnErrorListener(new ErrorListenerForwarder(this));
	}
	
	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}
	
	/**
	 * Returns true only if a player exists and is playing; otherwise nothing happens and the
	 * result is false.
	 */
	public Boolean pause() {
		Boolean result = false;
		
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Either defers and returns false with a task posted, or builds a new player from the raw
	 * resource's descriptor range, prepares it and returns true.
	 */
	public Boolean play(int resource_id) {
		Boolean result = false;
		
		if (!mIsSurfaceCreated) {
			PlayIndexTask mpr = new PlayIndexTask(this, resource_id);
			mPlayHandler.postDelayed(mpr, 50);
		} else {
			playInternal();
				
			try {
				AssetFileDescriptor afd;
				afd = mContext.getResources().openRawResourceFd(resource_id);
				try {
					mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} finally {
					// Closed in finally once setDataSource has run or thrown, so the descriptor
					// never outlives this call.
					afd.close();
				}
				mMediaPlayer.prepare();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			result = true;
		}
		
		return result;
	}
	
	/**
	 * On the immediate path afd is closed after setDataSource, so the caller must not use it
	 * again.
	 */
	public Boolean play(AssetFileDescriptor afd) {
		Boolean result = false;
		
		if (!mIsSurfaceCreated) {
			PlayAssetTask mpr = new PlayAssetTask(this, afd);
			mPlayHandler.postDelayed(mpr, 50);
		} else {
			playInternal();
			
			try {
				try {
					mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} finally {
					afd.close();
				}
				mMediaPlayer.prepare();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Unlike the AssetFileDescriptor overload, this overload never closes fd, so it stays the
	 * caller's to close.
	 */
	public Boolean play(FileDescriptor fd) {
		Boolean result = false;
		
		if (!mIsSurfaceCreated) {
			PlayDescriptorTask mpr = new PlayDescriptorTask(this, fd);
			mPlayHandler.postDelayed(mpr, 50);
		} else {
			playInternal();
			
			try {
				mMediaPlayer.setDataSource(fd);
				mMediaPlayer.prepare();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} 
			result = true;
		}

		return result;
	}
	
	/**
	 * Deferred calls run PlayPathTask, which calls this method again, so the path is retried every
	 * 50 ms until the surface exists. A missing file or other I/O failure returns false.
	 */
	public Boolean play(String filepath) {
		Boolean result = false;
		
		if (!mIsSurfaceCreated) {
			PlayPathTask ppt = new PlayPathTask(this, filepath);
			mPlayHandler.postDelayed(ppt, 50);
		} else {
			playInternal();
			
			try {
				mMediaPlayer.setDataSource(filepath);
				mMediaPlayer.prepare();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} 
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Mutes, stops and releases the player, then nulls the field so RenderStartChecker stops
	 * polling and later calls treat the player as absent.
	 */
	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(0f, 0f);
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	/**
	 * Calls start only on an existing player that is not playing; play itself never starts
	 * playback, so this call begins a freshly prepared movie.
	 */
	public Boolean resume() {
		Boolean result = false;
		
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
			result = true;
		}
		
		return result;
	}
	
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}
	
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}
	
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}
	
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}
	
	/**
	 * Called once the movie has rendered its first frame (RenderStartChecker).
	 */
	public interface OnRenderStartAtFirst {
		void onRenderStartFromFirst();
	}
	
	public void setOnRenderStartAtFirst(OnRenderStartAtFirst listener) {
		mOnRenderStartAtFirst = listener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only sets the flag and does not itself start any pending movie.
		mIsSurfaceCreated = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears the flag so later play calls defer again; the current player is left running and
		// is not released here.
		mIsSurfaceCreated = false;
	}
}
