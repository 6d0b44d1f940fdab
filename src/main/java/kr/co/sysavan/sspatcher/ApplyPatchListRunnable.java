/*
 * Runs the patch-list step. It resets the shared download list, then hands the loaded data text to
 * whichever listener is set, or queues event images and moves on to the file download state.
 * Branch order decides who handles the data. Data-only mode goes to the event listener. Otherwise
 * a start listener takes over, and only without one does this runnable advance the state machine
 * itself.
 */
package kr.co.sysavan.sspatcher;

final class ApplyPatchListRunnable implements Runnable {
    final PatcherManager patcher;

    ApplyPatchListRunnable(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void run() {
        // Reset the count and both lists so a repeated run starts empty; the url+path keys kept in
        // addedKeys are not cleared here.
        this.patcher.downloader.completedCount = 0;
        this.patcher.downloader.files.clear();
        this.patcher.downloader.removePaths.clear();

        // In data-only mode nothing is queued and no state change follows here; with eventListener
        // null the run does nothing more.
        if (this.patcher.deliverDataOnly) {
            if (this.patcher.eventListener != null) {
                // ShowProgressRunnable gives the FIRST-mode dialog a max of 1, so setting 1 shows
                // the bar full.
                if (this.patcher.progressDialog != null && this.patcher.dialogMode == ActionMode.FIRST) {
                    this.patcher.progressDialog.setProgress(1);
                }

                this.patcher.eventListener.check(this.patcher.localData.dataText);
            }
        } else {
            if (this.patcher.startListener != null) {
                if (this.patcher.progressDialog != null && this.patcher.dialogMode == ActionMode.FIRST) {
                    this.patcher.progressDialog.setProgress(1);
                }

                // The start listener receives the PatchFileList itself, and the state is not
                // advanced here.
                this.patcher.startListener.test(this.patcher.localData.dataText, this.patcher.downloader);
            } else {
                if (this.patcher.noticeListener != null) {
                    if (this.patcher.localData != null && this.patcher.tempData != null) {
                        Logger.debug("sspatcher", "mLatestListConfig != null && mPrevListConfig != null");

                        if (this.patcher.progressDialog != null && this.patcher.dialogMode == ActionMode.FIRST) {
                            this.patcher.progressDialog.setProgress(1);
                        }
                    }

                    if (this.patcher.info.events != null) {
                        for (PatcherEvent item : this.patcher.info.events) {
                            // Only events whose callback has dialog type PeriodMode.SECOND and
                            // carries url, path and checksum get their image queued. The replace
                            // flag is true, so a stale file at that path is deleted before the
                            // fetch.
                            if (item.callback.dialogType == PeriodMode.SECOND &&
                                    item.callback.imageUrl != null &&
                                    item.callback.imagePath != null &&
                                    item.callback.imageChecksum != null) {

                                this.patcher.downloader.addFile(item.callback.imageUrl, item.callback.imageChecksum, item.callback.imagePath, true);
                            }
                        }
                    }
                }

                // Also reached when noticeListener is null; the list may then be empty, and
                // DownloadFilesRunnable finishes at once.
                this.patcher.setStatus(PatchState.DOWNLOAD_FILES);
            }
        }
    }
}
