package kr.co.sysavan.sspatcher;

import java.util.concurrent.Callable;

/**
 * The background part of an SSAsyncTask, holding the params given to execute.
 */
abstract class WorkerCallable<Params, Result> implements Callable<Result> {
	Params[] params;

	WorkerCallable(byte unused) {
	}
}
