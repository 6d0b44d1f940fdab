/*
 * Requests an ad of the stored type after loadAd's 500 ms delay, with the controller acting as
 * listener. When the controller already knows its container, that container is handed to
 * DravibexAd as well.
 */
package kr.co.dravibex;

import com.rentanix.adlib.AdType;

final class ShowViewTask implements Runnable {
    final DravibexAdController controller;
    private final AdType adType;

    ShowViewTask(DravibexAdController controller, AdType adType) {
        this.controller = controller;
        this.adType = adType;
    }

    @Override
    public final void run() {
        DravibexAd ad;
        if (this.controller.container == null)
            ad = new DravibexAd(this.controller.context, this.controller);
        else
            ad = new DravibexAd(this.controller.context, this.controller, this.controller.container);
        ad.request(this.adType, this.controller);
    }
}
