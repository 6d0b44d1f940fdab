package kr.co.sysavan.sspatcher;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The shared pool that the library's tasks run on.
 */
public final class ExecutorFactory {
	private static ThreadPoolExecutor executor = null;

	private ExecutorFactory() {
	}

	public static synchronized ThreadPoolExecutor getExecutor() {
		if (executor == null) {
			executor = new SSThreadPool();
		}
		return executor;
	}
}
