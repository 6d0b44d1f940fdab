/*
 * Timer task that runs on the Timer's background thread and only posts a DravibexTickTask to the
 * main looper, so tick counting and reporting happen on the UI thread.
 */
package com.rentanix.adlib.banner.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class DravibexTimerTask extends TimerTask {
    final DravibexBannerView dravibexView;
    DravibexTimerTask(DravibexBannerView dravibexView) {
         this.dravibexView = dravibexView;
    }
    
    @Override
    public final void run() {
          new Handler(Looper.getMainLooper()).post(new DravibexTickTask(this));
    }
}
