/*
 * Runs once per second on the Timer's background thread. It posts each tick to the main Looper, so
 * the counting and reporting in DravibexAdView run on the UI thread.
 */
package com.rentanix.adlib.nativeplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class ShowTimerTask extends TimerTask {
	final DravibexAdView owner;

	ShowTimerTask(DravibexAdView dravibexAdView) {
		owner = dravibexAdView;
	}

	@Override
	public final void run()
	{
		final Handler handler=new Handler(Looper.getMainLooper());
		handler.post(new TimerTickRunnable(this));
	}
}
