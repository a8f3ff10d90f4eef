/*
 * Default save behaviour for log handlers: it only writes the bean as JSON at debug level.
 * Implementations inherit this unless they override saveLog.
 */
package com.ralvalor.log.handler;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.bean.LogCacheBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface LogSaveHandler {

    final static Logger logger = LoggerFactory.getLogger(LogSaveHandler.class);

    default void saveLog(LogCacheBean logCacheBean){
        if(logger.isDebugEnabled()) {
            logger.debug("{}", JSON.toJSONString(logCacheBean));
        }
    }

}
