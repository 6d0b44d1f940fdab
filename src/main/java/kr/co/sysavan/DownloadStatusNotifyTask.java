/*
 * Delivers one download status to SSGameContentProxy and drops progress updates that newer ones
 * have overtaken. DownloadTaskReceiver fills the url-to-last-received map before it queues this
 * task, and both lock on that same map object.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssgamelib.SSDownloadTask.DownloadStatus;

final class DownloadStatusNotifyTask implements Runnable {
	final DownloadTaskReceiver receiver;
	final DownloadStatus state;
	final long progress;
	final long total;
	final int downloadStateCode;
	
	DownloadStatusNotifyTask(DownloadTaskReceiver downloadtaskreceiver,
			DownloadStatus status, long progressSize, long totalSize, int downloadState) {
		super();
		receiver = downloadtaskreceiver;
		state = status;
		progress = progressSize;
		total = totalSize;
		downloadStateCode = downloadState;
	}

	@Override
	public void run() {
		if (state == DownloadStatus.DownloadingNow) {

			synchronized (SSGameContentProxy.sUrl2LastReceivedSize) {
				Long receivedSentOut = SSGameContentProxy.sUrl2LastReceivedSize.get(receiver.url);
				// A newer size was already recorded, so this value is stale: if the map holds 800
				// and this task carries 500, the task is skipped.
				if (receivedSentOut != null && progress < receivedSentOut) {
					return;
				}
			}

		} else if (state == DownloadStatus.Done
				|| state == DownloadStatus.Canceled) {
			// Finished or canceled downloads drop their entry, so a later download of the url
			// starts with no old floor.
			synchronized (SSGameContentProxy.sUrl2LastReceivedSize) {
				SSGameContentProxy.sUrl2LastReceivedSize.remove(receiver.url);
			}
		}		
		SSGameContentProxy.onSSGameContentProxyDownloadState(receiver.url, progress, total,
				downloadStateCode);
	}

}
