/*
 * Runnable that puts the engine surface and its button overlay into the container, both using the
 * one shared set of layout parameters.
 */
package com.rentanix.adlib.dravibex.view;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class AddEngineViewsTask implements Runnable {
    final ViewDravibex dravibex;

    AddEngineViewsTask(ViewDravibex dravibex) {
        this.dravibex = dravibex;
    }


    @Override
    public final void run() {
        try {
            dravibex.container.addView(dravibex.surface, dravibex.layoutParams);
            // Added after the surface, so the overlay comes later in the container's child order.
            dravibex.container.addView(dravibex.overlay, dravibex.layoutParams);
        } catch (Exception e) {
            if(dravibex.listener != null) {
                dravibex.listener.onStatusChanged(100, "7");
                DravibexLog.error("Exception : " + e.toString());
            }
        }
    }

}
