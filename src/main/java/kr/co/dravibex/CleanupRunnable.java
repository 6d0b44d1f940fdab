/*
 * Tears down a controller's view loader. It detaches the loader from the container, pauses it,
 * sends its listener status 100 "8", destroys the GL view and drops the content and root layout.
 * DravibexAdController.releaseView posts it through runOnUiThread, because removing views belongs
 * on the UI thread. It ends by clearing controller.viewLoader, and from then on the controller
 * ignores later status events.
 */
package kr.co.dravibex;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class CleanupRunnable implements Runnable
{
    final DravibexAdController controller;
    CleanupRunnable(DravibexAdController controller){
        this.controller = controller;
    }
    @Override
    public final void run() {
        if(controller.viewLoader != null){
            if(controller.container != null){
                controller.container.removeView(controller.viewLoader);
            }
            controller.viewLoader.pause();

            // Notify the listener and stop rendering
            DravibexViewLoader loader = controller.viewLoader;
            DravibexLog.debug("{");
            // The listener gets its final status only while a GL view still exists, but it is
            // cleared either way, so later events from the loader reach no one.
            if(loader.glView != null && loader.listener != null){
                if(loader.listener != null){
                    loader.listener.onStatusChanged(100, "8");
                }
                loader.glView.destroy();
                loader.glView = null;
            }
            loader.listener = null;
            DravibexLog.debug("}");

            // Release the loader's views
            DravibexViewLoader releasedLoader = controller.viewLoader;
            if(releasedLoader.glView != null){
                releasedLoader.glView.destroy();
                releasedLoader.glView = null;
            }
            if(releasedLoader.content != null){
                releasedLoader.content = null;
            }
            if(releasedLoader.rootLayout != null){
                releasedLoader.rootLayout.removeAllViews();
                releasedLoader.rootLayout = null;
            }
            releasedLoader.removeAllViews();
            controller.viewLoader = null;
        }
    }
}
