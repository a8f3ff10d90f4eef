/*
 * Collects the per-request log record built on the current thread and persists it after each
 * request finishes. The class registers itself for all paths through addInterceptors. preHandle
 * only marks the request, and afterCompletion does the work: it checks the log.switch property and
 * skips handler methods that lack @AutoLog. It then attaches the response headers as JSON and
 * either saves the record directly for admin clients or hands it to the cache service. Finally it
 * may forward the record to SMCS and clears the thread-local.
 */
package com.ralvalor.log.interceptor;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.annotation.AutoLog;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.enums.ClientType;
import com.ralvalor.log.handler.AdminBasicLogSaveHandler;
import com.ralvalor.log.service.BasicLogCacheService;
import com.ralvalor.log.threadlocal.LogCacheBeanThreadLocal;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Spring MVC interceptor, registered for every path by its own addInterceptors. After each request
 * it takes the thread's LogCacheBean and either saves it or caches it, but only when the log
 * switch is on.
 */
@Component
public class BasicAutoLogInterceptor implements HandlerInterceptor, WebMvcConfigurer {
    private final static Logger logger = LoggerFactory.getLogger(BasicAutoLogInterceptor.class);
    private final static String LOG_SWITCH_KEY = "log.switch";
    @Autowired
    private Environment environment;

    @Autowired
    private BasicLogCacheService basicLogCacheService;

    @Autowired
    private BasicPullSmcsFactory basicPullSmcsFactory;

    @Autowired
    private SmcsPlatformUtil smcsPlatformUtil;

    @Autowired
    private AdminBasicLogSaveHandler adminBasicLogSaveHandler;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registering this same bean with no path patterns makes the interceptor apply to every
        // request path.
        registry.addInterceptor(this);
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Marks the request as having passed through this interceptor; returning true lets every
        // request continue down the handler chain.
        request.setAttribute("preHandleBasicAutoLogInterceptor", true);
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        // Read on every completed request; only the value "on", in any case, enables logging, and
        // a missing property counts as "off".
        String logSwitch = environment.getProperty(LOG_SWITCH_KEY, "off");
        boolean logFlag = "on".equalsIgnoreCase(logSwitch);
        if (!logFlag) {
            return ;
        }

        // Only handler methods are checked for @AutoLog; other handler types fall through and
        // still have their thread-local record processed.
        if (handler instanceof HandlerMethod) {
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            AutoLog autoLog = handlerMethod.getMethodAnnotation(AutoLog.class);
            if (null == autoLog) {
                return;
            }
        }

        // The record is put on this thread during the request and may be absent; in that case the
        // removal below just clears the slot.
        LogCacheBean logCacheBean = LogCacheBeanThreadLocal.getLogCacheBean();

        if (null == logCacheBean) {
            LogCacheBeanThreadLocal.removeLogCacheBean();
        } else {
            // A record whose cache flag is already set is skipped entirely, including the SMCS
            // report.
            boolean isCache = logCacheBean.getCacheFlag();
            if (!isCache) {
                if (logger.isDebugEnabled()) {
                    logger.debug("缓存日志LogCacheBean:【{}】", JSON.toJSONString(logCacheBean));
                }

                try {
                    // Headers are captured here, after completion, so the serialized map reflects
                    // what the response actually carried.
                    String resHeaderJson = JSON.toJSONString(getResponseHeaderParam(response));
                    logCacheBean.setResponseHeader(resHeaderJson);
                    Integer clientType = logCacheBean.getClientType();
                    // Admin-client records are saved straight through the admin handler; all
                    // others go to the cache service and are then flagged as cached.
                    if (ClientType.ADMIN.getCode() == clientType) {
                        adminBasicLogSaveHandler.saveLog(logCacheBean);
                    }else {
                        basicLogCacheService.cacheLog(logCacheBean);
                        logCacheBean.setCacheFlag(true);
                    }

                } catch (Exception e) {
                    // A failure while saving or caching is only logged, so it does not propagate
                    // out of afterCompletion and the SMCS report below still runs.
                    logger.error("缓存日志信息失败:", e);
                }

                // Reporting to SMCS does not depend on whether saving succeeded and runs only when
                // the platform switch is on.
                if (smcsPlatformUtil.reportSmcsSwitch()) {
                    basicPullSmcsFactory.getBasicPullSmcsService().pullLogCacheBeanToSmcs(logCacheBean);
                }

            }
        }

        // Servlet threads are pooled, so a record left here would be seen by the next request
        // handled on this thread.
        LogCacheBeanThreadLocal.removeLogCacheBean();
    }

    /**
     * 获取返回头部参数
     *
     * @param response
     * @return
     */
    protected Map<String, String> getResponseHeaderParam(HttpServletResponse response) {
        // getHeader returns only the first value, so a header sent several times appears once with
        // that value; a null response yields an empty map.
        Map<String, String> map = new HashMap();

        if (null != response) {
            Collection<String> headerNames = response.getHeaderNames();
            for (String key : headerNames) {
                String value = response.getHeader(key);
                map.put(key, value);
            }
        }
        return map;
    }

}
