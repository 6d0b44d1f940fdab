/*
 * Int codes for a task's life: PENDING 0, RUNNING 1, FINISHED 2.
 */
package kr.co.sysavan.sspatcher;

/**
 * SSAsyncTask 상태
 */
final class TaskStatus {
	private TaskStatus() {
	}

	public static final int PENDING = 0;
	public static final int RUNNING = 1;
	public static final int FINISHED = 2;
}
