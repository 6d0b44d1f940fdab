/*
 * Fires once when the reload timeout expires and hands the reload off to the controller's
 * reloadHandler and its looper thread.
 */
package kr.co.dravibex;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask
{
    final DravibexAdController controller;
    
    TimeoutTask(DravibexAdController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.reloadHandler.sendEmptyMessage(0);
    }
}
