package kr.co.sysavan.ssgamelib;

/**
 * Hands a result back to the game: the runnable runs on the cocos2dx GL thread.
 */
public interface CommonGLQueueMessage {
	void run(Runnable runnable);
}
