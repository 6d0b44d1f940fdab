/*
 * Queues a PlayStateTask on SSGameMediaPlayer's message queue when the MediaPlayer finishes
 * preparing.
 */
package kr.co.sysavan;

import android.media.MediaPlayer;

//==================================================================================================

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    
    PreparedListener() {}

    @Override
    public final void onPrepared(MediaPlayer mp) {
        SSGameMediaPlayer.mQueueMessage.run(new PlayStateTask(this));
    }
    
}
