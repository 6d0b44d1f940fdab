/*
 * Runnable that reports a download error for the url, with 1 received out of 1 and the error
 * state's ordinal.
 */
package kr.co.sysavan;

final class DownloadErrorTask implements Runnable {
	final String url;
	 
	 DownloadErrorTask(String downloadUrl)
		{
			super();
			url = downloadUrl;
		}
	@Override
	public void run() {
		SSGameContentProxy.onSSGameContentProxyDownloadState(url, 1L, 1L, SSPatcherCore.DownloadStateError.ordinal());
	}
}
