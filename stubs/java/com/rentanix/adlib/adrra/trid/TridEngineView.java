/*
 * Stand-in for the 3D ad engine's GL view (see TridEngineLoader): a GL surface without a
 * renderer, which draws nothing; the engine's commands are kept as the last one sent.
 */
package com.rentanix.adlib.adrra.trid;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class TridEngineView extends GLSurfaceView {
	public String lastCommand = null;

	public TridEngineView(Context context) {
		super(context);
	}

	public void sendCommand(String key, String value) {
		lastCommand = key + "=" + value;
	}

	public void sendMessage(String key, String value) {
		sendCommand(key, value);
	}

	public void sendEvent(String key, String value) {
		sendCommand(key, value);
	}

	public void gotoApp(String path) {
		sendCommand("goto", path);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void requestRender() {
	}

	public void setLayout(float x, float y, float width, float height) {
	}

	public void shutdown() {
		lastCommand = null;
	}

	public void release() {
		shutdown();
	}
}
