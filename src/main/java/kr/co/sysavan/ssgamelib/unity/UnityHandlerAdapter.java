/*
 * Turns SSGamePatcher's Unity callbacks into string messages sent through the patcher's
 * SSUnityCBHandler. Each message goes to mUnityListener with a fixed method name and a single
 * string argument. When no handler has been set, every callback is silently dropped.
 */
package kr.co.sysavan.ssgamelib.unity;

import kr.co.sysavan.SSGamePatcher.SSGamePatcherUnityHandler;

final class UnityHandlerAdapter
  implements SSGamePatcherUnityHandler
{
  final SSUnityGamePatcher patcher;

  UnityHandlerAdapter(SSUnityGamePatcher ssunitygamepatcher)
  {
    patcher = ssunitygamepatcher;
  }

  @Override
  public final void onUnityCheckToBeUpdatedFileUnity(String filePath)
  {
    if (patcher.mUnityCBHandler != null)
      patcher.mUnityCBHandler.CallFunc(patcher.mUnityListener, "onSSPatcherCheckToBeUpdatedFileUnity", filePath);
  }
  @Override
  public final void onUnityEventPopupClosed(boolean flag) {
    // Sends the boolean as "1" or "0", because the callback carries only strings.
    String s = flag ? "1" : "0";
    if (patcher.mUnityCBHandler != null)
      patcher.mUnityCBHandler.CallFunc(patcher.mUnityListener, "onSSPatcherEventPopupClosed", s);
  }
  @Override
  public final void onUnityFirstTimeAppInstall() {
    if (patcher.mUnityCBHandler != null)
      patcher.mUnityCBHandler.CallFunc(patcher.mUnityListener, "onSSPatcherFirstTimeAppInstall", "");
  }
  @Override
  public final void onUnityNotiDownloadStatus(int current, int total) {
    // avoid dividing by zero when the total size is unknown
    int percent = 1;
    // Example: current 512 with total 2048 gives 25.0. When total is 0 or negative the divisor
    // stays 1, so current 3 reports 300.0.
    if (total > 0) 
      percent = total;

    // String.valueOf on a float produces text such as "25.0", not an integer percentage.
    String nPercent = String.valueOf(100F * ((float)current / (float)percent));
    if (patcher.mUnityCBHandler != null)
      patcher.mUnityCBHandler.CallFunc(patcher.mUnityListener, "onSSPatcherDownloadStatus", nPercent);
  }
  @Override
  public final void onUnityPatchComplete() {
    // A final "100" status is sent before the completion message, so the listener always sees
    // progress reach 100.
    if (patcher.mUnityCBHandler != null)
      patcher.mUnityCBHandler.CallFunc(patcher.mUnityListener, "onSSPatcherDownloadStatus", "100");

    if (patcher.mUnityCBHandler != null)
      patcher.mUnityCBHandler.CallFunc(patcher.mUnityListener, "onSSPatcherPatchComplete", "");
  }
}
