/*
 * Unity-facing singleton that wraps the static SSGamePatcher API and sends patcher events back to
 * Unity. sharedInstance creates the one instance lazily and registers a UnityHandlerAdapter with
 * SSGamePatcher. That adapter reads mUnityCBHandler and mUnityListener each time an event fires,
 * so both setters must be called before events can reach Unity. Most public methods delegate
 * directly to the SSGamePatcher static method of the same name.
 */
package kr.co.sysavan.ssgamelib.unity;

import kr.co.sysavan.SSGamePatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class SSUnityGamePatcher
{
  /**
   * Created on the first sharedInstance call. The check-and-create step has no lock.
   */
  private static SSUnityGamePatcher mInst = null;
  /**
   * Target name passed as the first argument of every Unity callback. It stays null until
   * setUnityListener is called.
   */
  String mUnityListener = null;
  /**
   * While this is null, the adapter drops every event.
   */
  SSUnityCBHandler mUnityCBHandler = null;

  public static SSUnityGamePatcher sharedInstance()
  {
    if (mInst == null) {
      mInst = new SSUnityGamePatcher();
      // Registration happens only when the instance is first created, so later sharedInstance
      // calls do not add another handler.
      mInst.initHandler();
    }
    return mInst;
  }

  public String calcMD5(String path) {
    return SSGamePatcher.calcMD5(path);
  }

  public String getListConfig() {
    return SSGamePatcher.getListConfig();
  }

  public String getPatchFilePath(String path) {
    return SSGamePatcher.getPatchFilePath(path);
  }

  public String getTextDataFromUrl(String url) {
    return SSGamePatcher.getTextDataFromUrl(url);
  }

  void initHandler() {
    SSGamePatcher.setUnityMode(true);
    SSGamePatcher.setUnityHandler(new UnityHandlerAdapter(this));
  }

  /**
   * Reads cmsId, appId and dnsPrefix from the JSON text, each defaulting to an empty string.
   * Malformed JSON throws before initPatcher, so initialization is skipped with no error reported.
   */
  public void initPatcher(String jsonInfo) {
    try {
      JSONObject obj = new JSONObject(jsonInfo);
      String cmsId = obj.optString("cmsId", "");
      String appId = obj.optString("appId", "");
      String dnsPrefix = obj.optString("dnsPrefix", "");
      SSGamePatcher.initPatcher(cmsId, appId, dnsPrefix);
      // Unity mode is switched on again after initPatcher.
      SSGamePatcher.setUnityMode(true);
    }
    catch (JSONException e)
    {
    }
  }

  public boolean isPatchFileExist(String path) {
    return SSGamePatcher.isPatchFileExist(path);
  }

  public void resumeCheckToBeUpdatedFile(String patchUrl) {
    SSGamePatcher.resumeCheckToBeUpdatedFile(patchUrl);
  }

  public void setUnityCBHandler(SSUnityCBHandler unityCBHandler) {
    mUnityCBHandler = unityCBHandler;
  }

  public void setUnityListener(String unityListener) {
    mUnityListener = unityListener;
  }

  public void setUnityMode(boolean unitymode) {
    SSGamePatcher.setUnityMode(unitymode);
  }

  public void showEvents() {
    SSGamePatcher.showEvents();
  }
}
