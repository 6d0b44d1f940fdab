/*
 * Reports a ready play state to SSGameMediaPlayer when run. PreparedListener queues it once the
 * player is prepared.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Reports the ready play state.
 */
final class PlayStateTask implements Runnable {

    final PreparedListener owner;

    PlayStateTask(PreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SSGameMediaPlayer.onSSGameMediaPlayerPlayState(PlayState.READY - 1 + 1);
    }

}
