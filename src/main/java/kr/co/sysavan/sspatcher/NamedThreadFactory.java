/*
 * Creates threads that all share one fixed name and take the owner's priority. Each new thread is
 * stored in the owner's thread field, so the owner holds only the most recent one.
 */
package kr.co.sysavan.sspatcher;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {
    final ThreadExecutor owner;
    final String threadName;

    NamedThreadFactory(ThreadExecutor owner, String name) {
        this.owner = owner;
        this.threadName = name;
    }

    @Override
    public final Thread newThread(Runnable r) {
        this.owner.thread = new Thread(r, this.threadName);
        this.owner.thread.setPriority(this.owner.priority);
        return this.owner.thread;
    }
}
