/*
 * Board close listener that queues a BoardCloseTask when the board is dismissed.
 */
package kr.co.sysavan;

 final class GameBoardCloseListener implements kr.co.sysavan.ssboard.BoardCloseListener{
	 
	@Override
	public void onDismissed() {
		SSGameBoard.mQueueMessage.run(new BoardCloseTask(GameBoardCloseListener.this));
	}

	 
 	}
