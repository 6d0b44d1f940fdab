/*
 * Patcher listener that queues each progress update as a NotiDownloadStatusTask carrying the
 * downloaded and total counts.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.CloseListener;

final class PatcherDownloadStatusListener implements CloseListener {
	@Override
	public void updateProgress(int downloaded, int total) {
		SSGamePatcher.mQueueMessage.run(new NotiDownloadStatusTask(this, downloaded, total));
	}
}
