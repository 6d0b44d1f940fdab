/*
 * Receives SSDownloadTask callbacks for one url, maps each status to an SSPatcherCore state code,
 * records the latest received size and queues a DownloadStatusNotifyTask to report it. The
 * checksum flag decides how a finished download is checked.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssgamelib.SSDownloadTask;
import kr.co.sysavan.ssgamelib.SSDownloadTask.DownloadStatus;

final class DownloadTaskReceiver implements  SSDownloadTask.IOnDownloadTaskReceiver
{
	final boolean verifyChecksum;
	final String url;

	DownloadTaskReceiver(boolean checkChecksum, String downloadUrl) {
		super();
		verifyChecksum = checkChecksum;
		url = downloadUrl;
	}

	@Override
	public void OnDownloadTaskStatus(SSDownloadTask task, String tag,
			DownloadStatus state, long received, long total) {
		// A status that has no entry in the mapping is reported as DownloadStateNone.
		SSPatcherCore downloadState = SSPatcherCore.DownloadStateNone;
		if(SSGameContentProxy.sDownloadStatus2DownloadState.containsKey(state))
			downloadState = SSGameContentProxy.sDownloadStatus2DownloadState.get(state);
		// A finished download is downgraded: with checksum checking on, a bad checksum gives
		// FinishedButInvalidChecksum; with it off, a canceled or unsuccessful task gives Error.
		if (downloadState==SSPatcherCore.DownloadStateFinished && verifyChecksum && !task.validateCheckSum(verifyChecksum))
			downloadState = SSPatcherCore.DownloadStateFinishedButInvalidChecksum;
		else if (downloadState==SSPatcherCore.DownloadStateFinished && !verifyChecksum && !succeeded(task))
			downloadState = SSPatcherCore.DownloadStateError;
		
		int downloadStateCode = downloadState.ordinal();
		// The size is recorded before the task is queued, so the notify task can detect older
		// progress values; a file-size result clears the entry.
		synchronized (SSGameContentProxy.sUrl2LastReceivedSize) {
			if (state == DownloadStatus.Done_GetfileSize) {
				SSGameContentProxy.sUrl2LastReceivedSize.remove(url);				
			}
			else if (state == DownloadStatus.DownloadingNow) {
				SSGameContentProxy.sUrl2LastReceivedSize.put(url, received);
			}
		}
		
		SSGameContentProxy.mQueueMessage.run(new DownloadStatusNotifyTask(this,state,received,total,downloadStateCode));
		
	}

	/** waits for the task's result, as validateCheckSum does */
	static boolean succeeded(SSDownloadTask task) {
		try {
			return !task.isCancelled() && task.get() == SSDownloadTask.DownloadResult.Ok;
		} catch (Exception e) {
			return false;
		}
	}
}
