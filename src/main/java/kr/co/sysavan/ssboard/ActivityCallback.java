/*
 * Board callback for an activity host: closing finishes the activity, and cancelable requests are
 * ignored.
 */
package kr.co.sysavan.ssboard;

final class ActivityCallback implements BoardCallback {

	final SSBoardActivity activity;
	
	ActivityCallback(SSBoardActivity activity) {
		this.activity = activity;
	}
	
	@Override public final void onClosed() {
		activity.finish();
	}

	@Override
	public final void setCancelable(boolean cancelable) {
	}
}
