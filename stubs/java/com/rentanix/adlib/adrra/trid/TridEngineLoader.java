/*
 * Stand-in for the 3D ("trid") ad engine's loader. The engine is a native library downloaded at
 * run time, which this project can't have: on this host the engine is never supported and its
 * loader is in the failed state (2), so the SDK's 3D ads close and the banner moves on.
 */
package com.rentanix.adlib.adrra.trid;

import android.content.Context;
import android.os.Handler;

public final class TridEngineLoader {
	private final String enginePath;

	public TridEngineLoader(Context context, Handler uiHandler, String engineVersion, String enginePath, Handler eventHandler, boolean is64Bit) {
		this.enginePath = enginePath;
		if (eventHandler != null) {
			eventHandler.sendEmptyMessage(getState());
		}
	}

	public boolean isSupported() {
		return false;
	}

	/** 0 idle, 1 loading, 2 failed. */
	public int getState() {
		return 2;
	}

	public boolean isLocalEngine() {
		return false;
	}

	public String getEnginePath() {
		return enginePath;
	}
}
