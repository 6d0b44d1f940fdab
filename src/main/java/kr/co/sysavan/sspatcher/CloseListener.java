/*
 * Progress receiver whose default onProgress forwards to updateProgress, the only method to
 * implement.
 */
package kr.co.sysavan.sspatcher;

/**
 * 다운로드 진행 상황 수신
 */
public interface CloseListener {
	void updateProgress(int downloaded, int total);

	default void onProgress(int downloaded, int total) {
		updateProgress(downloaded, total);
	}
}
