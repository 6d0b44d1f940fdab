/*
 * Handles the download of the list configuration from the ad info URL. A timeout or failure ends
 * the patch with FINISHED. A parsed response whose version is not -1 becomes localData, is saved
 * to info.localPath and moves the state to APPLY_PATCH_LIST. A missing version key reads as -1
 * through optInt and also finishes.
 */
package kr.co.sysavan.sspatcher;

import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class ListDownloadCallback implements DownloadCallback {
    final LoadListConfigRunnable owner;
    final HttpFetchTask task;
    final VersionedData config;

    ListDownloadCallback(LoadListConfigRunnable owner, HttpFetchTask task, VersionedData config) {
        this.owner = owner;
        this.task = task;
        this.config = config;
    }

    @Override
    public final void onDownloadResult(int responseCode, Boolean success, Boolean isTimedOut) {
        if (isTimedOut || !success) {
            this.owner.patcher.setStatus(PatchState.FINISHED);
        } else {
            // success is already true here, so only a non-200 code returns, and then this callback
            // sets no state.
            if (!success || responseCode != HttpURLConnection.HTTP_OK)
                return;

            // Receives the response bytes; LoadListConfigRunnable passes null to the same method
            // when reading the local copy.
            String originText = this.owner.patcher.readVersionJson(this.task.getResponseBytes());
            Boolean parseSuccess = false;

            try {
                JSONObject json = new JSONObject(originText);
                this.config.versionNumber = json.optInt("version", -1);
                // A missing data key yields an empty string rather than an exception.
                this.config.dataText = json.optString("data", "");
                parseSuccess = true;
            } catch (JSONException e) {
                Logger.debug("sspatcher", e.toString());
            }

            if (!parseSuccess) {
                Log.d("sspatcher", "Update files are not found.");
                this.owner.patcher.setStatus(PatchState.FINISHED);
            } else {
                if (this.config.versionNumber == -1) {
                    this.owner.patcher.setStatus(PatchState.FINISHED);
                } else {
                    // This is the same VersionedData that LoadListConfigRunnable already stored as
                    // tempData and localData, so the parsed fields are visible through both.
                    this.owner.patcher.localData = this.config;
                    String filename = this.owner.patcher.info.localPath;
                    File file = FileUtil.toFile(filename);
                    // The raw response text is saved, so a later run can match it against
                    // info.listChecksum and skip the fetch.
                    FileUtil.writeText(file, originText);
                    this.owner.patcher.setStatus(PatchState.APPLY_PATCH_LIST);
                }
            }
        }
    }
}
