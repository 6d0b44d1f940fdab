/*
 * Shows one native ad, either as a looping, muted video or as a picture with rounded top corners,
 * with an icon, title and description header and, if there is room, a detail block. parseAdData
 * turns JSON into an AdConfig through NativeAdManager and sizes the container from scaledWidth and
 * scaledHeight. It then either checks the cached video file and builds a SurfaceView or starts an
 * image load. Playback begins in surfaceCreated, and PlayerPreparedListener starts the player; an
 * image ad is laid out again by ImageLoadCallback once its bitmap arrives. updateScreenMetrics
 * rebuilds the container's children on each call, and hide() tears down the player, handler and
 * views, including on detach.
 */
package com.rentanix.adlib.nativeplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentanix.adlib.BaseAdView;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;
import com.rentanix.adlib.nativead.NativeAdManager;
import com.rentanix.adlib.nativead.model.AdConfig;
import com.rentanix.adlib.nativead.model.ImageAd;
import com.rentanix.adlib.nativead.model.VideoAd;

import java.io.FileInputStream;

import org.json.JSONObject;

@SuppressLint("NewApi")
public final class NativeMediaView extends BaseAdView implements SurfaceHolder.Callback {

	private LinearLayout container = null;
	/**
	 * Main picture of an image ad. It is replaced on each image parse, compared against by
	 * ImageLoadCallback and set to null by hide().
	 */
	ImageView adImage;

	/**
	 * True once a VideoAd is parsed. It selects which media view's height updateScreenMetrics
	 * subtracts and which click path VideoClickListener takes.
	 */
	boolean isVideo = false;
	private String videoUrl = null;
	/**
	 * Copied from VideoAd.type; VideoClickListener opens the in-app player only when it is 1.
	 */
	int adType = 0;

	/**
	 * Context passed to the constructor. It is used to build the SurfaceView and spinner, create
	 * backgrounds, convert dips and start activities.
	 */
	Context context2 = null;
	AdConfig adData = null;
	private JSONObject adJson = null;
	private Handler handler = null;

	/**
	 * Registered with NativeAdManager when created, and released through it before each
	 * replacement and in hide().
	 */
	MediaPlayer mediaPlayer = null;
	private SurfaceView surfaceView = null;

	String mediaKey = null;

	/**
	 * Created in surfaceCreated, so it stays null for image ads; the player listeners and
	 * surfaceDestroyed hide it.
	 */
	ProgressBar progressBar = null;
	
	/**
	 * Reset to false before each image load, set by ImageLoadCallback and read by
	 * ImageTimeoutTask.
	 */
	boolean imageLoaded = false;

	public NativeMediaView(Context context, String key) {
		super(context);

		// The container is the only child at first. parseAdData and updateScreenMetrics fill it,
		// and its clicks go to VideoClickListener.
		this.container = new LinearLayout(context);
		container.setBackgroundColor(Color.TRANSPARENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		addView(container);
		
		this.context2 = context;

		this.mediaKey = key;
		container.setOnClickListener(new VideoClickListener(this));
	}

	// Mutes the player, or restores full volume
	void setMuted(Boolean muted) {
		if (mediaPlayer != null) {
			// Math.log(1.0) is 0, so log is 0 and the unmuted volume is 1.0 on both channels.
			float log = (float) (Math.log(1.0d) / Math.log(100.0d));
			if (muted) {
				mediaPlayer.setVolume(0.0f, 0.0f);
			} else {
				mediaPlayer.setVolume(1.0f - log, 1.0f - log);
			}
		}
	}

	/**
	 * Returns true only when videoUrl is set, NativeAdManager has a cached file for it, and a new
	 * player accepted that file as its data source. The player is neither prepared nor given a
	 * display here; surfaceCreated replaces it with one that is. This call therefore proves the
	 * cached file can be opened before parseAdData builds the SurfaceView.
	 */
	private boolean prepareVideo() {
		boolean result = false;
		if (videoUrl == null) {
			return result;
		}

		// No cached copy means no video: the false result makes parseAdData call hide().
		if (NativeAdManager.getInstance().getCachedFilePath(videoUrl) == null) {
			return result;
		}

		try {
			// Release the earlier player through the manager before the field is overwritten.
			if (this.mediaPlayer != null) {
				NativeAdManager.getInstance().releasePlayer(this.mediaPlayer);
			}

			this.mediaPlayer = new MediaPlayer();
			
			NativeAdManager.getInstance().registerPlayer(this.mediaPlayer);

			
			FileInputStream fis = null;
            try {
                String contentUri = NativeAdManager.getInstance().getCachedFilePath(videoUrl);
                // The data source is set from the file descriptor of the cached path, and the
                // stream is closed in the finally block whether or not that succeeded.
                fis = new FileInputStream(contentUri); 
                mediaPlayer.setDataSource(fis.getFD());
                // Reached only after setDataSource returns, so a missing or unreadable file leaves
                // the result false.
                result = true;
            } catch(Exception e) {
            	AdLogger.getInstance().logException(getClass(), e);
            } 
            finally {
            	if ( fis != null ) {
            		try {
            			fis.close();
            		} catch(Exception e) {}
            	}
            }
		} catch (Exception e) {
			AdLogger.getInstance().logException(getClass(), e);
		}

		return result;
	}
	
	/**
	 * Called after parsing, after an image finishes loading, and from show(). It sizes the
	 * container, sizes the media view to the full scaledWidth, clears the container and re-adds
	 * the media view. It then adds text blocks only if they fit in the height the media leaves.
	 */
	final void updateScreenMetrics() {
		FrameLayout.LayoutParams containerParam = null;
		if (displayMode == 3) {
			containerParam = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		} else {
			containerParam = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
		}
		containerParam.gravity = Gravity.CENTER;
		this.container.setLayoutParams(containerParam);
		
		if (adData != null) {
			if (adData instanceof VideoAd) {
				// Video always gets a 16:9 box; a scaledWidth of 320 gives 320 * 9 / 16 = 180.
				int contentHeight = scaledWidth * 9 / 16;
				// The cast holds because adding the SurfaceView to the LinearLayout container
				// converted the FrameLayout params set in parseAdData.
				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) surfaceView
						.getLayoutParams();
				params2.width = scaledWidth;
				params2.height = contentHeight;
				surfaceView.setLayoutParams(params2);
			} else if (adData instanceof ImageAd) {
				// Keeps the image's aspect ratio with integer math: a 600x300 image at scaledWidth
				// 320 gives 320 * 300 / 600 = 160.
				int contentHeight = scaledWidth * adData.imageHeight / adData.imageWidth;
				if (adImage != null) {
					LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) adImage
							.getLayoutParams();
					params4.width = scaledWidth;
					params4.height = contentHeight;
					adImage.setLayoutParams(params4);
				}
			}
			
			// Clearing first keeps repeated calls from stacking duplicate media or text blocks.
			container.removeAllViews();

			if (adData instanceof VideoAd) {
				container.addView(surfaceView);
			} else if (adData instanceof ImageAd) {
				container.addView(adImage);
			}

			// Height left below the media. For example, scaledHeight 250 minus a 180 video gives
			// 70; with no media view it stays 0 and no text is added.
			int availableHeight = 0;
			if (isVideo) {
				if (surfaceView != null) {
					AdLogger.getInstance().logDebug(getClass(), "video height:"+surfaceView.getLayoutParams().height);
					availableHeight = scaledHeight
							- surfaceView.getLayoutParams().height;
				}
			} else {
				if (adImage != null) {
					AdLogger.getInstance().logDebug(getClass(), "image height:"+adImage.getLayoutParams().height);
					availableHeight = scaledHeight
							- adImage.getLayoutParams().height;
				}
			}

			// textview
			if (availableHeight > 0) {
				// textFrame2 is the header: an icon to the left of a column holding the
				// single-line title and the description.
				int padding = dipToPx(10);
				LinearLayout textFrame2 = new LinearLayout(getContext());
				textFrame2.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				textFrame2.setOrientation(LinearLayout.VERTICAL);
				textFrame2.setPadding(padding, padding, padding, dipToPx(10));
				
				RelativeLayout textFrame3 = new RelativeLayout(getContext());
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				textFrame3.setLayoutParams(params3);

				ImageView IconimageView = new ImageView(getContext());
				// The id lets the text column's RIGHT_OF rule refer to the icon.
				IconimageView.setId(1);
				RelativeLayout.LayoutParams IconimageParams = new RelativeLayout.LayoutParams(
						dipToPx(40), dipToPx(40));
				IconimageParams.addRule(RelativeLayout.CENTER_VERTICAL);
				IconimageView.setLayoutParams(IconimageParams);
				textFrame3.addView(IconimageView);
				
				// The icon is loaded without a callback, so its arrival triggers no relayout.
				AdConfigManager.getInstance().displayImage(
						adData.iconUrl, IconimageView);

				LinearLayout textFrame4 = new LinearLayout(getContext());
				RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params4.addRule(RelativeLayout.RIGHT_OF, IconimageView.getId());
				params4.leftMargin = dipToPx(10);
				params4.addRule(RelativeLayout.CENTER_VERTICAL);
				textFrame4.setLayoutParams(params4);
				textFrame4.setOrientation(LinearLayout.VERTICAL);
				
				TextView titleText = new TextView(getContext());
				FrameLayout.LayoutParams titleTextParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				titleText.setLayoutParams(titleTextParam);
				titleText.setSingleLine(true);
				titleText.setEllipsize(TextUtils.TruncateAt.END);
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				titleText.setTextColor(0xff222222);
				titleText.setText(adData.title);
				titleText.setPaintFlags(titleText.getPaintFlags()
						| Paint.FAKE_BOLD_TEXT_FLAG);
				textFrame4.addView(titleText);

				TextView descriptionText = new TextView(getContext());
				FrameLayout.LayoutParams descriptionTextParam = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				descriptionText.setLayoutParams(descriptionTextParam);
				descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				descriptionText.setTextColor(0xff939393);
				descriptionText.setText(adData.description);
				textFrame4.addView(descriptionText);

				textFrame3.addView(textFrame4);
				textFrame2.addView(textFrame3);

				// Measure with AT_MOST bounds to learn the header's natural height within the
				// width and the height left.
				textFrame2.measure(MeasureSpec.makeMeasureSpec(scaledWidth,
						MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(
						availableHeight, MeasureSpec.AT_MOST));
				
				AdLogger.getInstance().logDebug(getClass(), "textFrame.getMeasuredHeight():"+textFrame2.getMeasuredHeight());
				AdLogger.getInstance().logDebug(getClass(), "availableHeight:"+availableHeight);
				
				// The header is added only when it fits with room to spare; otherwise the media
				// stands alone. For example, a 50 px header under 70 px leaves 20 px for the
				// detail block.
				if (textFrame2.getMeasuredHeight() < availableHeight) {
					int availableHeight2 = availableHeight
							- textFrame2.getMeasuredHeight();
					LinearLayout textFrame5 = new LinearLayout(getContext());
					LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					textFrame5.setLayoutParams(params5);
					
					// setBackground exists only from API 16, so older devices use
					// setBackgroundDrawable; the same split recurs below.
					if ( android.os.Build.VERSION.SDK_INT < 16 ) {
						textFrame5.setBackgroundDrawable(AdConfigManager
								.getInstance().createRoundedBackground(
										context2, 1));
					} else {
						textFrame5.setBackground(AdConfigManager
								.getInstance().createRoundedBackground(
										context2, 1));
					}
					textFrame5.setOrientation(LinearLayout.VERTICAL);
					textFrame5.setPadding(padding, padding, padding, dipToPx(16));
					
					// The detail block shows adData.detailText at 14 dip in dark text, with extra
					// bottom padding.
					TextView descriptionText2 = new TextView(getContext());
					FrameLayout.LayoutParams descriptionTextParam2 = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					descriptionText2.setLayoutParams(descriptionTextParam2);
					descriptionText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					descriptionText2.setTextColor(0xff222222);
					descriptionText2.setPadding(0, 0, 0, 0);
					descriptionText2.setText(adData.detailText);
					textFrame5.addView(descriptionText2);

					textFrame5.measure(
							MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(availableHeight2,
									MeasureSpec.AT_MOST));
					
					AdLogger.getInstance().logDebug(getClass(), "textFrame2.getMeasuredHeight():"+textFrame5.getMeasuredHeight());
					AdLogger.getInstance().logDebug(getClass(), "availableHeight:"+availableHeight2);
					
					// The detail block is added only if it also fits strictly within the height
					// the header left.
					if (textFrame5.getMeasuredHeight() < availableHeight2) {
						// In display modes other than 0 and 1, the header takes rounded background
						// 0 and goes to index 0, above the media. In modes 0 and 1 it is plain
						// white and follows the media.
						if ( displayMode != 0 && displayMode != 1 ) {
							if ( android.os.Build.VERSION.SDK_INT < 16 ) {
								textFrame2.setBackgroundDrawable(AdConfigManager
										.getInstance().createRoundedBackground(
												context2, 0));
							} else {
								textFrame2.setBackground(AdConfigManager
										.getInstance().createRoundedBackground(
												context2, 0));
							}

							if ( android.os.Build.VERSION.SDK_INT < 16 ) {
								textFrame5.setBackgroundDrawable(AdConfigManager
										.getInstance().createRoundedBackground(
												context2, 1));
							} else {
								textFrame5.setBackground(AdConfigManager
										.getInstance().createRoundedBackground(
												context2, 1));
							}
							container.addView(textFrame2, 0);
						} else {
							textFrame2.setBackgroundColor(0xffffffff);

							if ( android.os.Build.VERSION.SDK_INT < 16 ) {
								textFrame5.setBackgroundDrawable(AdConfigManager
										.getInstance().createRoundedBackground(
												context2, 1));
							} else {
								textFrame5.setBackground(AdConfigManager
										.getInstance().createRoundedBackground(
												context2, 1));
							}
							container.addView(textFrame2);
						}
						// The detail block is always the last child.
						container.addView(textFrame5);
					} else {
						// Without a detail block the header is placed the same way, but in modes 0
						// and 1 it takes rounded background 1 instead of white.
						if ( displayMode != 0 && displayMode != 1 ) {
							if ( android.os.Build.VERSION.SDK_INT < 16 ) {
								textFrame2.setBackgroundDrawable(AdConfigManager
										.getInstance().createRoundedBackground(
												context2, 0));
							} else {
								textFrame2.setBackground(AdConfigManager
										.getInstance().createRoundedBackground(
												context2, 0));
							}
							container.addView(textFrame2, 0);
						} else {
							if ( android.os.Build.VERSION.SDK_INT < 16 ) {
								textFrame2.setBackgroundDrawable(AdConfigManager
										.getInstance().createRoundedBackground(
												context2, 1));
							} else {
								textFrame2.setBackground(AdConfigManager
										.getInstance().createRoundedBackground(
												context2, 1));
							}
							container.addView(textFrame2);
						}
					}
				}
			}
		}
	}

	@Override
	public final boolean parseAdData(Object json) {
		try {
			adJson = (JSONObject) json;
			adData = NativeAdManager.getInstance().parseAd(adJson);

			// Container sizing matches updateScreenMetrics: wrap content in display mode 3,
			// otherwise the scaled size, centred.
			FrameLayout.LayoutParams containerParam = null;
			if (displayMode == 3) {
				containerParam = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			} else {
				containerParam = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
			}
			containerParam.gravity = Gravity.CENTER;
			this.container.setLayoutParams(containerParam);

			if (adData instanceof VideoAd) {
				this.isVideo = true;
				// The video's file URL comes from the ad's imageUrl field; prepareVideo and
				// surfaceCreated both look it up in the cache.
				this.videoUrl = ((VideoAd) adData).imageUrl;
				this.adType = ((VideoAd) adData).type;

				if (prepareVideo()) {
					int contentHeight = scaledWidth * 9 / 16;
					FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
							scaledWidth, contentHeight);
					params2.gravity = Gravity.CENTER;

					// The SurfaceView is made once per view and kept across parses. This view is
					// its holder callback, so surfaceCreated starts playback once the surface
					// exists.
					if (this.surfaceView == null) {
						surfaceView = new SurfaceView(context2);
						surfaceView.getHolder().addCallback(this);
						surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
						surfaceView.setZOrderOnTop(true);
						surfaceView.setLayoutParams(params2);
						container.addView(surfaceView);
					}
					// Relayout now so the header and detail blocks are built around the 16:9
					// video.
					updateScreenMetrics();
					return true;
				}
				// No playable cached file: tear down and report failure.
				hide();
				return false;
			}
			if (adData instanceof ImageAd) {
				// A fresh RoundedImageView per image parse; it reads this view's displayMode to
				// decide whether to round its top corners.
				adImage = new RoundedImageView(this, getContext());
				adImage.setBackgroundColor(Color.TRANSPARENT);
				int contentHeight = scaledWidth * adData.imageHeight / adData.imageWidth;
				adImage.setLayoutParams(new FrameLayout.LayoutParams(
						scaledWidth, contentHeight));
				// Cleared before the load so ImageTimeoutTask judges only this load.
				imageLoaded = false;
				if ( adImage != null ) {
					container.addView(adImage);
					handler = new Handler();
					// handler is kept so hide() can cancel this 2000 ms check if the view goes
					// away first.
					handler.postDelayed(new ImageTimeoutTask(this), 2000);
					
					// ImageLoadCallback relays out the ad once the bitmap lands in adImage; until
					// then only the image is in the container.
					AdConfigManager.getInstance().loadImage(((ImageAd) adData).imageUrl, 
							adImage, new ImageLoadCallback(this));
					return true;
				}
			}
		} catch (Exception e) {
			AdLogger.getInstance().logException(getClass(), e);
			hide();
		}
		return false;
	}

	@Override
	public final void show() {
		refresh();
		updateScreenMetrics();
	}

	@Override
	public final void hide() {
		try {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			if (mediaPlayer != null) {
				NativeAdManager.getInstance().releasePlayer(mediaPlayer);
			}
			AdConfigManager.getInstance().destroyView(surfaceView);
			AdConfigManager.getInstance().destroyView(container);
			if (adImage != null) {
				AdConfigManager.getInstance().cancelImage(adImage);
				AdConfigManager.getInstance().destroyView((View) adImage);
				adImage = null;
			}
		} catch (Exception e) {}
		AdConfigManager.getInstance().destroyView(progressBar);
	}

	@Override
	protected final void onAttachedToWindow() {
		try {
			if ( this.adData != null ) {
				if ( this.adData.impressionUrl != null ) {
					new HttpRequestTask().enqueue(this.adData.impressionUrl, null, HttpMethod.GET);
				}
			}
		} catch(Exception e) {}
		super.onAttachedToWindow();
	}

	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		// A configuration change can alter the scaled sizes, so the layout is rebuilt.
		show();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected final void onDetachedFromWindow() {
		// Detaching tears down the player, pending checks and views through hide().
		hide();
		super.onDetachedFromWindow();
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		AdLogger.getInstance().logDebug(getClass(), "surfaceChanged");
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		progressBar = new ProgressBar(context2);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(params);
		progressBar.setVisibility(View.VISIBLE);
		// The spinner is added to this view, not the container, so the removeAllViews call in
		// updateScreenMetrics never drops it.
		addView(progressBar);
		
		AdLogger.getInstance().logDebug(getClass(), "surfaceCreated");
		try {
			// Replacing the player ties each new surface to a fresh player; hide() releases
			// whichever one is current.
			NativeAdManager.getInstance().releasePlayer(this.mediaPlayer);
			this.mediaPlayer = new MediaPlayer();
			NativeAdManager.getInstance().registerPlayer(this.mediaPlayer);
			this.mediaPlayer.setDisplay(holder);

			FileInputStream fis = null;
            try {
            	String contentUri = NativeAdManager.getInstance().getCachedFilePath(videoUrl);
            	fis = new FileInputStream(contentUri); 
                mediaPlayer.setDataSource(fis.getFD());
            } catch(Exception e) {
            	AdLogger.getInstance().logException(getClass(), e);
            } 
            finally {
            	if ( fis != null ) {
            		try {
            			fis.close();
            		} catch(Exception e) {}
            	}
            }
            
			// Data-source errors are only logged. If no source was set, prepareAsync throws and
			// the outer catch hides the spinner.
			this.mediaPlayer.setLooping(true);
			this.mediaPlayer.prepareAsync();
			this.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
			this.mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
		} catch (Exception e) {
			progressBar.setVisibility(View.GONE);
			AdLogger.getInstance().logException(getClass(), e);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// The player is left alone; only the spinner is hidden.
		AdLogger.getInstance().logDebug(getClass(), "surfaceDestroyed");
		progressBar.setVisibility(View.GONE);
	}
	
}
