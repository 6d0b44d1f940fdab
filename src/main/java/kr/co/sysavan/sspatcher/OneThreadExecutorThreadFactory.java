/*
 * Names threads "SSOneThreadExecutor #1", "#2" and so on from a counter starting at 1. Each takes
 * the owner's priority and is stored as the owner's newest thread.
 */
package kr.co.sysavan.sspatcher;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class OneThreadExecutorThreadFactory implements ThreadFactory {
    final ThreadExecutor owner;
    /**
     * The AtomicInteger keeps the numbers unique even if threads are requested concurrently.
     */
    private final AtomicInteger counter;

    OneThreadExecutorThreadFactory(ThreadExecutor owner) {
        this.owner = owner;
        this.counter = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable r) {
        this.owner.thread = new Thread(r, "SSOneThreadExecutor #" + this.counter.getAndIncrement());
        this.owner.thread.setPriority(this.owner.priority);
        return this.owner.thread;
    }
}
