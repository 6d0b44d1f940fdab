/*
 * Stand-in for the 3D ("trid") ad engine's loader. The real engine is a native library that the
 * SDK downloads; here the engine is ready (state 0) when its downloaded package file is at the
 * engine path, and failed (state 2) otherwise. A ready loader asks its view for the contents
 * (message 0 on the UI handler); the event handler gets the state.
 */
package com.rentanix.adlib.adrra.trid;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public final class TridEngineLoader {
	private final String enginePath;
	private final int state;

	public TridEngineLoader(Context context, Handler uiHandler, String engineVersion, String enginePath, Handler eventHandler, boolean is64Bit) {
		this.enginePath = enginePath;
		this.state = enginePath != null && new File(enginePath).length() > 0 ? 0 : 2;
		if (eventHandler != null) {
			eventHandler.sendEmptyMessage(state);
		}
		if (uiHandler != null && state == 0) {
			uiHandler.sendEmptyMessage(0);
		}
	}

	public boolean isSupported() {
		return state == 0;
	}

	/** 0 ready, 1 loading, 2 failed. */
	public int getState() {
		return state;
	}

	public boolean isLocalEngine() {
		return false;
	}

	public String getEnginePath() {
		return enginePath;
	}
}
