/*
 * Counts one displayed second per tick unless paused. When the count reaches showSeconds, it sends
 * the duration report and stops the timer, so the report goes out once per timer.
 */
package kr.co.dravibex;

final class TickRunnable implements Runnable
{
    final TickTask task;
    TickRunnable(TickTask task)
    {
        this.task = task;
    }
    
    @Override
    public final void run()
    {
        if(!task.controller.paused){
            task.controller.tickCount = task.controller.tickCount+1;
            if(task.controller.tickCount == task.controller.showSeconds){
                task.controller.sendReport(1, task.controller.tickCount);
                task.controller.cancelTickTimer();
            }
        }
    }
}
