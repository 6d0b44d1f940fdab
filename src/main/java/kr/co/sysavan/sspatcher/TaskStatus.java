package kr.co.sysavan.sspatcher;

/**
 * States of an SSAsyncTask; a task runs once.
 */
final class TaskStatus {
	static final int PENDING = 0;
	static final int RUNNING = 1;
	static final int FINISHED = 2;
}
