/*
 * Stand-in for cocos2d-x's Cocos2dxActivity (the game engine is not part of this project).
 * It builds the engine's view the way the engine does and runs work on the GL thread;
 * it draws nothing. The subclass shows the engine's dialogs (Cocos2dxHelperListener).
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

public abstract class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {
	public enum DesignedOrientation {
		Landscape, Portrait
	}

	protected Cocos2dxGLSurfaceView mGLSurfaceView;
	protected Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		Cocos2dxHelper.init(this);
		init();
	}

	public void init() {
		FrameLayout framelayout = new FrameLayout(this);
		Cocos2dxEditText edittext = new Cocos2dxEditText(this);
		framelayout.addView(edittext, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mGLSurfaceView = onCreateView();
		framelayout.addView(mGLSurfaceView);
		mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer(getEnvJson()));
		mGLSurfaceView.setCocos2dxEditText(edittext);
		setContentView(framelayout);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	protected DesignedOrientation getDesignedOrientation() {
		return DesignedOrientation.Landscape;
	}

	protected JSONObject getEnvJson() {
		return new JSONObject();
	}

	public void runOnGLThread(Runnable runnable) {
		mGLSurfaceView.queueEvent(runnable);
	}
}
