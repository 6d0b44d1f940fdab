/*
 * Takes the message TimeoutTask sends when the reload timer expires and, for VIRTUAL ads only,
 * shows the next ad. Once closeAd clears adType, the message is ignored.
 */
package kr.co.dravibex;

import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdType;

final class ReloadHandler extends Handler {
    final DravibexAdController controller;

    ReloadHandler(DravibexAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        if ((this.controller.adType != null) && (this.controller.adType.equals(AdType.VIRTUAL)))
            this.controller.showVirtualAd();
    }
}
