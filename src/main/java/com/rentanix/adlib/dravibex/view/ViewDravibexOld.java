/*
 * An older host for an engine session (TridEngineLoader) that draws its own controls: a
 * right-aligned row of replay, sound and close ImageViews whose images come from assets through
 * AdConfigManager. initDravibex clears the window's dim flag, validates three paths from args and
 * builds a full-size container. It also posts AddOldViewTask to the UI thread, creates two
 * main-looper handlers and checks GLES 2.0 and engine support; for non-banner contents it then
 * reads the ringer state into muted and vibrateMode. refreshSoundIcon turns those flags into the
 * sound button's image and an engine sound command.
 */
package com.rentanix.adlib.dravibex.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentanix.adlib.adrra.trid.TridEngineLoader;
import com.rentanix.adlib.adrra.trid.TridEngineView;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dravibex.storage.DravibexLog;
import com.rentanix.adlib.dravibex.storage.ResourceStorage;
import com.rentanix.adlib.dravibex.storage.SafeStrings;

import java.util.Map;

@SuppressWarnings("deprecation")
public class ViewDravibexOld extends LinearLayout {

	public ViewDravibexOld(Context context,AttributeSet attrs) {
		super(context, attrs);
		DravibexLog.trace("{");
    	this.context = context;
		DravibexLog.trace("}");
	}
	
	String engineVersion = "";
	String enginePath = "";
	String contentsPath = "";

	Context context;
	Activity activity;

	TridEngineLoader tridSession;
	TridEngineView surface;
	RelativeLayout container;
	RelativeLayout.LayoutParams layoutParams;
	Handler uiHandler;
	Handler eventHandler;
	StatusListener listener;
	/**
	 * Relay bound to this view, separate from listener, which initDravibex sets and close clears.
	 */
	protected StatusListener defaultListener = new OldResultRelay(ViewDravibexOld.this);
	LinearLayout buttonRow;
	boolean vibrateMode = false;
	boolean muted = false;
	boolean finished = false;
	ImageView soundButton;
	static boolean initialized = false;
	/**
	 * Button edge in dp; setupButtons turns it into pixels with dpToPx.
	 */
	int buttonSize = 35;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * dip 값을 픽셀로 변환
	 *
	 * @param dipValue dip value
	 * @return dip로 환산한 픽셀 값
	 */
	public final int dpToPx(int dipValue) {
		int pixel = 0;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to nearest: 35 dp at density 2.0 gives 70.5, so
		// 70; at density 1.5 it gives 53.0, so 53.
		pixel = (int) (dipValue * metrics.density + 0.5f);
		return pixel;
	}

	static void setupButtons(ViewDravibexOld old, Context context) {
		DravibexLog.trace("{");
		// One size and one params object serve all three buttons, so they come out as the same
		// square.
		int size = old.dpToPx(old.buttonSize);

		ImageView replayButton = new ImageView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
		replayButton.setLayoutParams(params);
		AdConfigManager.getInstance().displayImage("assets://adlib/dravibex_btn_replay.png", replayButton);
		replayButton.setOnClickListener(new ReplayClickListener(old));

		old.soundButton = new ImageView(context);
		old.soundButton.setLayoutParams(params);
		// soundButton is assigned before this call because refreshSoundIcon loads its image into
		// that field.
		old.refreshSoundIcon();
		old.soundButton.setOnClickListener(new SoundClickListener(old));

		ImageView closeButton = new ImageView(context);
		closeButton.setLayoutParams(params);
		AdConfigManager.getInstance().displayImage("assets://adlib/dravibex_btn_close.png", closeButton);
		closeButton.setOnClickListener(new CloseClickListener(old));

		old.buttonRow = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		old.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		// Gravity.RIGHT packs the buttons at the right edge in the order they are added: replay,
		// sound, close.
		old.buttonRow.setGravity(Gravity.RIGHT);
		old.buttonRow.addView(replayButton);
		old.buttonRow.addView(old.soundButton);
		old.buttonRow.addView(closeButton);
		// container must already exist; it is created in initDravibex.
		old.container.addView(old.buttonRow, rowParams);
		DravibexLog.trace("}");
	}
	
	/**
	 * TridEngine 초기화하는 매서드
	 *
	 * @return "0" 성공, "1" 경로 없음, "2" 예외, "4" 미지원
	 */
	public final String initDravibex(Activity activity, StatusListener listener, Map<String, String> args) {
		DravibexLog.trace("{");
		
		// Runs before activity is stored below, so it acts on the activity from setActivity or an
		// earlier init; with none, the null failure is swallowed.
		clearDimFlag();

		this.engineVersion = SafeStrings.getInstance().defaultIfEmpty(args.get("ENGINE_VERSION"), "");
		this.enginePath = SafeStrings.getInstance().defaultIfEmpty(args.get("ENGINE_PATH"), "");
		this.contentsPath = SafeStrings.getInstance().defaultIfEmpty(args.get("CONTENTS_PATH"), "");
		
		String result;
		
		// The first empty value of the three decides and all report "1"; on this path activity
		// keeps its old value.
		if (this.engineVersion.equals("")) {
			result = "1";
			DravibexLog.error("path does not exist");
		} else if (this.enginePath.equals("")) {
			result = "1";
			DravibexLog.error("path does not exist");
		} else if (this.contentsPath.equals("")) {
			result = "1";
			DravibexLog.error("path does not exist");
		} else {
			this.activity = activity;

			try {
				this.listener = listener;
				
				if(this.listener != null) {
					this.listener.onStatusChanged(100, "1");
				}
				
				container = new RelativeLayout(activity);
				container.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));

				// May run at once or later depending on the calling thread, as runOnUiThread runs
				// immediately only on the UI thread.
				activity.runOnUiThread(new AddOldViewTask(ViewDravibexOld.this));

				// Both handlers must exist before checkGlSupport, which passes them to
				// TridEngineLoader.
				uiHandler = new DravibexMessageHandler(ViewDravibexOld.this, Looper.getMainLooper());
				eventHandler = new OldLoaderStateHandler(ViewDravibexOld.this, Looper.getMainLooper());
				container.setVisibility(View.VISIBLE);

				if (checkGlSupport()) {
					// For contents paths containing "banner" the ringer is not read, so muted and
					// vibrateMode keep their current values, false on a new view.
					if(!this.contentsPath.contains("banner")) {
						DravibexLog.trace("{");
						AudioManager audioManager = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);
						int mode = audioManager.getRingerMode();

						// Silent mutes, vibrate mutes and sets vibrateMode, normal unmutes; an
						// unknown mode changes nothing.
						if (mode == AudioManager.RINGER_MODE_SILENT) {
							DravibexLog.info("AudioManager.RINGER_MODE_SILENT");
							vibrateMode = false;
							muted = true;
						} else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
							DravibexLog.info("AudioManager.RINGER_MODE_VIBRATE");
							vibrateMode = true;
							muted = true;
						} else if (mode == AudioManager.RINGER_MODE_NORMAL) {
							DravibexLog.info("AudioManager.RINGER_MODE_NORMAL");
							vibrateMode = false;
							muted = false;
						} else {
							DravibexLog.info("AudioManager.unknown");
							DravibexLog.info("AudioManager.getRingerMode() : "+ String.valueOf(mode));
						}

						// Playing music forces muted even under a normal ringer.
						if (audioManager.isMusicActive()) {
							DravibexLog.debug("music active");
							muted = true;
						}
						
						DravibexLog.trace("}");
					}
					result = "0";
				} else {
					result = "4";
				}
			} catch (Exception e) {
				result = "2";
				DravibexLog.error("Exception : " + e.toString());
			}
		}
		
		DravibexLog.info("result : "+result);
		DravibexLog.trace("}");
		return result;
	}

	public final void pause() {
    	DravibexLog.trace("{");
    	if(surface != null)
        	surface.onPause();
    	DravibexLog.trace("}");
    }
	
	/**
	 * Resumes the engine, reapplies the sound icon and command, takes focus if needed and asks for
	 * one render; does nothing without a surface.
	 */
	public final void resume() {
		DravibexLog.trace("{");
		if(surface != null) {
			surface.onResume();

			refreshSoundIcon();
			if(!surface.isFocused()) {
				surface.requestFocus();
			}
			surface.requestRender();
		}
		DravibexLog.trace("}");
	}

	final void refreshSoundIcon() {
		DravibexLog.trace("{");
		try {
            // vibrateMode outranks muted for the icon, while the engine command depends only on
            // muted.
            if (vibrateMode) {
				AdConfigManager.getInstance().displayImage("assets://adlib/dravibex_vib_mode.png", soundButton);
            } else if(muted) {
				AdConfigManager.getInstance().displayImage("assets://adlib/dravibex_sound_off.png", soundButton);
            } else {
				AdConfigManager.getInstance().displayImage("assets://adlib/dravibex_sound_on.png", soundButton);
            }
            
            if(surface != null) {
        		surface.sendCommand("sound", muted ? "off" : "on");
        	}
		} catch (Exception e) {
			// If loading an image throws, the sound command above is skipped too, since both share
			// this try.
			DravibexLog.error("Exception : " + e.toString());
		}

		DravibexLog.trace("}");
	}

	/**
	 * check gl supported
	 *
	 * @return result of check gl supported
	 */
	@SuppressWarnings("deprecation")
	private boolean checkGlSupport() {
		DravibexLog.trace("{");
		boolean result = false;
		
		DravibexLog.trace("{");
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		DravibexLog.trace("}");
		
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means GLES 2.0.
		final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
        if(supportsEs2){
            if(this.context == null){
            	DravibexLog.error("context is null");
            }else{
            	tridSession = new TridEngineLoader(context, uiHandler, engineVersion, enginePath, eventHandler, ResourceStorage.getInstance().is64BitSupported());
            }
            if(tridSession != null){
            	result = tridSession.isSupported();
                // An engine that reports unsupported still counts when getState returns 0 or 1; a
                // throwing getState leaves the result false.
                if (!result) {
                	try {
						int state = tridSession.getState();
						DravibexLog.trace("state ::: " + state);
						if(state == 0 || state == 1){
							result = true;
						}
						DravibexLog.info("state : "+String.valueOf(state));
					} catch (Exception e) {
					}
                }
            }else{
            	result = false;
            }
        }else{
        	DravibexLog.error("Check the GLES version used by an application");
        }
		
		DravibexLog.info("resut : "+String.valueOf(result));
		DravibexLog.trace("}");
		return result;
	}

	public final void close() {
		DravibexLog.trace("{");
		// Status "8" and shutdown need both surface and listener; listener is cleared either way,
		// while surface is kept.
		if(surface != null && listener != null) {
			if(listener != null) {
				listener.onStatusChanged(100, "8");
			}
			surface.shutdown();
		}
		listener = null;
		DravibexLog.trace("}");
	}
	
	/**
	 * Dims what is behind the ad's window (the Activity of context); a failure is swallowed.
	 */
	final void setDimFlag(Context context){
		try {
			((Activity) context).getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} catch (Exception e) {}
	}

	/**
	 * The engine reports a tap or that it is ready: the buttons show.
	 */
	final void handleTap(){
		if(buttonRow != null) {
			buttonRow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Silences the engine before the sound state changes.
	 */
	final void stopSound(){
		if(surface != null) {
			surface.sendCommand("sound", "off");
		}
	}

	/**
	 * Reads the activity field, so before any setActivity or init the call fails on null and the
	 * catch hides it.
	 */
	public final void clearDimFlag(){
		DravibexLog.trace("{");
		try {
			activity.getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} catch (Exception e) {}
		DravibexLog.trace("}");
	}
}
