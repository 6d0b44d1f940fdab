/*
 * Runnable that shows the board dialog with the stored config, using whatever activity
 * SSGameBoard.mAct holds when it runs.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssboard.SSBoard;
import kr.co.sysavan.ssboard.SSBoardConfig;

final class BoardShowTask implements Runnable {
	final SSBoardConfig config;
	 
	 BoardShowTask(SSBoardConfig boardConfig)
		{
			super();
			config = boardConfig;
		}

	@Override
	public void run() {
		SSBoard.showBoardDialog(SSGameBoard.mAct, config);
	}
}
