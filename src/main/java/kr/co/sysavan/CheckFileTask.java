/*
 * Asks the game which files under an id need updating, adds each one to the patch list, then posts
 * a message to SSGamePatcher's handler.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.PatchFileList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//==================================================================================================
/**
 * [작업] Adds the files the game wants updated to the patch list, then signals the handler.
 */
final class CheckFileTask implements Runnable {

    final CheckFileCallback owner;
    final String path;
    final PatchFileList callback;

    CheckFileTask(CheckFileCallback owner, String sid, PatchFileList patchFileList) {
        this.owner = owner;
        this.path = sid;
        this.callback = patchFileList;
    }

    @Override
    public final void run() {
        // The game answers with a JSON array string. Null or empty means nothing to add, and
        // parsing is skipped.
        String rt = SSGamePatcher.onCheckToBeUpdatedFile(path);
        if (rt != null && rt.length() > 0) {
            try {
                JSONArray jarr = new JSONArray(rt);
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject item = jarr.getJSONObject(i);
                    if (item != null) {
                        // optString gives an empty string when a key is missing. For example,
                        // [{"url":"u","checksum":"c"}] makes one addFile call with "u", "c", the
                        // local path for "u", and true.
                        String url = item.optString("url");
                        String checksum = item.optString("checksum");
                        String localpath = SSGamePatcher.convertUrlToLocalPath(url);
                        callback.addFile(url, checksum, localpath, true);
                    }
                }
            } catch (JSONException e) {
                // A malformed array or a non-object element ends the loop, but files added before
                // it stay in the list.
                e.printStackTrace();
            }
        }
        // Sent even after a parse failure. PatcherHandler reads this value as an index into
        // PatchState.getValues() and dispatches through PatcherSwitchMap.
        SSGamePatcher.mHandler.sendEmptyMessage(PatchState.STATE_SECOND - 1);
    }

}
