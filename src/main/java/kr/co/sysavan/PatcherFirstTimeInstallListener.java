/*
 * Patcher event callback that queues a FirstTimeInstallTask when a first-time install is reported.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.EventCallback;

final class PatcherFirstTimeInstallListener implements EventCallback {
	@Override
	public void onFirstTimeInstall() {
		SSGamePatcher.mQueueMessage.run(new FirstTimeInstallTask(this));
	}
}
