/*
 * When an update completes, this registers the patcher info with WebLogger as an active source,
 * sends the pending logs, then queues a PatchCompleteTask.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.PatcherManager;
import kr.co.sysavan.sspatcher.UpdateListener;
import kr.co.sysavan.sspatcher.WebLogger;

final class PatcherPatchCompleteListener implements UpdateListener {
	@Override
	public void onUpdateCompleted() {
		WebLogger.getInstance().addActiveSource(
				PatcherManager.getInstance().getInfo());
		WebLogger.getInstance().sendPendingLogs();
		SSGamePatcher.mQueueMessage.run(new PatchCompleteTask(this));
	}
}
