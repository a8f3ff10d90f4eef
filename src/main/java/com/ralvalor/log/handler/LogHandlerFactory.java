/*
 * Collects every LogSaveHandler bean when Spring supplies the application context and fans each
 * log bean out to all of them through a static method. Dispatch does nothing until the context has
 * been set.
 */
package com.ralvalor.log.handler;

import com.ralvalor.log.bean.LogCacheBean;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class LogHandlerFactory implements ApplicationContextAware {

    /**
     * Keyed by bean name; it stays null until setApplicationContext runs, and until then
     * dispatchListener returns without doing anything.
     */
    private static Map<String,LogSaveHandler> logHandlerMap = null;
    public static void dispatchListener(LogCacheBean event){
        if(null!=logHandlerMap) {
            if(!logHandlerMap.isEmpty()) {
                // Every handler gets the same bean in map order, and an exception from one handler
                // stops the ones after it.
                for(LogSaveHandler listener: logHandlerMap.values()) {
                    listener.saveLog(event);
                }
            }
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        logHandlerMap = context.getBeansOfType(LogSaveHandler.class);
    }

}
