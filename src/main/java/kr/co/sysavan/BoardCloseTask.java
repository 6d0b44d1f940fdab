/*
 * Runnable that tells SSGameBoard the board view has closed; GameBoardCloseListener queues it when
 * the board is dismissed.
 */
package kr.co.sysavan;

 final class BoardCloseTask implements Runnable {
	final GameBoardCloseListener listener;
	BoardCloseTask(GameBoardCloseListener boardcloselistener) {
		super();
		listener = boardcloselistener;
		
	}
	@Override
	public void run() {
		SSGameBoard.onSSGameBoardViewClose();
	}
}
