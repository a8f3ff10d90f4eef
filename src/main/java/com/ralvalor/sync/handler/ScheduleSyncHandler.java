/*
 * Schedules repeating sync jobs, one per table, on a shared static pool of daemon threads that is
 * created when the class loads. The pool's core size equals the number of TableEnum values. For
 * each requested table, run submits a task that first runs after 10 seconds and then every 60
 * seconds. Each run builds a new PersonSyncHandler and passes it the first URL and the table.
 * Exceptions are logged inside the task.
 */
package com.ralvalor.sync.handler;

import com.ralvalor.sync.enums.TableEnum;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleSyncHandler {

    private static final Logger logger = LoggerFactory.getLogger(ScheduleSyncHandler.class);

    /**
     * Numbers the pool's threads in their names, starting at 1.
     */
    private static AtomicInteger atomicInteger = new AtomicInteger(1);
    private static ScheduledExecutorService executorService;

    static {
        // One thread per table.
        initScheduledThread(TableEnum.values().length);
    }


    /**
     * 定时同步基础信息
     * @param pamsServerUrl pams服务url
     * @param ccmServerUrl ccm服务url
     * @param tableEnums 如果为null，则同步所有，否则仅同步指定项
     */
    public static void run(String pamsServerUrl,String ccmServerUrl, TableEnum... tableEnums) {

        tableEnums = null == tableEnums?TableEnum.values():tableEnums;

        for (TableEnum tableEnum:tableEnums) {
            // Each call schedules new tasks, so calling run twice repeats every table's job; a
            // fixed-rate task never overlaps itself and starts late if a run takes over 60
            // seconds.
            executorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // The catch is needed because scheduleAtFixedRate stops all later runs of a
                    // task once it throws.
                    try {
                        AbstractSyncHandler syncHandler = new PersonSyncHandler();
                        syncHandler.handler(pamsServerUrl, tableEnum);
                    }catch (Exception e){
                        logger.error("同步pams数据异常:",e);
                    }
                }
            },10,60, TimeUnit.SECONDS);
        }

    }


    private static void initScheduledThread(int num){
        executorService =  new ScheduledThreadPoolExecutor(num,
                new ThreadFactory(){
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setName("basic-info-sync-thread-"+atomicInteger.getAndIncrement());
                        // Daemon threads do not keep the JVM alive after other threads finish.
                        thread.setDaemon(true);
                        return thread;
                    }
                },new ThreadPoolExecutor.CallerRunsPolicy());
    }
}
