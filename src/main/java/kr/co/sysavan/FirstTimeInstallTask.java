/*
 * Runnable that tells SSGamePatcher about a first-time install, choosing the Unity or native
 * callback from mUnityMode when it runs.
 */
package kr.co.sysavan;

 final class FirstTimeInstallTask implements Runnable {
   final PatcherFirstTimeInstallListener listener;

        FirstTimeInstallTask(PatcherFirstTimeInstallListener patcherfirsttimeinstalllistener)
        {
            super();
            listener = patcherfirsttimeinstalllistener;
        }

        @Override
        public void run()
        {
        	if (SSGamePatcher.mUnityMode)
        	{
        		SSGamePatcher.onUnityFirstTimeAppInstall();
        		return;
        	} else
        	{
        		SSGamePatcher.onFirstTimeAppInstall();
        		return;
        	}
        }
}
