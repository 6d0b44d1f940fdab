/*
 * Shuts down the download pool after the last file result, but only when that pool was created for
 * this run; the shared executor keeps running.
 */
package kr.co.sysavan.sspatcher;

final class ShutdownExecutorRunnable implements Runnable {
    final FileDownloadCallback owner;

    ShutdownExecutorRunnable(FileDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.shutdownAfter)
            this.owner.executor.shutdown();

    }
}
