/*
 * Hands the URL given to UnityCheckCallback, held here as path, to
 * SSGamePatcher.onUnityCheckToBeUpdatedFileUnity when run.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Passes the path to the Unity-side update check.
 */
final class UnityCheckTask implements Runnable {

    final UnityCheckCallback owner;
    final String path;

    UnityCheckTask(UnityCheckCallback owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void run() {
        SSGamePatcher.onUnityCheckToBeUpdatedFileUnity(path);
    }

}
