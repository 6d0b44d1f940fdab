package kr.co.sysavan.sspatcher;

import java.util.concurrent.Callable;

/**
 * A callable that gets the parameters of SSAsyncTask.execute.
 */
abstract class WorkerCallable<Params, Result> implements Callable<Result> {
	Params[] params;

	WorkerCallable(byte unused) {
	}
}
