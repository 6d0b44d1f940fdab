/*
 * Runs patcher steps chosen by msg.what. The first initializes the patcher, the second sends
 * pending events through PatcherManager, and the third shows events.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kr.co.sysavan.sspatcher.PatcherManager;

//==================================================================================================

final class PatcherHandler extends Handler {
    
    PatcherHandler() {
        // The handler is bound to the main looper, so these calls run on the main thread whichever
        // thread sends the message.
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what indexes PatchState.getValues(), and the state found, minus one, indexes
        // PatcherSwitchMap. An index out of range throws.
        int state = PatchState.getValues()[msg.what];
        switch (PatcherSwitchMap.switchMap[state - 1]) {
        case 1: // STATE_FIRST
            SSGamePatcher.initPatcherInternal();
            break;
            
        case 2: // STATE_SECOND
            PatcherManager.getInstance().sendPendingEvents();
            break;
            
        case 3: // STATE_THIRD
            SSGamePatcher.showEventsInternal();
            break;
            
        default:
            break;
        }
    }
    
}
