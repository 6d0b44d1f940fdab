/*
 * Runs the movie player's init, play and release steps on the thread whose looper it was created
 * on, chosen by msg.what.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Message;

//==================================================================================================

final class MoviePlayerHandler extends Handler {
    
    MoviePlayerHandler() {}
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // For example, what = 1 gives PLAY (2) and switchMap[1] = 2, so playMovieInternal runs. A
        // what outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        int state = MoviePlayerAction.copyValues()[msg.what];
        switch (PlayStateSwitchMap.switchMap[state - 1]) {
        case 1: // INIT
            SSGameMediaPlayer.initPlayerInternal();
            break;
            
        case 2: // PLAY
            SSGameMediaPlayer.playMovieInternal();
            break;
            
        case 3: // RELEASE
            SSGameMediaPlayer.releasePlayerInternal();
            break;
            
        default:
            break;
        }
    }
    
}
