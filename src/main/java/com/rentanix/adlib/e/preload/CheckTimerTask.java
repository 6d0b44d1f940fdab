/*
 * Timer task that runs on the Timer's background thread and posts each tick to the main looper as
 * a TickRunnable, so controller state changes on the UI thread.
 */
package com.rentanix.adlib.e.preload;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class CheckTimerTask extends TimerTask {

	final DravibexAdController controller;

	CheckTimerTask(DravibexAdController controller){
		this.controller = controller;
	}

	@Override
	public final void run() {
		Handler controllerHandler = new Handler(Looper.getMainLooper());
		controllerHandler.post(new TickRunnable(this));
	}
}
