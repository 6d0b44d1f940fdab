/*
 * Handler that only delegates to Handler's default handleMessage, which does nothing with a
 * message.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Message;

final class PatcherMessageHandler extends Handler {
 @Override
 public void handleMessage(Message msg) {
     super.handleMessage(msg);
 }
};
