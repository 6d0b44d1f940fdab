/*
 * Starts the version check. It loads any cached version.json into patcher.info as a fallback, or
 * fires eventCallback when there is none. It then fetches the remote version document from
 * patcher.url and lets VersionDownloadCallback pick the next state.
 */
package kr.co.sysavan.sspatcher;

import android.text.TextUtils;

import java.io.File;

final class DownloadVersionRunnable implements Runnable {
    final PatcherManager patcher;

    DownloadVersionRunnable(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void run() {
        AppConfig info = null;
        File file = FileUtil.toFile("version.json");
        String originText = FileUtil.readText(file);

        if (!TextUtils.isEmpty(originText)) {
            info = this.patcher.parseVersionJson(originText);
        } else if (this.patcher.eventCallback != null) {
            this.patcher.eventCallback.onEvent();
        }

        // info is assigned even when null, so a missing or empty cache clears any earlier value
        // before the fetch.
        this.patcher.info = info;
        HttpFetchTask task = new HttpFetchTask();
        Logger.debug("sspatcher", String.format("StateDownLoadVersion:%s", this.patcher.url));
        task.setUrl(this.patcher.url);
        task.setListener(new VersionDownloadCallback(this, task));
        task.execute(ExecutorFactory.getExecutor());
    }

}
