/*
 * Handles the result of the impression request. Code 2 marks the impression as sent, which
 * sendReport requires, and other codes leave the flag unchanged.
 */
package kr.co.dravibex;

import android.os.Handler;
import android.os.Message;

final class ReportHandler extends Handler {
    final DravibexAdController controller;

    ReportHandler(DravibexAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 2)
            this.controller.impressionSent = true;
    }
}
