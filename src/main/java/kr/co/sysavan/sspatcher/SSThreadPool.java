package kr.co.sysavan.sspatcher;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A executor that can be used to execute task in parallel.
 *
 */
public final class SSThreadPool extends ThreadPoolExecutor
{
	
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 3;
    // not used for linked queue
    private static final long KEEP_ALIVE_TIME = 0;
    
    /**
     * A executor that can be used to execute task in parallel.
     */
    public SSThreadPool()
    {
        // Core and max are both 3 with an unbounded queue, so at most 3 threads run and extra
        // tasks wait instead of being rejected.
        super(
        		CORE_POOL_SIZE,
        		MAX_POOL_SIZE,
				KEEP_ALIVE_TIME,
				TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new SSThreadPoolThreadFactory()
        	);
    }
}
