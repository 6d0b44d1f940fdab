package kr.co.sysavan.sspatcher;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An executor with one named thread, which runs its tasks in order.
 */
public class ThreadExecutor extends ThreadPoolExecutor {
	Thread thread;
	int priority = Thread.NORM_PRIORITY;

	public ThreadExecutor(String name) {
		super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		setThreadFactory(new NamedThreadFactory(this, name));
	}
}
