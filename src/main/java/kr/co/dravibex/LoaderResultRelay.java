/*
 * Forwards status events from the loader's view to the loader's current listener, logging the code
 * and message first. Nothing is forwarded while that listener is null, as it is after cleanup.
 */
package kr.co.dravibex;

import com.rentanix.adlib.dravibex.storage.DravibexLog;
import com.rentanix.adlib.dravibex.view.StatusListener;

final class LoaderResultRelay implements StatusListener
{
    final DravibexViewLoader loader;
    LoaderResultRelay(DravibexViewLoader loader){
        this.loader = loader;
    }
    
    @Override
    public final void onStatusChanged(int eventCode, String message)
    {
        DravibexLog.info("result : " + String.valueOf(eventCode));
        DravibexLog.info("message : " + message);
        if(this.loader.listener != null){
            this.loader.listener.onStatusChanged(eventCode, message);
        }
    }
}
