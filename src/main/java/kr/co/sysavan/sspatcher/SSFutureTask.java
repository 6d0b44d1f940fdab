/*
 * A FutureTask whose done() turns the finished computation into a message on SSAsyncTask.sHandler
 * for its owning task. A normal result, or null after an interrupted get, is posted as message 1.
 * A cancellation posts message 3 with null values. An exception thrown by doInBackground is
 * rethrown as a RuntimeException that carries the original cause.
 */
package kr.co.sysavan.sspatcher;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class SSFutureTask extends FutureTask {
	final SSAsyncTask owner;

	@Override
	protected final void done() {
		Object object = null;
		try {
			object = get();
		} catch (InterruptedException e) {
			Log.w("SSAsyncTask", e);
			object = null;
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			// 3: cancel message
			SSAsyncTask.sHandler.obtainMessage(3, new TaskResult(owner, null)).sendToTarget();
			return;
		} catch (Throwable t) {
			throw new RuntimeException("An error occured while executing doInBackground()", t);
		}

		// 1: result message
		SSAsyncTask.sHandler.obtainMessage(1, new TaskResult(owner, object)).sendToTarget();
	}

	SSFutureTask(SSAsyncTask sSAsyncTask, Callable callable) {
		super(callable);
		this.owner = sSAsyncTask;
	}
}
