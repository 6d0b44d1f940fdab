/*
 * Branches the patch state machine on network availability. With a connection it moves to fetching
 * version info; without one it goes straight to FINISHED and skips every download step.
 */
package kr.co.sysavan.sspatcher;

final class ConnectionStateRunnable implements Runnable {
    final PatcherManager patcher;

    ConnectionStateRunnable(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void run() {
        if (this.patcher.isNetworkAvailable())
            this.patcher.setStatus(PatchState.DOWNLOAD_VERSION);
        else
            this.patcher.setStatus(PatchState.FINISHED);
    }

}
