/*
 * Fires every second on the Timer thread and posts a TickRunnable to the main looper, so counting
 * and reporting run on the UI thread.
 */
package kr.co.dravibex;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class TickTask extends TimerTask
{
    final DravibexAdController controller;
    TickTask(DravibexAdController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).post(new TickRunnable(this));
    }
}
