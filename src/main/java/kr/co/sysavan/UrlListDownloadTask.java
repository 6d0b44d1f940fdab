/*
 * Reads a JSON array of objects with url and checksum fields and adds each one as a file to the
 * patcher's downloader, with a local path from SSGamePatcher.convertUrlToLocalPath. It then tells
 * the patcher handler to move on.
 */
package kr.co.sysavan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kr.co.sysavan.sspatcher.PatchFileList;
import kr.co.sysavan.sspatcher.PatcherManager;

final class UrlListDownloadTask implements Runnable {
	final String json;
	 
	 UrlListDownloadTask(String jsonText)
		{
			super();
			json = jsonText;
		}

 @Override
 public void run()
 {
     if (json != null && json.length() > 0) {
         try {
             PatchFileList resfileManager = PatcherManager.getInstance().getDownloader();
             JSONArray arr = new JSONArray(json);
             for (int i = 0; i < arr.length(); i++) {
                 JSONObject jsonobj = arr.getJSONObject(i);
                 if (null != jsonobj) {
                     // optString gives an empty string for a missing field; an element that is not
                     // an object makes getJSONObject throw, which ends the loop but keeps the
                     // files already added.
                     String url = jsonobj.optString("url");
                     resfileManager.addFile(url, jsonobj.optString("checksum"), SSGamePatcher.convertUrlToLocalPath(url), true);
                 }
             }
         } catch (JSONException jsonexception) {
             jsonexception.printStackTrace();
         }
     }
     // Sent even for empty or unparsable JSON; STATE_SECOND - 1 is 1.
     SSGamePatcher.mHandler.sendEmptyMessage(PatchState.STATE_SECOND - 1);
 }
}
