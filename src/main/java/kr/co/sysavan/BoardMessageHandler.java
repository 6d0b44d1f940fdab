/*
 * Handler whose handleMessage only defers to Handler's default, which does nothing with a message.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Message;

final class BoardMessageHandler  extends Handler {
	
 @Override
 public void handleMessage(Message msg) {
     super.handleMessage(msg);
 }
};
