/*
 * Handles two messages for a ViewDravibex on the given looper. Message 0 loads the content: it
 * starts a four-second ready timeout, picks layout parameters, creates the engine loader if
 * needed, resolves the engine path, builds a new surface and button overlay, posts them to the UI
 * thread to be attached, and starts the content path. Message 100 tells the current surface to
 * play with the mute setting and layout applied. Failures are reported as listener statuses rather
 * than thrown.
 */
package com.rentanix.adlib.dravibex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentanix.adlib.adrra.trid.TridEngineLoader;
import com.rentanix.adlib.dravibex.storage.DravibexLog;
import com.rentanix.adlib.dravibex.storage.ResourceStorage;

import java.io.File;
import java.util.Timer;

final class EngineMessageHandler extends Handler {
    /**
     * Daemon timer shared by every handler instance; each message 0 adds one more timeout task to
     * it.
     */
    private static final Timer readyTimer = new Timer(true);
    final ViewDravibex dravibex;

    EngineMessageHandler(ViewDravibex dravibex, Looper looper) {
        super(looper);
        this.dravibex = dravibex;
    }


    @Override
    public final void handleMessage(Message msg) {
        DravibexLog.trace("{");
        DravibexLog.info("msg.what : " + msg.what);
        switch (msg.what) {
            case 0: {                                                                    //gotoapp
                final String path = this.dravibex.contentsPath;
                DravibexLog.trace("{");
                DravibexLog.info("path : " + path);
                // After 4000 ms, ReadyTimeoutTask reports status 100 "7" unless the view has been
                // marked finished by then.
                readyTimer.schedule(new ReadyTimeoutTask(dravibex), 4000L);

                // Banner content fills its container, while anything else sizes to its content;
                // AddEngineViewsTask later uses these params.
                if(path.contains("banner")) {
                    dravibex.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                           RelativeLayout.LayoutParams.MATCH_PARENT);
                } else {
                    dravibex.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                           RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                EngineEventListener event_listener = new EngineEventListener(dravibex);
                // The engine loader is built only when none exists yet; a failure is logged and
                // leaves tridSession null, which the next check handles.
                if(dravibex.tridSession == null) {
                    DravibexLog.warn("tridloader is null");
                    try {
                        ResourceStorage.getInstance();
                        dravibex.tridSession = (new TridEngineLoader(
                            dravibex.context,
                            dravibex.uiHandler,
                            dravibex.engineVersion,
                            dravibex.enginePath,
                            dravibex.eventHandler,
                            ResourceStorage.isTestMode()));

                    } catch(Exception e) {
                        DravibexLog.warn("Exception : " + e.toString());
                    }
                }

                if(dravibex.tridSession == null) {
                    DravibexLog.error("tridloader is null");
                } else {
                    dravibex.enginePath    = dravibex.tridSession.getEnginePath();
                    // initialized is a static field of ViewDravibex, so this value is shared by
                    // all of its instances.
                    ViewDravibex.initialized = dravibex.tridSession.isLocalEngine();
                }

                // Fallback under the app's files directory: files dir "/data/files" with engine
                // version 3 gives "/data/files/tridadrra3"; initialized is forced false here.
                if(dravibex.enginePath.equals("")) {
                    DravibexLog.info("tridloader is none : try set value...");
                    String filepath = String.valueOf(dravibex.context.getFilesDir().getPath());
                    dravibex.enginePath = (new StringBuilder(filepath)).append("/tridadrra")
                        .append(dravibex.engineVersion).toString();
                    ViewDravibex.initialized = false;
                }

                DravibexLog.debug("engine_path : " + dravibex.enginePath);
                DravibexLog.debug("is_local_engine : " + String.valueOf(ViewDravibex.initialized));

                try {
                    String enginepath = dravibex.enginePath;
                    File internal = new File(enginepath);
                    // The surface and overlay are rebuilt only when a file exists at the engine
                    // path; otherwise status 100 "6" is reported.
                    if(internal.exists()) {
                        if(dravibex.surface != null) {
                            dravibex.surface.release();
                        }
                        Context c = dravibex.context;
                        // The view itself is the overlay's ProgressListener, so button releases
                        // come back to it as onProgress calls.
                        dravibex.overlay = new ButtonOverlayView(c, dravibex);
                        dravibex.surface = (new TouchRestrictView(
                            dravibex.context,
                            event_listener,
                            dravibex.enginePath,
                            ViewDravibex.initialized));
                        dravibex.surface.setFocusable(true);
                        dravibex.surface.setFocusableInTouchMode(true);
                        dravibex.surface.setZOrderOnTop(true);
                        dravibex.surface.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                        RelativeLayout.LayoutParams.MATCH_PARENT));
                        // The views are created here, but attaching them to the container is
                        // posted to the activity's UI thread.
                        dravibex.activity.runOnUiThread(new AddEngineViewsTask(dravibex));
                    } else {
                        //error
                        if(dravibex.listener != null) {
                            dravibex.listener.onStatusChanged(100, "6");
                        }
                        DravibexLog.error("internal-engine does not exist");
                    }
                } catch(Exception e) {
                    if(dravibex.listener != null) {
                        dravibex.listener.onStatusChanged(100, "7");
                    }
                    DravibexLog.error("Exception : " + e.toString());
                }
                // Runs even after a failure above, so a surface kept from an earlier message may
                // still be sent to the content path.
                if(dravibex.surface != null) {
                    dravibex.surface.setVisibility(View.VISIBLE);
                    dravibex.surface.gotoApp(path);
                }
                DravibexLog.debug("gotoapp [" + path + "]");
                DravibexLog.trace("}");
                break;
            }
            // Needs a surface from message 0; without one, status 100 "7" is reported when a
            // listener is set, and nothing is played.
            case 100: {
                if(dravibex.surface == null) {
                    if(dravibex.listener != null) {
                        dravibex.listener.onStatusChanged(100, "7");
                        DravibexLog.error("triDContentsView is null");
                    }
                    break;
                }
                dravibex.surface.sendEvent("action", "play");
                // Sound follows the muted flag: muted sends "off", otherwise "on".
                dravibex.surface.sendEvent("sound", ((dravibex.muted)? "off" : "on"));
                dravibex.updateLayout(dravibex.mode, dravibex.unitId);

                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(100, "3");
                }
                DravibexLog.debug("try play...");
                break;
            }

        }
        DravibexLog.trace("}");
    }

}
