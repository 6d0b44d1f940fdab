package kr.co.sysavan.sspatcher;

/**
 * 이벤트 팝업 닫힘 수신; the flag is true when OK was pressed.
 */
public interface StatusListener {
	void onEventPopupClosed(boolean ok);

	default void onStatusChanged(boolean ok) {
		onEventPopupClosed(ok);
	}
}
