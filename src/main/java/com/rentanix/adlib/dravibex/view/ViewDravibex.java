/*
 * Hosts an engine session (TridEngineLoader) in a LinearLayout and relays its overlay buttons and
 * lifecycle to a StatusListener. startDravibex fixes ICON mode and runs initDravibex. That method
 * validates three paths from args, builds a full-size container, posts AddViewTask to the UI
 * thread and creates two main-looper handlers. It then checks GLES 2.0 and engine support and
 * reads the ringer state into muted and vibrateMode. Those flags drive applySoundState, which
 * picks the overlay's sound icon and sends the engine a sound command, while onProgress and replay
 * turn button events into engine commands and listener codes.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentanix.adlib.adrra.trid.TridEngineLoader;
import com.rentanix.adlib.dravibex.storage.DravibexLog;
import com.rentanix.adlib.dravibex.storage.ResourceStorage;
import com.rentanix.adlib.dravibex.storage.SafeStrings;

import java.util.Map;

public class ViewDravibex extends LinearLayout implements ProgressListener {

	public ViewDravibex(Context context,AttributeSet attrs) {
		super(context, attrs);
		DravibexLog.trace("{");
    	this.context = context;
		DravibexLog.trace("}");
	}
	
	public ViewDravibex(Context context) {
		super(context);
		this.context = context;
	}

	String engineVersion = "";
	String enginePath = "";
	String contentsPath = "";

	Context context;
	Activity activity;

	TridEngineLoader tridSession;
	TouchRestrictView surface;
	ButtonOverlayView overlay;
	RelativeLayout container;
	RelativeLayout.LayoutParams layoutParams;
	Handler uiHandler;
	Handler eventHandler;
	StatusListener listener;
	/**
	 * Relay bound to this view, kept apart from listener, which initDravibex sets and close
	 * clears.
	 */
	protected StatusListener defaultListener = new ResultRelay(ViewDravibex.this);
	private boolean vibrateMode = false;
	boolean muted = false;
	boolean finished = false;
	static boolean initialized = false;
	/**
	 * Defaults to FULL; startDravibex switches it to ICON and updateLayout overwrites it with
	 * whatever mode it is given.
	 */
	public String mode = "FULL";
	public String unitId = "";

	String extra = "";
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * TridEngine 초기화하는 매서드
	 *
	 * @return "0" 성공, "1" 경로 없음, "2" 예외, "4" 미지원
	 */
	private String initDravibex(Activity activity, StatusListener listener, Map<String, String> args) {
		DravibexLog.trace("{");

		this.activity = activity;

		// A null entry becomes "", so the checks below need only equals(""); args itself must not
		// be null, since these reads sit outside the try.
		this.engineVersion = SafeStrings.getInstance().defaultIfEmpty(args.get("ENGINE_VERSION"), "");
		this.enginePath = SafeStrings.getInstance().defaultIfEmpty(args.get("ENGINE_PATH"), "");
		this.contentsPath = SafeStrings.getInstance().defaultIfEmpty(args.get("CONTENTS_PATH"), "");
		
		String result;
		
		// The first empty value of the three decides and all three report "1"; activity has
		// already been stored even on this path.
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
			try {
				this.listener = listener;
				
				if(this.listener != null) {
					this.listener.onStatusChanged(100, "1");
				}
				
				container = new RelativeLayout(activity);
				container.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));

				// runOnUiThread runs the task at once when already on the UI thread and queues it
				// otherwise, so it may run after the steps below.
				activity.runOnUiThread(new AddViewTask(ViewDravibex.this));
				// Both handlers are bound to the main looper, so their messages run on the UI
				// thread whatever thread called init; they must exist before checkGlSupport, which
				// passes them to TridEngineLoader.
				uiHandler = new EngineMessageHandler(ViewDravibex.this, Looper.getMainLooper());
				eventHandler = new LoaderStateHandler(ViewDravibex.this, Looper.getMainLooper());
				container.setVisibility(View.VISIBLE);

				if (checkGlSupport()) {
					DravibexLog.trace("{");

					AudioManager audioManager = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);
					int mode = audioManager.getRingerMode();

					// Silent mutes, vibrate mutes and sets vibrateMode, normal unmutes; an unknown
					// mode keeps the previous flags.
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

					// Active music forces muted even in normal ringer mode, without touching
					// vibrateMode.
					if (audioManager.isMusicActive()) {
						DravibexLog.debug("music active");
						muted = true;
					}

					DravibexLog.trace("}");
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

	/**
	 * Sets the close and replay images, then the sound state, then builds at the given scale;
	 * overlay must already be non-null because it is used unguarded.
	 */
	static void setupOverlay(ViewDravibex dravibex, float scale) {
		dravibex.overlay.setClosePath("adlib/dravibex_btn_close.png");
		dravibex.overlay.setReplayPath("adlib/dravibex_btn_replay.png");
		dravibex.applySoundState();
		dravibex.overlay.build(scale);
	}

	private void resumeRendering() {
		DravibexLog.trace("{");

		if(surface != null) {
			surface.onResume();

			applySoundState();
			if(!surface.isFocused()) {
				surface.requestFocus();
			}
			surface.requestRender();
		}

		DravibexLog.trace("}");
	}

	final void applySoundState() {
		DravibexLog.trace("{");

		// vibrateMode outranks muted for the icon: after a vibrate ringer both are true and the
		// vibrate image shows, while the engine still gets "off".
		String path = vibrateMode ? "adlib/dravibex_vib_mode.png"
				: muted ? "adlib/dravibex_sound_off.png"
				: "adlib/dravibex_sound_on.png";

		if(overlay != null) {
			overlay.setSoundPath(path);
		}

		if(surface != null) {
			surface.sendCommand("sound", muted ? "off" : "on");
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
                // An engine that reports unsupported still counts when getState returns 0 or 1; if
                // getState throws, the result stays false.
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

	private static Context contextOf(ViewDravibex vg) {
		return vg.context;
	}

	/**
	 * Sets ICON mode and unitId before init so later updateLayout and replay calls send the ICON
	 * layout.
	 */
	public final String startDravibex(Activity activity, StatusListener listener, Map<String, String> args, String unitId) {
    	this.mode = "ICON";
    	this.unitId = unitId;
    	return initDravibex(activity, listener, args);
	}
	
	public final void pause() {
    	DravibexLog.trace("{");
    	if(surface != null)
        	surface.onPause();
    	DravibexLog.trace("}");
    }

	@Override
	public final void onProgress(int what) {
		// 0 forwards status 300 "0", 1 repeats the steps of replay(), 2 toggles sound, and any
		// other value is ignored.
		switch (what) {
			case 0:
				if(listener != null) {
					listener.onStatusChanged(300, "0");
				}
				break;
			case 1:    // replay
				surface.sendCommand("Replay", "");
				surface.sendCommand("sound", muted ? "off" : "on");
				updateLayout(mode, unitId);
				
				if(listener != null) {
					listener.onStatusChanged(100, "5");
				}

				break;
			case 2:    // sound toggle
				// Toggling clears vibrateMode, so the icon becomes plain on or off; e.g. muted
				// true becomes false and the engine gets "on".
				vibrateMode = false;
				muted = !muted;
				applySoundState();
				if(overlay != null)overlay.redraw();
				break;
			default:
				break;
		}	
	}


    public final void updateLayout(String mode, String unitId) {
    	this.mode = mode;
    	this.unitId = unitId;
    	
		// Both are 0 until the view has been laid out.
		int width = this.getWidth();
		int height = this.getHeight();
		String pLayout;
		if(mode.equals("ICON")) {
			// With unitId "u1" at 320x100 this gives "ICON,u1,320,100,1,1,0.3,0.3".
			pLayout = String.format("%s,%s,%s,%s,%s,%s,%s,%s", mode, unitId,String.valueOf(width),String.valueOf(height),String.valueOf(1),String.valueOf(1),String.valueOf(0.3),String.valueOf(0.3));
		}else if(mode.equals("BANNER")) {
			// The same inputs give "BANNER,u1,320,100".
			pLayout = String.format("%s,%s,%s,%s", mode, unitId,String.valueOf(width),String.valueOf(height));
		}else {
			// Any other mode, FULL included, drops unitId: "FULL,320,100".
			pLayout = String.format("FULL,%s,%s",String.valueOf(width),String.valueOf(height));
		}
		if(surface != null) {
			surface.sendCommand("screenLayout", pLayout);
		}
    }
	
	public final void close() {
		DravibexLog.trace("{");
		// Status "8" and shutdown need both surface and listener; listener is cleared either way,
		// so a second close only clears it again, and surface is kept.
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
	 * Shuts the engine down and drops surface, overlay and container, then empties this layout;
	 * replay and onProgress case 1 use surface without a check, so they need a surface in place.
	 */
	public final void release() {
		if(surface != null) {
			surface.shutdown();
			surface = null;
		}
		
		if(overlay != null) {
			overlay = null;
		}
		
		if(container != null) {
			container.removeAllViews();
			container = null;
		}
		
		this.removeAllViews();
	}
	
	public final void replay() {
		surface.sendCommand("Replay", "");
		surface.sendCommand("sound", muted ? "off" : "on");
		updateLayout(mode, unitId);
		
		if(listener != null) {
			listener.onStatusChanged(100, "5");
		}
		
		DravibexLog.debug("replay");
	}
}
