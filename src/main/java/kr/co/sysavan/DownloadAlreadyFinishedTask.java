/*
 * Runnable that reports the url as already finished, with 1 received out of 1 and that enum
 * state's ordinal as the code.
 */
package kr.co.sysavan;

final class DownloadAlreadyFinishedTask implements Runnable {
	final String url;
	 
	 DownloadAlreadyFinishedTask(String downloadUrl)
		{
			super();
			url = downloadUrl;
		}

	@Override
	public void run() {
		SSGameContentProxy.onSSGameContentProxyDownloadState(url, 1L, 1L, SSPatcherCore.DownloadStateAlreadyFinished.ordinal());
	}
}
