/*
 * Static-only holder that forwards to RedisKeyConst.getLogCacheKey. The private constructor blocks
 * instantiation.
 */
package com.ralvalor.log.bean;

import com.ralvalor.common.RedisKeyConst;

/**
 * 日志缓存队列的redis key
 */
public class LogCacheKey {

    private LogCacheKey() {
    }

    public static String getLogCacheKey() {
        return RedisKeyConst.getLogCacheKey();
    }
}
