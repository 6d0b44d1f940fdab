/*
 * Adds the loader's rootLayout into the loader as a Runnable that can be posted to a thread. A
 * failure is logged and reported to the loader's listener as status 100 "7".
 */
package kr.co.dravibex;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class AddViewRunnable implements Runnable
{
    final DravibexViewLoader loader;
    AddViewRunnable(DravibexViewLoader loader){
        this.loader = loader;
    }
    
    @Override
    public final void run() {
        try {
            loader.addView(loader.rootLayout);
        } catch (Exception ex) {
            if(this.loader.listener != null){
                this.loader.listener.onStatusChanged(100, "7");
            }
            DravibexLog.error("Exception : " + ex.toString());
        }
    }
    
}
