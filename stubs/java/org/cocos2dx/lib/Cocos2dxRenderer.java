/*
 * Stand-in for cocos2d-x's Cocos2dxRenderer (the game engine is not part of this project).
 * It keeps the environment that the activity hands to the engine and draws nothing.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
	/** The environment of the last renderer made: what the engine is started with. */
	public static JSONObject env;

	public Cocos2dxRenderer(JSONObject env) {
		Cocos2dxRenderer.env = env;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
