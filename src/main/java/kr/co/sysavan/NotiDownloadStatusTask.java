/*
 * Runnable that passes the downloaded and total counts to SSGamePatcher, sending them to the Unity
 * or native handler according to mUnityMode when it runs.
 */
package kr.co.sysavan;

final class NotiDownloadStatusTask implements Runnable {
	final PatcherDownloadStatusListener listener;
 final int downloaded;
 final int total;
	 
	 NotiDownloadStatusTask(PatcherDownloadStatusListener patcherdownloadstatuslistener, int downloadedCount, int totalCount)
	{
		super();
		listener = patcherdownloadstatuslistener;
		downloaded = downloadedCount;
		total = totalCount;
	}

	@Override
	public void run() {
		if (SSGamePatcher.mUnityMode)
		{
			SSGamePatcher.onUnityNotiDownloadStatus(downloaded, total);
			return;
		} else
		{
			SSGamePatcher.onNotiDownloadStatus(downloaded, total);
			return;
		}		
	}
}
