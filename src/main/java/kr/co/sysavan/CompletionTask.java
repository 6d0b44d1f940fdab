/*
 * Reports a completed play state to SSGameMediaPlayer when run.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Reports the completed play state.
 */
final class CompletionTask implements Runnable {

    final CompletionListener owner;

    CompletionTask(CompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // COMPLETED - 1 + 1 evaluates to PlayState.COMPLETED itself.
        SSGameMediaPlayer.onSSGameMediaPlayerPlayState(PlayState.COMPLETED - 1 + 1);
    }

}
