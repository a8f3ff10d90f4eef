/*
 * Defines a log cache contract whose default cacheLog only writes the bean as JSON at debug level,
 * while implementors supply consumeLog.
 */
package com.ralvalor.log.service;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.bean.LogCacheBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface LogCacheService {

    Logger logger = LoggerFactory.getLogger(LogCacheService.class);

    default void cacheLog(LogCacheBean logCacheBean) {
        // The guard skips the JSON serialization when debug is off.
        if (logger.isDebugEnabled()) {
            logger.debug("日志缓存LoggingEventBean:【{}】",JSON.toJSONString(logCacheBean));
        }
    }

    /**
     * 从缓存中消费数据 执行相应的逻辑
     */
    void consumeLog();
}
