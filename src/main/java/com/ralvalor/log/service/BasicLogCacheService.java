/*
 * Defines hooks for caching, consuming and clearing buffered log records. Every default here only
 * writes a debug message, so an implementation must override them to store anything.
 */
package com.ralvalor.log.service;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.bean.LogCacheBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 缓存日志实现-接口
 *
 */
public interface BasicLogCacheService {
    /**
     * Interface fields are implicitly static and final, so this one logger is shared by every
     * implementation that keeps the defaults.
     */
    Logger logger = LoggerFactory.getLogger(BasicLogCacheService.class);

    /**
     * 日志缓存
     *
     * @param logCacheBean
     */
    default void cacheLog(LogCacheBean logCacheBean) {
        if (logger.isDebugEnabled()) {
            logger.debug("日志缓存LoggingEventBean:【{}】", JSON.toJSONString(logCacheBean));
        }
    }

    /**
     * 消费缓存日志
     */
    default void consumeLog() {
        if (logger.isDebugEnabled()) {
            logger.debug("消费缓存日志>>>");
        }
    }

    /**
     * 清除缓存日志
     */
    default void clearLog() {
        if (logger.isDebugEnabled()) {
            logger.debug("清除缓存日志>>>");
        }
    }
}
