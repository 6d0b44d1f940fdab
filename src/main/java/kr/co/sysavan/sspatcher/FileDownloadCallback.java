/*
 * Receives the result of one file fetch started by DownloadFilesRunnable. A 200 response is
 * written to the target path and its checksum rechecked. Every result, failed or not, advances the
 * shared completed count and progress. The call that brings the count to the list size posts the
 * executor shutdown to the manager's handler and sets FINISHED.
 */
package kr.co.sysavan.sspatcher;

import android.os.Handler;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.concurrent.ThreadPoolExecutor;

final class FileDownloadCallback implements DownloadCallback {
    final DownloadFilesRunnable owner;
    final PatchFile file;
    final HttpFetchTask task;
    /**
     * True only when DownloadFilesRunnable created a private pool for this run.
     */
    final boolean shutdownAfter;
    final ThreadPoolExecutor executor;

    FileDownloadCallback(DownloadFilesRunnable owner, PatchFile file, HttpFetchTask task,
                         boolean shutdownAfter, ThreadPoolExecutor executor) {
        this.owner = owner;
        this.file = file;
        this.task = task;
        this.shutdownAfter = shutdownAfter;
        this.executor = executor;
    }

    @Override
    public final void onDownloadResult(int responseCode, Boolean success, Boolean isTimedOut) {
        Logger.debug("sspatcher", "Result: " + responseCode + " " + success + " " + isTimedOut + " " +
                String.format("download file (%s,%s,%s)", this.file.url, this.file.path, this.file.hash));

        // Failures, timeouts and non-200 codes write nothing but still count as completed below,
        // so progress always reaches the total.
        if (success && responseCode == HttpURLConnection.HTTP_OK) {
            File dstFile = FileUtil.toFile(this.file.path);
            FileUtil.writeBytes(dstFile, this.task.getResponseBytes());
            String hash = FileUtil.computeChecksum(dstFile);

            // A body that does not hash to the expected value, case ignored, is deleted, so the
            // path is left without a file rather than a wrong one.
            if (hash == null || !hash.equalsIgnoreCase(this.file.hash)) {
                Logger.debug("sspatcher", String.format("download file but old. delete it (%s,%s,%s)", this.file.url, this.file.path, this.file.hash));
                dstFile.delete();
            }
        }

        this.owner.patcher.downloader.completedCount += 1;
        this.owner.patcher.updateProgress(this.owner.patcher.downloader.completedCount, this.owner.patcher.downloader.files.size());

        if (this.owner.patcher.closeListener != null)
            this.owner.patcher.closeListener.onProgress(this.owner.patcher.downloader.completedCount, this.owner.patcher.downloader.files.size());

        // With two files, the second result raises the count to 2 and triggers completion. The
        // shutdown is posted to the handler, so it runs later from the handler's queue rather than
        // inside this call.
        if (this.owner.patcher.downloader.completedCount >= this.owner.patcher.downloader.files.size()) {
            Handler handler = this.owner.patcher.handler;
            ShutdownExecutorRunnable runnable = new ShutdownExecutorRunnable(this);
            handler.post(runnable);
            Logger.debug("sspatcher", "download finish");
            this.owner.patcher.setStatus(PatchState.FINISHED);
        }
    }
}
