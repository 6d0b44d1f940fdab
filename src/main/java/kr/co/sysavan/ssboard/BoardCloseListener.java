/*
 * Receives notice each time an SSBoardDialog holding it is dismissed.
 */
package kr.co.sysavan.ssboard;

public interface BoardCloseListener {
	void onDismissed();
}
