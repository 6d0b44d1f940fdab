/*
 * Board callback for a dialog host: closing posts a deferred dismiss, and cancelable sets whether
 * Back dismisses.
 */
package kr.co.sysavan.ssboard;

final class DialogCallback implements BoardCallback {
	final SSBoardDialog dialog;
	
	DialogCallback(SSBoardDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override public final void onClosed() {
		dialog.dismissLater();
	}
	
	@Override public final void setCancelable(boolean cancelable) {
		this.dialog.dismissOnBack = cancelable;
	}
}
