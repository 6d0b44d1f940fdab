/*
 * Timer task that, each time it runs, sends the given handler a message with what 0 and an Integer
 * 0 payload, moving work from the timer thread onto that handler's thread.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class MessageTimerTask extends TimerTask {
    final AdlibAdController owner;
    protected Handler handler;

    public MessageTimerTask(AdlibAdController controller, Handler handler) {
        owner = controller;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message message = Message.obtain(handler, 0, Integer.valueOf(0));
        handler.sendMessage(message);
    }
}
