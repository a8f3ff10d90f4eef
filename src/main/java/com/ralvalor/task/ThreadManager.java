/*
 * Keeps one named thread pool per name and runs submitted tasks on it. Callers get the single
 * instance through getInstance. The submit methods pass a pool name, or the default one, to
 * getExecutorService. That method builds a pool with per-name sizes on first use and caches it in
 * a static map for later calls.
 */
package com.ralvalor.task;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.util.StringUtils;

public class ThreadManager {

    /**
     * Shared by every pool's thread factory, so thread numbers are unique across all pools rather
     * than per pool. For example, the first default thread may be -0 and the first tableData
     * thread -1.
     */
    private static AtomicInteger threadNumber = new AtomicInteger();

    private static Map<String,ExecutorService> mapExecutorService = new ConcurrentHashMap<>();

    private ThreadManager(){

    }

    /**
     * Holder class: the JVM creates the instance when this class is first initialised, on the
     * first getInstance call, with no explicit locking.
     */
    private static class ThreadManagerInstance {
        public static ThreadManager instance = new ThreadManager();
    }

    public static ThreadManager getInstance(){
        return ThreadManagerInstance.instance;
    }

    public static final String POOL_NAME_DEFAULT = "default";

    /**
     * Sizes for any name other than the three built-in ones: 2 core threads, at most 4, and a
     * queue of 1024.
     */
    private ExecutorService initExecutorService(String poolName){
        return initExecutorService(poolName,2,4,1024);

    }

    private ExecutorService initExecutorService(String poolName,int corePoolSize,int maximumPoolSize,int capacity){

        // An empty name changes only the thread names; getExecutorService still caches the pool
        // under the empty key.
        if(StringUtils.isEmpty(poolName)){
            poolName = POOL_NAME_DEFAULT;
        }

        // The anonymous ThreadFactory can only capture an effectively final variable, and poolName
        // may be reassigned above.
        final String finalPoolName = poolName;

        // Threads beyond the core count start only once the queue is full, and idle ones end after
        // one minute. With tableData (4, 8, 16), 4 tasks run and 16 wait, then 4 more threads
        // start, and the 25th pending task runs on the submitting thread under CallerRunsPolicy.
        return new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                1,
                TimeUnit.MINUTES,
                new LinkedBlockingQueue<Runnable>(capacity),
                new ThreadFactory(){
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        // Daemon threads do not keep the JVM alive, so queued tasks may never run
                        // if the application exits.
                        thread.setDaemon(true);
                        thread.setName("sync-pool-"+ finalPoolName + "-" + threadNumber.getAndIncrement());
                        return thread;
                    }
                },
                new ThreadPoolExecutor.CallerRunsPolicy()
        );
    }


    /**
     * Pools are cached under the exact name given, but the built-in names match ignoring case, so
     * "Default" gets a pool of its own next to "default". A null name throws NullPointerException
     * at the map lookup.
     */
    public ExecutorService getExecutorService(String poolName){
        // Locking the map makes lookup and creation a single step, so two concurrent first calls
        // for one name cannot build two pools.
        synchronized (mapExecutorService){
            ExecutorService executorService = mapExecutorService.get(poolName);
            if(null == executorService){
                if(POOL_NAME_DEFAULT.equalsIgnoreCase(poolName)){
                    executorService = initExecutorService(POOL_NAME_DEFAULT,2,8,1024);
                }else if(POOL_NAME_TABLE_DATA.equalsIgnoreCase(poolName)){
                    // The queue holds only 16 tasks, so extra threads and caller-runs start far
                    // sooner here than in the other pools.
                    executorService = initExecutorService(POOL_NAME_TABLE_DATA,4,8,16);
                }else if(POOL_NAME_PERSON_APP.equalsIgnoreCase(poolName)){
                    executorService = initExecutorService(POOL_NAME_PERSON_APP,4,8,1024);
                }else {
                    executorService = initExecutorService(poolName);
                }



                mapExecutorService.put(poolName,executorService);
            }
            return executorService;
        }

    }

    public static final String POOL_NAME_TABLE_DATA = "tableData";
    public static final String POOL_NAME_PERSON_APP = "personApp";

    public Future submit(Callable callable){
        return submit(callable,POOL_NAME_DEFAULT);
    }

    public void submit(Runnable runnable){
        submit(runnable,POOL_NAME_DEFAULT);
    }

    public Future submit(Callable callable,String poolName){
        return getExecutorService(poolName).submit(callable);
    }

    /**
     * The Future is dropped, so the caller cannot wait for the task or see what it throws.
     */
    public void submit(Runnable runnable,String poolName){
        getExecutorService(poolName).submit(runnable);
    }
}
