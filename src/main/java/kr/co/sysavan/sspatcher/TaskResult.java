package kr.co.sysavan.sspatcher;

/**
 * A task and the data of one message to the main thread.
 */
final class TaskResult {
	final SSAsyncTask task;
	final Object[] data;

	TaskResult(SSAsyncTask task, Object... data) {
		this.task = task;
		this.data = data;
	}
}
