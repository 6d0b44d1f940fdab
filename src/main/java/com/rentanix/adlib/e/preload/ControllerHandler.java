/*
 * Receives the result of the impression request. A message with what 2 marks the controller ready,
 * and sendReport sends nothing until then.
 */
package com.rentanix.adlib.e.preload;

import android.os.Handler;
import android.os.Message;

final class ControllerHandler extends Handler {
final DravibexAdController controller;
ControllerHandler(DravibexAdController controller){
	this.controller = controller;
}

@Override
public final void handleMessage(Message msg) {
	if(msg.what == 2){
		controller.ready = true;
	}
}

}
