package kr.co.sysavan.sspatcher;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory capable of creating threads with more descriptive names.
 *
 */
final class SSThreadPoolThreadFactory implements ThreadFactory {

    /**
     * Static, so numbering continues across all factory instances: SSThreadExecutor #1, #2, and so
     * on.
     */
    private static final AtomicInteger threadCount = new AtomicInteger(1);
    private final String namePrefix;

    /**
     * Constructs a new {@link SSThreadPoolThreadFactory} instance.
     */
    public SSThreadPoolThreadFactory() {
        this("SSThreadExecutor");
    }

    /**
     * Constructs a new {@link SSThreadPoolThreadFactory} instance
     * with the given name prefix.
     *
     * @param namePrefix The name prefix.
     */
    private SSThreadPoolThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + " #" + threadCount.getAndIncrement());
        // MIN_PRIORITY + 3 is 4, one below NORM_PRIORITY.
        thread.setPriority(Thread.MIN_PRIORITY + 3);
        return thread;
    }
}
