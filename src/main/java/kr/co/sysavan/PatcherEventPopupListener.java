/*
 * Patcher status listener that queues an EventPopupClosedTask with the first-install flag whenever
 * the event popup closes.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.StatusListener;

final class PatcherEventPopupListener implements StatusListener {
	@Override
	public void onEventPopupClosed(boolean installedFirstTime) {
		SSGamePatcher.mQueueMessage.run(new EventPopupClosedTask(this, installedFirstTime));
	}
}
