/*
 * Gives the touched view focus on touch down or up when it lacks it; returning false lets the
 * WebView still handle every touch itself.
 */
package kr.co.sysavan.ssboard;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {
	final SSBoardWebView webView;
	
	FocusTouchListener(SSBoardWebView webView) {
		this.webView = webView;
	}
	
	@Override public final boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		return false;
	}
}
