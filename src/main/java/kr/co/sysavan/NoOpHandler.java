/*
 * Handles every message by calling only the base Handler method, so posted messages lead to no
 * further work.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Message;

//==================================================================================================

final class NoOpHandler extends Handler {
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
    
}
