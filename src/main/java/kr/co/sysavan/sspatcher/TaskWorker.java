/*
 * A Callable that lowers its thread to background priority and then runs the owner's
 * doInBackground with the params stored by execute.
 */
package kr.co.sysavan.sspatcher;

final class TaskWorker extends WorkerCallable {
	final SSAsyncTask owner;

	TaskWorker(SSAsyncTask owner) {
		super((byte) 0);
		this.owner = owner;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object call() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return owner.doInBackground(params);
	}

}
