/*
 * Full-screen translucent dialog hosting the board view: onCreate configures it with a
 * DialogCallback, close requests and Back dismiss through a posted runnable, and each dismissal
 * notifies the config's close listener.
 */
package kr.co.sysavan.ssboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

public final class SSBoardDialog extends Dialog implements DialogInterface.OnDismissListener {

	/**
	 * Created when the class loads, on the loading thread's looper; dismissLater posts here.
	 */
	private static Handler handler = new Handler();
	
	SSBoardWebView webView = null;
	
	SSBoardConfig config = null;
	/**
	 * Set through DialogCallback.setCancelable; Back dismisses only while this is true.
	 */
	boolean dismissOnBack = true;
	
	
	@SuppressWarnings("deprecation")
	public SSBoardDialog(Context context, SSBoardConfig config) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.setOnDismissListener(this);
		
		this.config = config;
	}
	
	final void dismissLater() {
		handler.post(new DismissRunnable(this));
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.ssboard_dlg);
		this.webView = (SSBoardWebView) findViewById(ViewIds.board_webview);
		this.webView.configure(this.config, new DialogCallback(this));
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (this.config != null && this.config.closeListener != null) {
			this.config.closeListener.onDismissed();
		}
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dismissOnBack)
				dismissLater();
			// Back is consumed even when dismissal is off, so the default handling never cancels
			// the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
