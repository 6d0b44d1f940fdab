package kr.co.sysavan.sspatcher;

/**
 * 최초 설치 알림 (no version file yet)
 */
public interface EventCallback {
	void onFirstTimeInstall();

	default void onEvent() {
		onFirstTimeInstall();
	}
}
