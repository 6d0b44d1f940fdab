/*
 * Turns each MediaPlayer buffering update into a BufferingTask on SSGameMediaPlayer's message
 * queue. The buffering percent is not passed on.
 */
package kr.co.sysavan;

import android.media.MediaPlayer;

//==================================================================================================

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    
    BufferingListener() {}
    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        SSGameMediaPlayer.mQueueMessage.run(new BufferingTask(this));
    }
    
}
