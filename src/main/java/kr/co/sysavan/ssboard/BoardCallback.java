package kr.co.sysavan.ssboard;

/**
 * The failure page's OK button calls onClosed; the dialog and activity hosts implement both
 * methods.
 */
public interface BoardCallback {
	void onClosed();
	
	/**
	 * Sets whether the back key may close the board.
	 *
	 * @see SSBoardDialog
	 */
	void setCancelable(boolean cancelable);
}
