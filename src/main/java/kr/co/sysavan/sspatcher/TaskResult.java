package kr.co.sysavan.sspatcher;

/**
 * A task and the data that TaskHandler hands back to it on the main thread.
 */
final class TaskResult {
	final SSAsyncTask task;
	final Object[] data;

	TaskResult(SSAsyncTask task, Object... data) {
		this.task = task;
		this.data = data;
	}
}
