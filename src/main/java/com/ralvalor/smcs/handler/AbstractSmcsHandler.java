/*
 * Base for the handlers that report changed data to centralized control. At startup, doHandler
 * hands handler an executor from SyncHandlerThreadFactory; doPullHandler runs pullHandler at once;
 * and getPoolName picks the handler for a system code.
 */
package com.ralvalor.smcs.handler;

import com.ralvalor.sync.handler.SyncHandlerThreadFactory;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractSmcsHandler {

	private static AtomicInteger atomicInteger = new AtomicInteger(1);

	void doHandler() {
        ScheduledExecutorService executorService = SyncHandlerThreadFactory.getScheduledExecutorService();
        handler(executorService);
    }

	public void doPullHandler() {
		pullHandler();
	}

	public ScheduledExecutorService initScheduledExecutorService(String poolName, int corePoolSize) {
        return new ScheduledThreadPoolExecutor(corePoolSize, runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            // The counter is static and shared by every pool, so numbering runs across pools: the
            // first thread made might be sync-pool-uas-1, and the next, in any pool, ends in -2.
            thread.setName("sync-pool-" + poolName + "-" + atomicInteger.getAndIncrement());
            return thread;
        });
    }

    abstract void handler(ScheduledExecutorService executorService);

	abstract void pullHandler();
	
	public String getPoolName() {
        return "default";
    }

    int getCorePoolSize() {
	    return 4;
    }

}
