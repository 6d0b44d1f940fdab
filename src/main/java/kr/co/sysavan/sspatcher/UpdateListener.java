/*
 * Patch-completion receiver whose default onUpdate forwards to onUpdateCompleted.
 */
package kr.co.sysavan.sspatcher;

/**
 * 패치 완료 알림
 */
public interface UpdateListener {
	void onUpdateCompleted();

	default void onUpdate() {
		onUpdateCompleted();
	}
}
