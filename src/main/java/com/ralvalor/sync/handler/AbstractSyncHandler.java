/*
 * Runs a template for table sync handlers. doHandler asks the subclass to filter the requested
 * tables, and calls handler only when that filtered array is non-empty. Subclasses can build a
 * scheduled pool whose threads are daemons, numbered by a counter shared by all handlers.
 */
package com.ralvalor.sync.handler;

import com.ralvalor.sync.enums.TableEnum;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
  * packageName: com.ralvalor.sync.handler
  * description: 处理器抽象类
 */
public abstract class AbstractSyncHandler {

    /**
     * Static, so thread numbering continues across every pool and subclass rather than restarting
     * at 1 per pool.
     */
    private static AtomicInteger atomicInteger = new AtomicInteger(1);


    void doHandler(TableEnum[] tableEnums){

        TableEnum[] requestCodes = supportType(tableEnums);
        // A null or empty result from supportType means this handler skips the request.
        if(null != requestCodes && requestCodes.length > 0){
            getPoolName();
            getCorePoolSize();
            // On this path handler always receives a null executor.
            handler(requestCodes, null);
        }
    }

    /**
     * 初始化线程池
     * @param poolName 线程池名称
     * @param corePoolSize 线程池大小
     */
    public ScheduledExecutorService initScheduledExecutorService(String poolName, int corePoolSize){
        return new ScheduledThreadPoolExecutor(corePoolSize, r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            // The first thread of a pool named default is sync-pool-default-1. Because the threads
            // are daemons, they do not keep the JVM alive.
            t.setName("sync-pool-" + poolName + "-" + atomicInteger.getAndIncrement());
            return t;
        });
    }


    /**
     * 处理器  子类实现
     * @param tableEnums
     * @param scheduledExecutorService
     */
    abstract void handler(TableEnum[] tableEnums, ScheduledExecutorService scheduledExecutorService);

      /**
       * Returns the subset of the requested tables that this handler processes.
       */
      abstract TableEnum[] supportType(TableEnum[] requestCodes);

    String getPoolName(){
        return "default";
    }

    int getCorePoolSize(){
        return 4;
    }
}
