/*
 * Stand-in for the 3D ad engine's GL view (see TridEngineLoader): a GL surface without a
 * renderer, which draws nothing; the commands sent to the engine are kept in order ("key=value",
 * "shutdown" last when it is shut down).
 */
package com.rentanix.adlib.adrra.trid;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TridEngineView extends GLSurfaceView {
	public final List<String> commands = new CopyOnWriteArrayList<String>();

	public TridEngineView(Context context) {
		super(context);
	}

	public void sendCommand(String key, String value) {
		commands.add(key + "=" + value);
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
		commands.add("shutdown");
	}

	public void release() {
		shutdown();
	}
}
