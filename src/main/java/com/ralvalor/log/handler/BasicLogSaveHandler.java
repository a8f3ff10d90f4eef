/*
 * Contract for a log save handler whose default saveLog only writes the bean as JSON at debug
 * level, so an implementation that does not override it stores nothing.
 */
package com.ralvalor.log.handler;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.bean.LogCacheBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface BasicLogSaveHandler {
	static final Logger logger = LoggerFactory.getLogger(BasicLogSaveHandler.class);

	/**
	 * 保存日志
	 * @param logCacheBean 保存的log缓存对象
	 */
	default void saveLog(LogCacheBean logCacheBean) {
		if (logger.isDebugEnabled()) {
			logger.debug("{}",JSON.toJSONString(logCacheBean));
		}
	}

	
}
