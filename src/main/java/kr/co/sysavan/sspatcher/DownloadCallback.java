package kr.co.sysavan.sspatcher;

/**
 * Told by HttpFetchTask when a fetch has ended.
 */
public interface DownloadCallback {
	void onFetchFinished(int responseCode, Boolean success, Boolean timedOut);
}
