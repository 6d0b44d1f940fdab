/*
 * One-second tick on the main thread. It counts seconds while the ad is not hidden, and when the
 * count reaches showDelay it sends the duration report and stops the timer.
 */
package com.rentanix.adlib.e.preload;

final class TickRunnable implements Runnable {
final CheckTimerTask task;
TickRunnable(CheckTimerTask task){
	this.task = task;
}

@Override
public final void run() {
	
	if (task.controller.hidden) {
	} else {
		task.controller.viewCount++;
		if (task.controller.viewCount == task.controller.showDelay) {
			task.controller.sendReport(1, task.controller.viewCount);
			task.controller.cancelTimer();
		}
	}
}
}
