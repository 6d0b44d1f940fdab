/*
 * Dismisses its dialog when run; dismissLater posts it to a handler.
 */
package kr.co.sysavan.ssboard;

final class DismissRunnable implements Runnable {
	final SSBoardDialog dialog;

	DismissRunnable(SSBoardDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override public final void run() {
		this.dialog.dismiss();
	}
}
