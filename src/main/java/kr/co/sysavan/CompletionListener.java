/*
 * Turns each MediaPlayer completion into a CompletionTask on SSGameMediaPlayer's message queue.
 * The player instance is not passed on.
 */
package kr.co.sysavan;

import android.media.MediaPlayer;

//==================================================================================================

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    
    CompletionListener() {}

    @Override
    public final void onCompletion(MediaPlayer mp) {
        SSGameMediaPlayer.mQueueMessage.run(new CompletionTask(this));
    }
    
}
