/*
 * Writes each log bean as JSON at debug level and does nothing else. Because it is a component,
 * LogHandlerFactory finds it and dispatches every bean to it.
 */
package com.ralvalor.log.handler;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.bean.LogCacheBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AdminLogSaveHandler implements LogSaveHandler{

    private static final Logger logger = LoggerFactory.getLogger(AdminLogSaveHandler.class);
    @Override
    public void saveLog(LogCacheBean logCacheBean) {
        if(logger.isDebugEnabled()) {
            logger.debug("{}",JSON.toJSONString(logCacheBean));
        }
    }
}
