/*
 * Relays messages from the HandlerBannerAd created in loadAd. Message -1 closes the ad. Every
 * message code, -1 included, is then forwarded to the controller's resultHandler when one is set.
 */
package kr.co.dravibex;

import android.os.Handler;
import android.os.Message;

final class EventRelayHandler extends Handler
{
    final DravibexAdController controller;
    EventRelayHandler(DravibexAdController controller)
    {
        this.controller = controller;
    }
    
    @Override
    public final void handleMessage(Message strMsg) {
        switch (strMsg.what) {
        case -1:
            controller.closeAd();
            break;
        default:
            break;
        }
        if (controller.resultHandler != null)
        {
            controller.resultHandler.sendEmptyMessage(strMsg.what);
        }
    }
}
