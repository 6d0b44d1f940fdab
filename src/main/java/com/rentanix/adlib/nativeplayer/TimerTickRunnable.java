/*
 * Counts one shown second on the main thread. With cgTime 3, the third unpaused tick calls
 * sendReport(1, 3) and then stops the timer.
 */
package com.rentanix.adlib.nativeplayer;

final class TimerTickRunnable implements Runnable {
	final ShowTimerTask task;

	TimerTickRunnable(ShowTimerTask showTimerTask) {
		task = showTimerTask;
	}

	@Override
	public void run() {
		if (task.owner.paused) return;
		task.owner.elapsedTime++;
		if(task.owner.elapsedTime == task.owner.cgTime)
		{
			task.owner.sendReport(1, task.owner.elapsedTime);
			task.owner.stopTimer();
		}
	}
}
