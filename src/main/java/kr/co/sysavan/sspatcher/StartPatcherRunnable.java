/*
 * Decides how the app continues after the patch steps. It first fills in missing version info and
 * local data from the files on disk. If the patcher is enabled, or version info exists, it logs
 * startup events, closes the progress dialog and, after an optional store-update check, calls the
 * update listener. Otherwise it shows a connection-failure dialog whose only button exits the app.
 */
package kr.co.sysavan.sspatcher;

import android.app.AlertDialog;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class StartPatcherRunnable implements Runnable {
    final PatcherManager patcher;

    StartPatcherRunnable(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void run() {
        if (this.patcher.info == null) {
            // Falls back to the version.json cached by VersionDownloadCallback when the fetch left
            // info null, for example after a timeout.
            String text = FileUtil.readText(FileUtil.toFile("version.json"));
            if (!TextUtils.isEmpty(text))
                this.patcher.info = this.patcher.parseVersionJson(text);
        }

        if (this.patcher.info != null && this.patcher.localData == null) {
            // Created before parsing, so localData is non-null afterwards even if the file is
            // missing or malformed; its fields then keep the constructor defaults.
            this.patcher.localData = new VersionedData(this.patcher);
            File dataFile = FileUtil.toFile(this.patcher.info.localPath);
            String dataText = FileUtil.readText(dataFile);
            if (!TextUtils.isEmpty(dataText)) {
                try {
                    JSONObject json = new JSONObject(dataText);
                    this.patcher.localData.versionNumber = json.optInt("version", -1);
                    this.patcher.localData.dataText = json.optString("data", "");
                } catch (JSONException e) {
                    Logger.debug("sspatcher", e.toString());
                }
            }
        }

        // localData is always non-null once info is, so the second operand reduces to info !=
        // null; enabled alone lets the app through with no info.
        if (this.patcher.enabled || (this.patcher.info != null &&
                (TextUtils.isEmpty(this.patcher.info.adInfo) || this.patcher.localData != null))) {
            if (this.patcher.info != null) {
                boolean isPaid = AppProperty.isPaidUser(this.patcher.application);
                WebLogger.getInstance().logEventWithValue("start_app", "pu", isPaid ? "y" : "n");
                WebLogger.getInstance().logUbidOnce();
                WebLogger.getInstance().setBatchThreshold(1);

                // A failure to dismiss is logged and ignored; the field is nulled either way, so
                // later steps do not touch that dialog.
                if (this.patcher.progressDialog != null) {
                    try {
                        this.patcher.progressDialog.dismiss();
                    } catch (Exception e) {
                        Logger.error("sspatcher", "", e);
                    }

                    this.patcher.progressDialog = null;
                }

                // Without deliveryAllowed the update listener is called unconditionally; with it,
                // the result of checkUpdate gates the call.
                boolean cachedUpdateStatus = true;
                if (this.patcher.deliveryAllowed)
                    cachedUpdateStatus = this.patcher.checkUpdate(this.patcher.activity);

                if (this.patcher.updateListener != null && cachedUpdateStatus)
                    this.patcher.updateListener.onUpdate();
            } else if (this.patcher.updateListener != null) {
                this.patcher.updateListener.onUpdate();
            }
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this.patcher.activity);
            dialog.setMessage(SspatcherResourceIds.sspatcher_fatal_failed_to_connect_to_server);
            dialog.setTitle(SspatcherResourceIds.sspatcher_fatal_dlg_title);
            // The only button exits the app through RetryClickListener.
            dialog.setPositiveButton(SspatcherResourceIds.sspatcher_dlg_confirm, new RetryClickListener(this));
            WebLogger.getInstance().logEventWithValue("patcher_error", "msg", "first_connection_failed");
            dialog.show();
        }
    }
}
