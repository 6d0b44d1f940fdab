/*
 * Frame layout for a video banner that shows a banner image and, when a cached video file is
 * available, a small looping video surface. prepareAndShow decides between the two: it checks the
 * local file through prepareMediaPlayer, adds a SurfaceView whose surfaceCreated callback builds
 * the playing player, and then calls showAd, which announces the ad to the listener and requests
 * the impression URL. Failures in prepareAndShow and showAd go through fallback, which frees the
 * player, surface and image before reporting onAdFailed, and detaching from the window frees the
 * same resources. VideoClickListener handles clicks using videoReady, mediaType, nativeAd and
 * mediaKey.
 */
package com.rentanix.adlib.banner.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.banner.AdEventListener;
import com.rentanix.adlib.nativead.NativeAdManager;
import com.rentanix.adlib.nativead.model.AdConfig;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;

public final class VideoBannerView extends FrameLayout implements 
    SurfaceHolder.Callback {
    
    /**
     * Weak reference to the banner image; showAd and releaseMediaPlayer both check the reference
     * and get() for null.
     */
    public WeakReference<ImageView> imageRef;
    /**
     * When false, prepareAndShow skips the video and shows the image banner directly;
     * VideoClickListener also requires it before opening the video player.
     */
    public boolean videoReady = false;
    
    public String videoUrl = null;
    public int mediaType = 0;
    public Context context = null;

    AdEventListener listener;
    public AdConfig nativeAd = null;
    
    /**
     * showAd and releaseMediaPlayer clear it with all its pending messages, so nothing queued
     * earlier runs after the ad is shown or freed.
     */
    public Handler handler = null;
    
    MediaPlayer mediaPlayer = null;
    SurfaceView surfaceView = null;
    String mediaKey;
    public boolean muted = false;
    
    public VideoBannerView(
              AdEventListener iAdEvent,
              Context context,
              String mediaKey) {
        super(context);
        
        this.context = context;
        this.listener = iAdEvent;
        this.mediaKey = mediaKey;
        
        this.setOnClickListener(new VideoClickListener(this));
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageView bgIv = new ImageView(context);
        bgIv.setLayoutParams(params);
        AdConfigManager.getInstance().loadImage("assets://adlib/adlib_banner_bg.png", bgIv, 
                      new BackgroundImageListener(this));
    }

    void applyMute(Boolean mute) {
        if(mediaPlayer != null) {
            // ln 1 is 0, so volumeLog is 0 and the unmuted volume is 1.0 on both channels; muting
            // sets both to 0.
            float volumeLog = (float) (Math.log(1.0) / Math.log(100.0));
            if(mute)
                mediaPlayer.setVolume(0.0F, 0.0F);
            else
                mediaPlayer.setVolume(1.0F - volumeLog, 1.0F - volumeLog);
        }
    }

    /**
     * Returns true only when the cached file for videoUrl opens and is set as the data source.
     * surfaceCreated replaces the player built here with one bound to the surface, so the result
     * mainly decides whether the surface is added.
     */
    final boolean prepareMediaPlayer() {
        boolean retVal = false;
        if (videoUrl != null && NativeAdManager.getInstance().getMediaPath(videoUrl) != null) {
            try {
                NativeAdManager.getInstance().releasePlayer(mediaPlayer);
    
                mediaPlayer = new MediaPlayer();
                NativeAdManager.getInstance().registerPlayer(mediaPlayer);
                
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(
                          NativeAdManager.getInstance().getMediaPath(videoUrl));
                    // Once setDataSource returns the caller may close the descriptor, so the
                    // stream is closed in finally right away.
                    mediaPlayer.setDataSource(fis.getFD());
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    retVal = true;
                } catch(Exception e) {
                    AdLogger.getInstance().logError(getClass(), e);
                } finally {
                    try {
                        if(fis != null)
                            fis.close();
                    } catch(Exception ignored) {
                    }
                }
    
            } catch(Exception e) {
                AdLogger.getInstance().logError(getClass(), e);
            }
        }
        return retVal;
    }
    
    final void showAd() {
        // Clears pending work first so nothing queued on the handler runs after the ad has been
        // announced.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(imageRef != null 
                    && imageRef.get() != null) {
                if(AdConfigManager.getInstance().isAdAvailable(this, 
                              listener)) {
                    imageRef.get().setVisibility(android.view.View.VISIBLE);
                    listener.onAdDataLoaded(AdConfigManager.getInstance()
                          .adConfig.getVideoData());
                    listener.onAdViewReady(this);
                    // The impression URL is requested on each successful showAd, and only when
                    // nativeAd carries one.
                    if(nativeAd != null
                                && nativeAd.impressionUrl != null) {
                            new HttpRequestTask().enqueue(nativeAd.impressionUrl, 
                                      null, HttpMethod.GET);
                    }
                } else 
                    fallback();
            } else 
                fallback();
    }
    
    private void releaseMediaPlayer() {
         if(handler != null) {
              handler.removeCallbacksAndMessages(null);
              handler = null;
          }
          NativeAdManager.getInstance().releasePlayer(mediaPlayer);
          AdConfigManager.getInstance().releaseSurfaceView(this.surfaceView);
          // Only the image release is wrapped in a try, so an exception there still lets imageRef
          // be cleared and the children removed.
          try {
                if(imageRef != null 
                            && imageRef.get() != null) {
                     AdConfigManager.getInstance().releaseImageView(imageRef.get());
                     AdConfigManager.getInstance().releaseView((View) imageRef.get());
                }
          } catch(Exception e) {
          }
          if(imageRef != null) {
               imageRef.clear();
               imageRef = null;
          }
          removeAllViews();
    }

    // Adds a centered video surface when the video can be played, otherwise shows the banner as is.
    void prepareAndShow() {
        if(videoReady) {
            if(prepareMediaPlayer()) {
                // Sizes are dp converted to pixels: an 88 by 50 dp surface and a 320 dp reference
                // banner width.
                int surfaceWidth = AdConfigManager.getInstance().dpToPx(context, 88);
                int bannerWidth = AdConfigManager.getInstance().dpToPx(context, 320);
                int surfaceHeight = AdConfigManager.getInstance().dpToPx(context, 50);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight);
                params.gravity = Gravity.CENTER;
                // With Gravity.CENTER, FrameLayout subtracts the right margin from the centered
                // position, so on a banner exactly 320 dp wide the 88 dp surface moves left by
                // (320 − 88) / 2 = 116 dp and sits flush with the left edge.
                params.rightMargin = (bannerWidth - surfaceWidth) / 2;
                // The surface is created and added only once; later calls keep its first layout
                // and only re-run showAd.
                if(surfaceView == null) {
                    surfaceView = new SurfaceView(context);
                    // With this view as the holder callback, playback is set up in surfaceCreated
                    // once the surface exists.
                    surfaceView.getHolder().addCallback(this);
                    surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                    surfaceView.setZOrderMediaOverlay(true);
                    surfaceView.setLayoutParams(params);
                    addView(surfaceView);
                }
                showAd();
            } else
                fallback();
        } else
            showAd();
    }
    
    public final void fallback() {
         releaseMediaPlayer();
         listener.onAdFailed();
    }
    
    public final void pause() {
        // MediaPlayer throws IllegalStateException when paused or started in a state that does not
        // allow it, such as before preparation, so errors here are swallowed.
        try {
            if(mediaPlayer != null)
                mediaPlayer.pause();
        } catch(Exception e) {
        }
    }
    
    public final void resume() {
        try {
            if(mediaPlayer != null)
                mediaPlayer.start();
        } catch(Exception e) {
        }
    }
    
    @Override
    protected final void onDetachedFromWindow() {
        releaseMediaPlayer();
        super.onDetachedFromWindow();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder arg0, int format, int width,
            int height) {
        AdLogger.getInstance().log(getClass(), "surfaceChanged");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        AdLogger.getInstance().log(getClass(), "surfaceCreated");

        try {
            // Discards the player from prepareMediaPlayer and builds one bound to this surface's
            // holder.
            NativeAdManager.getInstance().releasePlayer(mediaPlayer);

            mediaPlayer = new MediaPlayer();
            NativeAdManager.getInstance().registerPlayer(this.mediaPlayer);
            this.mediaPlayer.setDisplay(holder);

            FileInputStream fis = null;
            try {
                  fis = new FileInputStream(
                            NativeAdManager.getInstance().getMediaPath(videoUrl));
                  mediaPlayer.setDataSource(fis.getFD());
                  mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                AdLogger.getInstance().logError(getClass(), e);
            } finally {
                try {
                    if(fis != null)
                        fis.close();
                } catch(Exception ignored) {
                }
            }

            this.mediaPlayer.setLooping(true);

            // prepareAsync returns at once and preparation finishes in the background; if setting
            // the data source failed above, the player is still idle, so this throws and the outer
            // catch logs it.
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
            this.mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
        } catch (Exception e) {
            AdLogger.getInstance().logError(getClass(), e);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder arg0) {
        // Only logs; the player is freed by fallback or window detach, not when the surface goes
        // away.
        AdLogger.getInstance().log(getClass(), "surfaceDestroyed");
    }
}
