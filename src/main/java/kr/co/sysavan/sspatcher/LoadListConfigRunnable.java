/*
 * Decides whether the list configuration comes from the local file at info.localPath or from the
 * network. The local file is used as-is when dialogs are off, or when they are on and its checksum
 * matches info.listChecksum. A successful local parse, or an empty info.adInfo, goes straight to
 * APPLY_PATCH_LIST; otherwise ListDownloadCallback fetches adInfo.
 */
package kr.co.sysavan.sspatcher;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadListConfigRunnable implements Runnable {
    final PatcherManager patcher;

    LoadListConfigRunnable(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void run() {
        Boolean useLocal = false;

        // Without version info the run ends here with no state change.
        if (this.patcher.info == null) return;

        String filename = this.patcher.info.localPath;
        // listChecksum must be non-null. Trimming and lowercasing make " AB12 " equal to a file
        // hash "ab12".
        String md5 = this.patcher.info.listChecksum.trim().toLowerCase();
        File file = FileUtil.toFile(filename);

        if (file.exists()) {
            if (!this.patcher.allowDialog) {
                useLocal = true;
            } else {
                String fileMd5 = FileUtil.computeChecksum(file);
                // A null file checksum makes equalsIgnoreCase false, so the list is fetched again.
                useLocal = md5.equalsIgnoreCase(fileMd5);
            }
        }

        Boolean parseSuccess = false;
        // One object is published as both tempData and localData before any fetch;
        // ListDownloadCallback fills this same object in place.
        VersionedData data = new VersionedData(this.patcher);
        if (useLocal) {
            try {
                String originText = this.patcher.readVersionJson(null);
                if (!TextUtils.isEmpty(originText)) {
                    JSONObject json = new JSONObject(originText);
                    data.versionNumber = json.optInt("version", -1);
                    data.dataText = json.optString("data", "");
                    parseSuccess = true;
                }
            } catch (JSONException e) {
                Logger.debug("sspatcher", e.toString());
            }
        }

        this.patcher.tempData = data;
        this.patcher.localData = data;
        if ((useLocal && parseSuccess) ||
                TextUtils.isEmpty(this.patcher.info.adInfo)) {
            this.patcher.setStatus(PatchState.APPLY_PATCH_LIST);
        } else {
            HttpFetchTask task = new HttpFetchTask();
            task.setUrl(this.patcher.info.adInfo);
            task.setListener(new ListDownloadCallback(this, task, data));
            task.execute(ExecutorFactory.getExecutor());
        }
    }
}
