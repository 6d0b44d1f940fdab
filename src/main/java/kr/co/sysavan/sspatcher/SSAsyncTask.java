/*
 * Runs doInBackground once on a caller-supplied Executor and routes the outcome through the shared
 * static sHandler. The constructor wraps the task in a TaskWorker, which runs doInBackground at
 * background thread priority, and in an SSFutureTask, whose done() posts a result or cancel
 * message to sHandler. execute moves status from PENDING to RUNNING, calls onPreExecute on the
 * calling thread, and then submits the future. finish runs onPostExecute and only then marks the
 * task FINISHED, so any later execute call throws IllegalStateException.
 */
package kr.co.sysavan.sspatcher;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@SuppressWarnings("unchecked") public abstract class SSAsyncTask<Params, Progress, Result> {
	@SuppressWarnings("unused") private static final String LOG_TAG = "SSAsyncTask";

	/**
	 * Message codes for sHandler. SSFutureTask posts the literals 1 and 3 for a result and a
	 * cancellation.
	 */
	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;
	private static final int MESSAGE_POST_CANCEL = 0x3;

	static final TaskHandler sHandler = new TaskHandler();

	private final WorkerCallable<Params, Result> mWorker;
	private final FutureTask<Result> mFuture;
	private volatile int status =TaskStatus.PENDING;


	/**
	 * Cancelling the future makes SSFutureTask.done post the cancel message instead of a result.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		return mFuture.cancel(mayInterruptIfRunning);
	}

	final void finish(Result result) {
		onPostExecute(result);
		status = TaskStatus.FINISHED;
	}

	protected abstract Result doInBackground(Params... params);

	public final SSAsyncTask<Params, Progress, Result> execute(Executor executor, Params... params) {
		if (status != TaskStatus.PENDING) {
			switch (status) {
				case TaskStatus.RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");

				case TaskStatus.FINISHED: 
					throw new IllegalStateException("Cannot execute task: the task has already been executed "
						+ "(a task can be executed only once)");
			}

		}

		status = TaskStatus.RUNNING;

		onPreExecute();

		// Stored on the worker before submission, because TaskWorker.call reads them on the
		// executor thread.
		mWorker.params = params;
		executor.execute(mFuture);

		return this;
	}

	public final Result get() throws InterruptedException, ExecutionException {
		return mFuture.get();
	}

	public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return mFuture.get(timeout, unit);
	}

	public final int getStatus() {
		return status;
	}

	public final boolean isCancelled() {
		return mFuture.isCancelled();
	}

	protected void onCancelled() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected final void publishProgress(Progress... values) {
		// Posted from the background thread. The handler receives this task and the values wrapped
		// together in a TaskResult.
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskResult(this, values)).sendToTarget();
	}

	public SSAsyncTask() {
		this.mWorker = new TaskWorker(this);
		this.mFuture = (FutureTask<Result>) new SSFutureTask(this, this.mWorker);
	}

}
