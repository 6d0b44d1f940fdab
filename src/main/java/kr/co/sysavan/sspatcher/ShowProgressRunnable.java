/*
 * Optionally shows a progress dialog before patching, then moves to PREPARED. SECOND mode shows a
 * plain dialog with the update-check message. FIRST mode shows a horizontal bar with max 1 at 0,
 * which ApplyPatchListRunnable later fills to 1. A touch outside does not close either dialog.
 */
package kr.co.sysavan.sspatcher;

import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable {
    final PatcherManager patcher;

    ShowProgressRunnable(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void run() {
        HttpFetchTask task = new HttpFetchTask();
        task.getStatus();

        if (this.patcher.allowNotice) {
            if (this.patcher.dialogMode == ActionMode.SECOND) {
                this.patcher.progressDialog = new ProgressDialog(this.patcher.activity);
                this.patcher.progressDialog.setMessage(this.patcher.application.getString(SspatcherResourceIds.sspatcher_check_update));
            } else if (this.patcher.dialogMode == ActionMode.FIRST) {
                this.patcher.progressDialog = new ProgressDialog(this.patcher.activity);
                this.patcher.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                this.patcher.progressDialog.setMax(1);
                this.patcher.progressDialog.setProgress(0);
                this.patcher.progressDialog.setMessage(this.patcher.application.getString(SspatcherResourceIds.sspatcher_check_update));
            }

            this.patcher.progressDialog.setCanceledOnTouchOutside(false);
            this.patcher.progressDialog.show();
        }

        // PREPARED follows whether or not a dialog was shown.
        this.patcher.setStatus(PatchState.PREPARED);
    }
}
