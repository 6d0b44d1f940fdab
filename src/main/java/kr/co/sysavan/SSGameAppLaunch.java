/*
 * Static holder for the Application and the queue-message callback; both stay null until their
 * setters run.
 */
package kr.co.sysavan;

import android.app.Application;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

public class SSGameAppLaunch {
	
	/** application 정보 */
	static Application mApp = null;
	
	/** OpenGL 쪽과 handling 되는 값 */
	static SSGameAppLaunchQueueMessage mQueueMessage = null;
	
	/**
	 * Adds no methods to CommonGLQueueMessage.
	 */
	public interface SSGameAppLaunchQueueMessage extends CommonGLQueueMessage {
	}
	
	public static void setApplication(Application app) {
		mApp = app;
	}
	
	public static void setQueueMessage(SSGameAppLaunchQueueMessage queueMessage) {
		mQueueMessage = queueMessage;
	}
}
