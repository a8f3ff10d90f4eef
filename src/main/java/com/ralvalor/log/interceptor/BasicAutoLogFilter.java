/*
 * Completes a per-request log record after the request has been handled. The record is read from
 * LogCacheBeanThreadLocal, and this filter adds the response headers as fastjson JSON before
 * handing it on. The log.switch property is looked up in the Spring Environment on every request,
 * after the chain returns, so changing it affects later requests without re-registering the
 * filter.
 */
package com.ralvalor.log.interceptor;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.service.BasicLogCacheService;
import com.ralvalor.log.threadlocal.LogCacheBeanThreadLocal;
import com.ralvalor.sync.bean.common.Consts;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;

/**
 * After the rest of the chain has run, sends this thread's pending LogCacheBean, with the response
 * headers added, to BasicLogCacheService. Not a bean (it finds beans through
 * Consts.applicationContext): a host may register it; it never holds a request back.
 */
public class BasicAutoLogFilter implements Filter {

    private static final Logger logger = LoggerFactory.getLogger(BasicAutoLogFilter.class);

    /**
     * Logging runs only when this property equals "on", ignoring case; if it is absent or has any
     * other value, the filter does nothing after the chain.
     */
    private static final String LOG_SWITCH_KEY = "log.switch";

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // The chain runs first so that downstream code has already filled the thread's
        // LogCacheBean and set the response headers before they are read here.
        chain.doFilter(request, response);
        Environment environment = Consts.applicationContext.getBean(Environment.class);
        String logSwitch = environment.getProperty(LOG_SWITCH_KEY, "off");
        boolean logFlag = "on".equalsIgnoreCase(logSwitch);
        if (!logFlag) { // 未开启日志
            return;
        }

        LogCacheBean logCacheBean = LogCacheBeanThreadLocal.getLogCacheBean();
        // A missing bean still triggers removal, so this thread's slot is left empty either way.
        if (null == logCacheBean) {
            LogCacheBeanThreadLocal.removeLogCacheBean();
            return;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("缓存日志LogCacheBean:【{}】", JSON.toJSONString(logCacheBean));
        }
        // Only an explicit false flag is cached; a null or true flag goes straight to removal, so
        // a bean is never sent twice.
        if (null != logCacheBean.getCacheFlag() && !logCacheBean.getCacheFlag()) { // 日志尚未缓存
            try {
                // A response that is not an HttpServletResponse fails this cast; the catch below
                // logs the error and the request result is unaffected.
                String resHeaderJson = JSON.toJSONString(getResponseHeaderParam((HttpServletResponse) response));
                logCacheBean.setResponseHeader(resHeaderJson);

                BasicLogCacheService basicLogCacheService = Consts.applicationContext.getBean(
                        BasicLogCacheService.class);
                basicLogCacheService.cacheLog(logCacheBean);
                // The flag is set only after cacheLog returns, so it stays false if caching
                // throws.
                logCacheBean.setCacheFlag(true);
            } catch (Exception e) {
                logger.error("缓存日志信息失败:", e);
            }

            // Removal happens whether or not caching succeeded, so the next request on this thread
            // does not see a stale bean.
            LogCacheBeanThreadLocal.removeLogCacheBean();
        } else {
            LogCacheBeanThreadLocal.removeLogCacheBean();
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * 方法描述：获取响应头
     *
     * @param response 响应
     * @return java.util.Map<java.lang.String , java.lang.String>
     */
    protected Map<String, String> getResponseHeaderParam(HttpServletResponse response) {
        // A null response gives an empty map, which serializes to "{}".
        Map<String, String> map = new HashMap<>();
        if (null != response) {
            Collection<String> headerNames = response.getHeaderNames();
            for (String key : headerNames) {
                // For a header with several values, the Servlet getHeader returns only the first,
                // so the map keeps one value per name.
                String value = response.getHeader(key);
                map.put(key, value);
            }
        }
        return map;
    }
}
