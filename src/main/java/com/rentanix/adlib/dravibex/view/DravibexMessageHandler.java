/*
 * Handles two message codes for one ViewDravibexOld on the looper it is given. Code 0 prepares the
 * engine-backed content view and opens the owner's contents path in it. Code 100 starts playback.
 * The handler reads and writes the owner's fields directly (tridSession, enginePath, surface,
 * layoutParams) and the static ViewDravibexOld.initialized, so code 100 works only after code 0
 * has set surface. Progress and failures go to the owner's StatusListener as status 100 with a
 * short string code.
 */
package com.rentanix.adlib.dravibex.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentanix.adlib.adrra.trid.TridContentsView;
import com.rentanix.adlib.adrra.trid.TridEngineLoader;
import com.rentanix.adlib.dravibex.storage.DravibexLog;
import com.rentanix.adlib.dravibex.storage.ResourceStorage;

import java.io.File;
import java.util.Timer;

/**
 * 갭핑 메세지처리용 핸들러
 * 
 * @Class Name : DravibexMessageHandler
 *
 */
final class DravibexMessageHandler extends Handler {
	/**
	 * Shared by every handler instance; the true argument runs its timer thread as a daemon.
	 */
	private static final Timer readyTimer = new Timer(true);
	
	final ViewDravibexOld owner;
	
	/**
	 * Constructor
	 * @param dravibex
	 * @param looper
	 */
	DravibexMessageHandler(ViewDravibexOld dravibex, Looper looper) {
		super(looper);
		this.owner = dravibex;
	}

	/**
	 * 전달받은 메세지를 처리한다.
	 */
	@Override
	public final void handleMessage(Message msg) {
		DravibexLog.trace("{");
		DravibexLog.info("msg.what : " + msg.what);
		
		switch (msg.what) {
		
			// 콘텐츠 요청
			case 0:
				ViewDravibexOld dravibex = this.owner;
				String _cpath = this.owner.contentsPath;
				
				DravibexLog.trace("{");
				DravibexLog.info("path : " + _cpath);
				
				// The readiness timeout is armed before any loading starts, so OldReadyTimeoutTask
				// runs 4000 ms later even if the engine setup below fails or throws.
				readyTimer.schedule(new OldReadyTimeoutTask(dravibex), 4000);
				
				// banner contents인 경우
				if (_cpath.contains("banner")) {
	                // Banner paths get full width and a fixed 50 dp height; any other path wraps
	                // its content.
	                dravibex.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dravibex.dpToPx(50));
				} else {
					dravibex.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				}
				
				OldEngineEventListener event = new OldEngineEventListener(dravibex);
				
				// triDLoader 초기화 
				if (dravibex.tridSession == null) {
					DravibexLog.warn("tridloader is null");
					// The loader is built only when the owner has none, and later code-0 messages
					// reuse it; a failure here is logged and leaves tridSession null.
					try { 
						dravibex.tridSession = new TridEngineLoader(dravibex.context, dravibex.uiHandler, dravibex.engineVersion, dravibex.enginePath, dravibex.eventHandler, ResourceStorage.getInstance().is64BitSupported());
					} catch (Exception e) {
						DravibexLog.warn("Exception : " + e.toString());
					}
				}
				
				if (dravibex.tridSession == null) {
					DravibexLog.error("tridloader is null");
				} else {
					// The loader's engine path and local-engine flag replace the owner's values;
					// the flag goes into the static ViewDravibexOld.initialized, which all owners
					// share.
					dravibex.enginePath = dravibex.tridSession.getEnginePath();
					ViewDravibexOld.initialized = dravibex.tridSession.isLocalEngine();
				}
				
				// 엔진 경로가 비어 있으면 기본 경로를 사용한다.
				if (dravibex.enginePath.equals("")) {
					DravibexLog.info("tridloader is none : try set value...");
					// The engine version is appended as is, so a version of 3 gives
					// <filesDir>/tridadrra3; the engine is then treated as not local.
					dravibex.enginePath = dravibex.context.getFilesDir().getPath() + "/" + "tridadrra" + dravibex.engineVersion;
					ViewDravibexOld.initialized = false;
				}
				
				DravibexLog.debug("engine_path : " + dravibex.enginePath );
				DravibexLog.debug("is_local_engine : " + ViewDravibexOld.initialized );
				
				try {
					File f = new File(dravibex.enginePath);
					
					// A missing engine path reports status 100 with "6"; any exception while
					// building or attaching the view reports status 100 with "7".
					if (f.exists()) {
						dravibex.surface = new TridContentsView(dravibex.context,
							event, dravibex.enginePath, ViewDravibexOld.initialized);
						
						dravibex.surface.setZOrderOnTop(false);
		                dravibex.surface.setFocusable(true);
		                dravibex.surface.setFocusableInTouchMode(true);
						
						// The view is attached on the activity's UI thread, because this handler's
						// looper need not be the main one.
						dravibex.activity.runOnUiThread(new AddOldEngineViewTask(dravibex));
						// Contents on a screen of their own (not kept with the banners) get the
						// replay, sound and close buttons over them.
						if (!_cpath.startsWith(ResourceStorage.baseDir + "/banner/")) {
							ViewDravibexOld.setupButtons(dravibex, dravibex.context);
						}
					} else {
						StatusListener _listener = dravibex.listener;
						if (_listener != null)
							_listener.onStatusChanged(100, "6");
						DravibexLog.error("internal-engine does not exist");
					}
				} catch (Exception e) {
					StatusListener _listener = dravibex.listener;
					if (_listener != null)
						_listener.onStatusChanged(100, "7");
					DravibexLog.error("Exception : " + e.toString());
				}
				// This tests surface rather than the outcome above, so a view left by an earlier
				// code-0 message is still made visible and sent the path.
				if (dravibex.surface != null) {
	                dravibex.surface.setVisibility(View.VISIBLE);
	                dravibex.surface.gotoApp(_cpath);
				}
        		
        		DravibexLog.debug("gotoapp [" + _cpath + "]");
				
				DravibexLog.trace("}");
				
				break;
			case 100:
					StatusListener _listener = null;
					
					// Playback needs the view made by code 0; without it status 100 with "7" is
					// reported, and nothing is logged when no listener is set.
					if (this.owner.surface == null) {
						_listener = this.owner.listener;
						if (_listener != null) {
							_listener.onStatusChanged(100, "7");
							DravibexLog.error("triDContentsView is null");
						}
						break;
					}
					
					// Playback starts with the current mute state applied; then status 100 with
					// "3" is reported.
					this.owner.surface.sendMessage("action", "play");
					this.owner.surface.sendMessage("sound", (this.owner.muted) ? "off" : "on");

					_listener = this.owner.listener;
					if (_listener != null)
						_listener.onStatusChanged(100, "3");
					
					DravibexLog.debug("try play...");
					
					if (!this.owner.contentsPath.contains("banner")) {
						this.owner.setDimFlag(this.owner.context);
					}
					
					this.owner.clearDimFlag();
			
				break;
		default:
			;
		}
		
		DravibexLog.trace("}");
	}
	
}
