package kr.co.sysavan.sspatcher;

/**
 * Result of an event apply: success and the apply count the server reports.
 */
public interface CountCallback {
	void onResult(boolean success, int count);
}
