/*
 * Click handler for the retry button that asks the board view to reload its current page.
 */
package kr.co.sysavan.ssboard;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final SSBoardWebView webView;
	
	RetryClickListener(SSBoardWebView webView) {
		this.webView = webView;
	}
	
	@Override public final void onClick(final View v) {
		this.webView.reloadCurrentPage();
	}
}
