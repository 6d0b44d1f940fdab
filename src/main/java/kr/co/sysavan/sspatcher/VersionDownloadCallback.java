/*
 * Handles the remote version document. A valid one whose version is not -1 replaces patcher.info
 * and is cached to version.json. If its version is nonzero and the local app version times 1000 is
 * at least its ratio times 1000, the list step follows. Every other case ends in FINISHED except a
 * non-200 reply, which sets nothing; a timeout or failure first clears info.
 */
package kr.co.sysavan.sspatcher;

import java.io.File;
import java.net.HttpURLConnection;

final class VersionDownloadCallback implements DownloadCallback {
    final DownloadVersionRunnable owner;
    final HttpFetchTask task;

    VersionDownloadCallback(DownloadVersionRunnable owner, HttpFetchTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onDownloadResult(int responseCode, Boolean success, Boolean isTimedOut) {
        if (isTimedOut || !success) {
            this.owner.patcher.info = null;
        } else {
            // A non-200 reply returns here with no state set, and info stays as
            // DownloadVersionRunnable left it.
            if (!success || responseCode != HttpURLConnection.HTTP_OK)
                return;

            String text = this.task.getResponseText();
            AppConfig config = this.owner.patcher.parseVersionJson(text);

            if (config == null) {
                this.owner.patcher.setStatus(PatchState.FINISHED);
                return;
            }
            if (config.versionNumber != -1) {
                this.owner.patcher.info = config;
                File file = FileUtil.toFile("version.json");
                FileUtil.writeText(file, text);

                // Version 0 is still cached, but goes to FINISHED below.
                if (config.versionNumber != 0) {
                    // Scaling by 1000 and truncating compares to three decimals: 1.2345 and 1.2349
                    // both become 1234, so they count as equal and the list step runs.
                    int localInt = (int) (this.owner.patcher.appVersion * 1000.0d);
                    int remoteInt = (int) (config.ratio * 1000.0d);
                    if (localInt >= remoteInt) {
                        this.owner.patcher.setStatus(PatchState.LOAD_LIST_CONFIG);
                        return;
                    }
                    // A local version below the ratio skips the list and file steps.
                    this.owner.patcher.setStatus(PatchState.FINISHED);
                    return;
                }
            }
        }
        this.owner.patcher.setStatus(PatchState.FINISHED);
    }

}
