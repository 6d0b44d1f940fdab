/*
 * Runnable that signals patch completion to SSGamePatcher through the Unity or native callback,
 * chosen by mUnityMode when it runs.
 */
package kr.co.sysavan;

final class PatchCompleteTask implements Runnable {
	final PatcherPatchCompleteListener listener;

	PatchCompleteTask(PatcherPatchCompleteListener patcherpatchcompletelistener) {
		super();
		listener = patcherpatchcompletelistener;
	}

	@Override
	public void run() {
		if (SSGamePatcher.mUnityMode)
		{
			SSGamePatcher.onUnityPatchComplete();
			return;
		} else
		{
			SSGamePatcher.onPatchComplete();
			return;
		}		
	}
}
