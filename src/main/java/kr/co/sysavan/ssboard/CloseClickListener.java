/*
 * Click handler for the OK button that calls the view's callback onClosed, and skips it until
 * configure sets one.
 */
package kr.co.sysavan.ssboard;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final SSBoardWebView webView;
	
	CloseClickListener(SSBoardWebView webView) {
		this.webView = webView;
	}
	
	@Override public final void onClick(final View v) {
		if (this.webView.callback != null) this.webView.callback.onClosed();
	}
}
