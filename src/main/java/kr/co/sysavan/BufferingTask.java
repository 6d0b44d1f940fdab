/*
 * Reports a ready play state to SSGameMediaPlayer when run, so every buffering update reads to the
 * game as READY.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Reports the ready play state while buffering.
 */
final class BufferingTask implements Runnable {

    final BufferingListener owner;

    BufferingTask(BufferingListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // READY - 1 + 1 evaluates to PlayState.READY itself.
        SSGameMediaPlayer.onSSGameMediaPlayerPlayState(PlayState.READY - 1 + 1);
    }

}
