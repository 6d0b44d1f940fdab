/*
 * Runs point queries as QueryPointTask objects on the GL message queue. onSSReturnQueryPoint is
 * the native method that receives the total and the caller's callback id.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.os.Handler;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

public class SSGameTNKAd {
	static Handler mHandler = new PatcherMessageHandler();
	
	private static String TAG = "ssgametnkad";
	
	private static Activity mAct = null;
	
	private static CommonGLQueueMessage mQueueMessage = null;
	
	public static void setQueueMessage(CommonGLQueueMessage p) {
		mQueueMessage = p;
	}
	
	public static void queryPoint(int currentPoint, int callback) {
		// setQueueMessage must run first, or this throws NullPointerException.
		mQueueMessage.run(new QueryPointTask(currentPoint, callback));
	}
	
	public static native void onSSReturnQueryPoint(int totalPoint, int callback);
}
