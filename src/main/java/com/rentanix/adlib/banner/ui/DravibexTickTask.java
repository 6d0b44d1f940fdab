/*
 * Main-thread tick for the display timer: while the view is not paused it counts one second and,
 * on reaching maxTicks, sends the duration report and stops the timer.
 */
package com.rentanix.adlib.banner.ui;

final class DravibexTickTask implements Runnable {
    final DravibexTimerTask timerTask;
    DravibexTickTask(DravibexTimerTask org) {
        this.timerTask = org;
    }
   
    @Override
    public final void run() {
    	
        if(!timerTask.dravibexView.paused) {
        	timerTask.dravibexView.tickCount++;
            
            // Equality makes the report fire once; with maxTicks 3 it carries a duration of 3.
            if(timerTask.dravibexView.tickCount == timerTask.dravibexView.maxTicks) {
            	timerTask.dravibexView.sendTimedReport(1, timerTask.dravibexView.tickCount);
            	timerTask.dravibexView.stopTimer();
            }
        }
    }
}
