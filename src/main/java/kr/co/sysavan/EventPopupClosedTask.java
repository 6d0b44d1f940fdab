/*
 * Runnable that forwards the first-install flag from a closed event popup to SSGamePatcher. It
 * chooses the Unity or native callback from mUnityMode as read when the task runs, not when it was
 * created.
 */
package kr.co.sysavan;

 final class EventPopupClosedTask implements Runnable {
    final PatcherEventPopupListener listener;
 final boolean installedFirstTime;
         
         EventPopupClosedTask(PatcherEventPopupListener eventlistener, boolean firstTime)
        {
            super();
            listener = eventlistener;
            installedFirstTime = firstTime;
        }

        @Override
        public void run()
        {
        	if (SSGamePatcher.mUnityMode)
        	{
        		SSGamePatcher.onUnityEventPopupClosed(installedFirstTime);
        		return;
        	} else
        	{
        		SSGamePatcher.onEventPopupClosed(installedFirstTime);
        		return;
        	}        
        }
}
