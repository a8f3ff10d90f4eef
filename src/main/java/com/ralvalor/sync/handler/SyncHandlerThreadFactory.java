/*
 * Hands out named, lazily created scheduled thread pools shared by the sync handlers, plus a
 * counter for staggered start delays. Pools are cached by name in a ConcurrentHashMap. Their
 * threads are daemons named after the pool, so they do not keep the JVM running.
 */
package com.ralvalor.sync.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.util.StringUtils;

public class SyncHandlerThreadFactory {
    /**
     * Counter starting at 10. Each call returns the current value and then adds the step, so three
     * default calls return 10, 30 and 50.
     */
    private static AtomicLong atomicLong = new AtomicLong(10);
    private static Map<String, ScheduledExecutorService> mapExecutorService = new ConcurrentHashMap<>();

    /**
     * 默认标准线程池
     */
    public static final String POOL_NAME_DEFAULT = "default";

    /**
     * 用于同步人-应用-授权 信息的线程池
     */
    public static final String POOL_NAME_PERSON_APP = "personApp";

    /**
     * 用于同步表数据的线程池
     */
    public static final String POOL_NAME_TABLE_DATA = "tableData";

    public static ScheduledExecutorService getScheduledExecutorService(String poolName){
        // The monitor is the String instance passed in. Literal names such as the constants are
        // interned and share one monitor. A null name throws here before reaching the empty-name
        // default.
        synchronized (poolName){
            ScheduledExecutorService executorService = mapExecutorService.get(poolName);
            if(null == executorService){
                executorService = initExecutorService(poolName);
                mapExecutorService.put(poolName, executorService);
            }
            return executorService;
        }
    }

    private static ScheduledExecutorService initExecutorService(String poolName){
        return initExecutorService(poolName, 1);
    }

    private static ScheduledExecutorService initExecutorService(String poolName, int corePoolSize){
        // An empty name falls back to the default pool name with four core threads.
        if(StringUtils.isEmpty(poolName)){
            poolName = POOL_NAME_DEFAULT;
            corePoolSize = 4;
        }

        // A core size of zero is raised to one thread.
        if(0 == corePoolSize){
            corePoolSize = 1;
        }
        String finalPoolName = poolName;
        return new ScheduledThreadPoolExecutor(corePoolSize,
                runnable -> {
                    Thread thread = new Thread(runnable);
                    //守护线程模式
                    thread.setDaemon(true);
                    thread.setName("sync-pool-"+ finalPoolName);
                    return thread;
                });
    }

    public static long getSyncInitialDelay(){
        return getSyncInitialDelay(20);
    }

    public static long getSyncInitialDelay(long initialDelay){
        return atomicLong.getAndAdd(initialDelay);
    }

    public static ScheduledExecutorService getScheduledExecutorService(){
        return getScheduledExecutorService(POOL_NAME_DEFAULT);
    }

    private SyncHandlerThreadFactory() {
    }

    /**
     * Draws three default delays, exercising the counter sequence 10, 30, 50.
     */
    public static void main(String[] args) {
        SyncHandlerThreadFactory.getSyncInitialDelay();
        SyncHandlerThreadFactory.getSyncInitialDelay();
        SyncHandlerThreadFactory.getSyncInitialDelay();
    }
}
