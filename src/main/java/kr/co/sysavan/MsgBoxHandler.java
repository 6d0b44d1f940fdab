/*
 * Dispatches message box work by msg.what. 0 maps to SHOW and runs showInternal, and 1 maps to
 * MESSAGE and runs msgBoxMessageInternal; each gets the message's data bundle. Any other what
 * throws.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Message;

//==================================================================================================

final class MsgBoxHandler extends Handler {
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int action = MsgBoxAction.copyValues()[msg.what];
        switch (MsgBoxSwitchMap.switchMap[action - 1]) {
        case 1: // SHOW
            SSGameMsgBox.showInternal(msg.getData());
            break;
            
        case 2: // MESSAGE
            SSGameMsgBox.msgBoxMessageInternal(msg.getData());
            break;
            
        default:
            break;
        }
    }
    
}
