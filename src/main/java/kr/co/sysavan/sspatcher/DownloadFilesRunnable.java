/*
 * Performs the file download step. It deletes the paths queued for removal, reports 0 of N
 * progress, then walks the queued files. Files whose checksum on disk already matches are counted;
 * an HTTP fetch starts for each of the rest. Fetches run on the shared executor, or on a private
 * pool that FileDownloadCallback shuts down after the last result. Completion is shared with the
 * callbacks through downloader.completedCount, and whichever side brings it up to the list size
 * sets FINISHED.
 */
package kr.co.sysavan.sspatcher;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

final class DownloadFilesRunnable implements Runnable {
    final PatcherManager patcher;

    DownloadFilesRunnable(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void run() {
        Logger.debug("sspatcher", String.format("download list cnt(%d)", this.patcher.downloader.files.size()));

        // Removals run before any download is started.
        for (String path : this.patcher.downloader.removePaths) {
            Logger.debug("sspatcher", String.format("remove file(%s)", path));

            File file = FileUtil.toFile(path);
            file.delete();
        }

        this.patcher.updateProgress(0, this.patcher.downloader.files.size());
        if (this.patcher.closeListener != null)
            this.patcher.closeListener.onProgress(0, this.patcher.downloader.files.size());

        boolean useOwnPool = false;
        ThreadPoolExecutor executor;
        // A private pool is used only when the flag is set and SDK is at least ICE_CREAM_SANDWICH;
        // otherwise the shared executor from ExecutorFactory is used.
        if (this.patcher.useOwnDownloadPool && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            useOwnPool = true;

        if (useOwnPool)
            executor = new SSThreadPool();
        else
            executor = ExecutorFactory.getExecutor();

        for (PatchFile patch : this.patcher.downloader.files) {
            Boolean needDownload = true;
            File file = FileUtil.toFile(patch.path);
            String hash = FileUtil.computeChecksum(file);

            // TextUtils.isEmpty covers null too. A file with no checksum is treated as absent and
            // goes straight to download.
            if (!TextUtils.isEmpty(hash)) {
                // Comparison ignores case, so a listed "AB12" matches a computed "ab12". The file
                // counts as done without a fetch.
                if (hash.toLowerCase().equals(patch.hash.toLowerCase())) {
                    Logger.debug("sspatcher", String.format("already downloaded(%s,%s,%s)", patch.url, patch.path, patch.hash));
                    this.patcher.downloader.completedCount += 1;
                    this.patcher.updateProgress(this.patcher.downloader.completedCount, this.patcher.downloader.files.size());

                    if (this.patcher.closeListener != null)
                        this.patcher.closeListener.onProgress(this.patcher.downloader.completedCount, this.patcher.downloader.files.size());

                    needDownload = false;
                } else if (patch.replaceExisting) {
                    Logger.debug("sspatcher", String.format("old file. delete(%s,%s,%s)", patch.url, patch.path, patch.hash));
                    File fileDelete = FileUtil.toFile(patch.path);
                    fileDelete.delete();
                }
            }

            if (needDownload) {
                HttpFetchTask task = new HttpFetchTask();
                task.setUrl(patch.url);
                task.setListener(new FileDownloadCallback(this, patch, task, useOwnPool, executor));
                task.execute(executor);
            }
        }

        // Covers lists that are empty or wholly up to date, where no callback will fire. For
        // example, 3 matching files give completedCount 3 >= 3. With fetches pending, completion
        // is left to FileDownloadCallback.
        if (this.patcher.downloader.completedCount >= this.patcher.downloader.files.size()) {
            Logger.debug("sspatcher", "download finish");
            this.patcher.setStatus(PatchState.FINISHED);
        }

    }
}
