/*
 * Moves the patch state machine to CHECK_CONNECTION when run, so the transition can be posted as a
 * task.
 */
package kr.co.sysavan.sspatcher;

final class SetStateRunnable implements Runnable {
    final PatcherManager patcher;

    SetStateRunnable(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void run() {
        this.patcher.setStatus(PatchState.CHECK_CONNECTION);
    }
}
