/*
 * Keeps one LogCacheBean per thread in a static ThreadLocal. A thread that never called
 * addLogCacheBean, or has called removeLogCacheBean, gets null from getLogCacheBean.
 */
package com.ralvalor.log.threadlocal;

import com.ralvalor.log.bean.LogCacheBean;

public class LogCacheBeanThreadLocal {

    private static final ThreadLocal<LogCacheBean> logCacheBeanThreadLocal = new ThreadLocal<>();

    private LogCacheBeanThreadLocal(){
    }

    public static void addLogCacheBean(LogCacheBean logCacheBean){
        logCacheBeanThreadLocal.set(logCacheBean);
    }

    public static LogCacheBean getLogCacheBean(){
        return logCacheBeanThreadLocal.get();
    }

    /**
     * Clearing matters on pooled threads, where a later task would otherwise read this thread's
     * bean.
     */
    public static void removeLogCacheBean(){
        logCacheBeanThreadLocal.remove();
    }

}
