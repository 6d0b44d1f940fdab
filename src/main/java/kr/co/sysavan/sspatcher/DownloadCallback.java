/*
 * Single-method callback carrying a fetch outcome: HTTP code, success and timeout flags.
 */
package kr.co.sysavan.sspatcher;

/**
 * HttpFetchTask 결과 수신
 */
public interface DownloadCallback {
	void onDownloadResult(int responseCode, Boolean success, Boolean isTimedOut);
}
