/*
 * Wraps each method carrying the AutoLog annotation so that, when the "log.switch" property is
 * "on", the HTTP call is recorded in a LogCacheBean. The record is built in two stages:
 * beforeBuildLogCacheBean captures request facts (IP, method, URL, headers, parameters) before the
 * target runs, and returnBuildLogCacheBean adds user attributes, response headers, body, status,
 * error and elapsed time afterwards. The finished bean is either placed in a thread-local for an
 * interceptor to save, or saved here directly and optionally pushed through the smcs service.
 * ResponseResultThreadLocal is cleared after each call, and the target's own exception is rethrown
 * once logging is done.
 */
package com.ralvalor.log.aop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.ralvalor.common.BasicSystemInitUtil;
import com.ralvalor.log.annotation.AutoLog;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.enums.ClientType;
import com.ralvalor.log.enums.LogStatus;
import com.ralvalor.log.enums.RequestMethod;
import com.ralvalor.log.enums.RequestType;
import com.ralvalor.log.handler.AdminBasicLogSaveHandler;
import com.ralvalor.log.handler.BasicLogHandlerFactory;
import com.ralvalor.log.service.BasicLogCacheService;
import com.ralvalor.log.threadlocal.LogCacheBeanThreadLocal;
import com.ralvalor.log.threadlocal.ResponseResultThreadLocal;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.service.BasicSyncPersonService;
import com.ralvalor.sync.util.IdGeneratorUtil;
import com.ralvalor.sync.util.IpAddressUtils;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.entity.ContentType;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.util.AntPathMatcher;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Spring registers this as a bean and applies it as an aspect, so only calls that go through a
 * Spring proxy of an annotated method are advised.
 */
@Component
@Aspect
public class BasicAutoLogAspect {

    private static final Logger logger = LoggerFactory.getLogger(BasicAutoLogAspect.class);

    @Autowired
    private BasicSystemInitUtil basicSystemInitUtil;
    @Autowired
    private Environment environment;
    @Autowired
    private BasicLogCacheService basicLogCacheService;
    @Autowired
    private BasicSyncPersonService basicSyncPersonService;

    /**
     * Consulted before building non-admin records; if it reports no handler besides the admin one,
     * no record is built for the call.
     */
    @Autowired
    private BasicLogHandlerFactory basicLogHandlerFactory;

    /**
     * Supplies the smcs service that receives each saved record while
     * smcsPlatformUtil.reportSmcsSwitch() returns true.
     */
    @Autowired
    private BasicPullSmcsFactory basicPullSmcsFactory;

    @Autowired
    private SmcsPlatformUtil smcsPlatformUtil;

    /**
     * Saves ADMIN client records directly, in place of the cache service used for other client
     * types.
     */
    @Autowired
    private AdminBasicLogSaveHandler adminBasicLogSaveHandler;

    /**
     * Matches methods whose own declaration carries AutoLog; the advice below runs around each
     * such call.
     */
    @Pointcut("@annotation(com.ralvalor.log.annotation.AutoLog)")
    public void logPointCut() {
    }

    @Around("logPointCut()")
    public Object around(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        // Taken before the request record is built, so the logged cost includes that work as well
        // as the target's run time.
        long beginTime = System.currentTimeMillis();
        int status = LogStatus.SUCCESS.getCode();
        Object result = null;
        // A missing property defaults to "off", so no bean is built and the call simply proceeds;
        // the comparison ignores case.
        String logSwitch = environment.getProperty("log.switch", "off");
        boolean logFlag = "on".equalsIgnoreCase(logSwitch);
        LogCacheBean logCacheBean = null;
        Throwable ex = null;
        // A Boolean object because the request attribute may be absent and read back as null; the
        // later test checks for null first.
        Boolean preHandleBasicAutoLogInterceptor = false;
        HttpServletRequest request = getHttpServletRequest();
        if (null != request) {
            preHandleBasicAutoLogInterceptor = (Boolean) request.getAttribute("preHandleBasicAutoLogInterceptor");
            // The "basicAutoLogFlag" attribute is cleared on each advised call before the target
            // runs.
            request.removeAttribute("basicAutoLogFlag");
        }
        //获取请求参数
        try {
            //日志开启，则缓存日志信息
            if (logFlag) {
                // May return null (no annotation, no non-admin handler, no web request, or an
                // error while reading the request); the call still proceeds and nothing is logged.
                logCacheBean = this.beforeBuildLogCacheBean(proceedingJoinPoint);
            }
            // Any Throwable from the target goes to the catch block below, which records it and
            // defers the rethrow.
            result = proceedingJoinPoint.proceed();
            if (logFlag && null != logCacheBean) {
                // Caught here, so a failure to build the record is not taken for a failed call.
                try {
                    // Status is still SUCCESS here; cost is now minus beginTime, so a start at
                    // 1000 ms and an end at 1250 ms logs 250.
                    logCacheBean = this.returnBuildLogCacheBean(proceedingJoinPoint,
                            logCacheBean, status, result, System.currentTimeMillis() - beginTime, null);
                } catch (Exception buildException) {
                    logger.error("\u6784\u5efa\u65e5\u5fd7\u4fe1\u606f\u5931\u8d25\uff1a", buildException);
                    // Dropping the bean means nothing half-built is saved or handed to the
                    // interceptor.
                    logCacheBean = null;
                }
            }
        } catch (Throwable e) {
            logger.error("\u65e5\u5fd7\u8bb0\u5f55\u6267\u884c\u4e1a\u52a1\u5931\u8d25\uff1a", e);
            if (logFlag && null != logCacheBean) {
                // Discards any body the failing handler stored, so a void method's failure record
                // carries no response body from the thread-local.
                ResponseResultThreadLocal.removeResult();
                status = LogStatus.FAIL.getCode();
                // Caught here, so the call's own exception is the one rethrown below.
                try {
                    // Passing the exception fills the error message and adds code "-1" and the
                    // message to the logged response headers.
                    logCacheBean = this.returnBuildLogCacheBean(proceedingJoinPoint, logCacheBean, status,
                            result, System.currentTimeMillis() - beginTime, e);
                } catch (Exception buildException) {
                    logger.error("\u6784\u5efa\u65e5\u5fd7\u4fe1\u606f\u5931\u8d25\uff1a", buildException);
                    logCacheBean = null;
                }
            }
            // Kept so it can be rethrown after the record is handled, leaving the caller to see
            // the target's own exception.
            ex = e;
        }
        // Runs on both paths and even with logging off, so a result stored during this call cannot
        // be read by a later request served on the same pooled thread.
        ResponseResultThreadLocal.removeResult();
        //缓存日志信息
        if (logFlag && null != logCacheBean) {
            //尝试走拦截器缓存
            if (null != preHandleBasicAutoLogInterceptor && preHandleBasicAutoLogInterceptor) {
                // The interceptor ran its pre-handle step for this request, so saving is left to
                // it through the thread-local bean instead of being done here.
                LogCacheBeanThreadLocal.addLogCacheBean(logCacheBean);
            } else {
                // Direct-save path, taken when the interceptor flag is null or false; failures
                // here are only logged so they never replace the call's result.
                try {
                    //尝试直接缓存
                    if (!logCacheBean.getCacheFlag()) {
                        // ADMIN records go straight to the admin save handler and keep cacheFlag
                        // false; all other client types go to the cache service.
                        Integer clientType = logCacheBean.getClientType();
                        if (ClientType.ADMIN.getCode() == clientType) {
                            adminBasicLogSaveHandler.saveLog(logCacheBean);
                        } else {
                            basicLogCacheService.cacheLog(logCacheBean);
                            // Marks the bean as cached so the getCacheFlag test above skips it if
                            // the same bean is offered again.
                            logCacheBean.setCacheFlag(true);
                        }

                        //上报smcs是否开启 检查
                        if (smcsPlatformUtil.reportSmcsSwitch()) {
                            // Reached for admin and non-admin records alike, but only while the
                            // report switch is on.
                            basicPullSmcsFactory.getBasicPullSmcsService().pullLogCacheBeanToSmcs(logCacheBean);
                        }
                    }
                } catch (Exception cacheException) {
                    logger.error("\u7f13\u5b58\u65e5\u5fd7\u4fe1\u606f\u5931\u8d25:", cacheException);
                }
            }
        }

        if (null != ex) {
            // Allowed to throw the raw Throwable because the advice itself declares throws
            // Throwable.
            throw ex;
        }
        return result;
    }

    /**
     * 构建日志信息对象
     *
     * @param proceedingJoinPoint
     * @return
     */
    private LogCacheBean beforeBuildLogCacheBean(ProceedingJoinPoint proceedingJoinPoint) {
        //开启日志，记录日志
        try {
            //获取注解
            MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
            Method method = signature.getMethod();
            AutoLog autoLog = method.getAnnotation(AutoLog.class);
            if (null == autoLog) {
                // Returning null here turns logging off for this call; the around advice then
                // proceeds without a record.
                return null;
            }
            ClientType clientType = autoLog.clientType();
            //管理端不需要检查日志配置信息
            if (!ClientType.ADMIN.equals(clientType)) {
                //检查配置信息
                boolean existNonAdminLogHandler = basicLogHandlerFactory.existExcludeAdminLogHandler();
                // Non-admin records are built only when a handler other than the admin one exists;
                // ADMIN records skip this check.
                if (!existNonAdminLogHandler) {
                    return null;
                }
            }
            LogCacheBean logCacheBean = new LogCacheBean();
            logCacheBean.setCacheFlag(false);
            logCacheBean.setClientType(clientType.getCode());
            // The id is assigned before the target runs, so it exists even if later stages fail.
            logCacheBean.setId(IdGeneratorUtil.nextIdStr());
            logCacheBean.setLogContent(autoLog.logContent());
            logCacheBean.setLogType(autoLog.logType());
            logCacheBean.setOperateType(autoLog.operateType().getCode());
            //获取request对象
            HttpServletRequest request = getHttpServletRequest();
            if (request == null) {
                // Outside a web request (no bound request context) no record is built.
                return null;
            }
            logCacheBean.setIp(IpAddressUtils.getIpAddress(request));
            //请求方式
            String httpMethod = request.getMethod();
            logCacheBean.setRequestMethod(RequestMethod.getCodeByName(httpMethod));
            //仅当post才会有该参数
            if ("post".equalsIgnoreCase(httpMethod)) {
                String contentType = request.getContentType();
                // A POST without a Content-Type is treated as JSON, so its request type is logged
                // as JSON.
                contentType = null == contentType ? ContentType.APPLICATION_JSON.getMimeType() : contentType;
                if (contentType.contains(ContentType.APPLICATION_JSON.getMimeType())) {
                    logCacheBean.setRequestType(RequestType.JSON.getCode());
                } else if (contentType.contains(ContentType.APPLICATION_FORM_URLENCODED.getMimeType())) {
                    // Other content types, such as multipart, leave the request type unset.
                    logCacheBean.setRequestType(RequestType.FORM.getCode());
                }
            }
            StringBuffer requestURL = request.getRequestURL();
            logCacheBean.setRequestUrl(requestURL.toString());
            // Header capture defaults to on; any value other than "on" (ignoring case) turns it
            // off, and the body switch below works the same way.
            String property = environment.getProperty("log.req.header.switch", "on");
            if ("on".equalsIgnoreCase(property)) {
                logCacheBean.setRequestHeader(this.getRequestHeaderParam(request));
            }
            property = environment.getProperty("log.req.body.switch", "on");
            if ("on".equalsIgnoreCase(property)) {
                logCacheBean.setRequestBody(this.getRequestParams(request, proceedingJoinPoint));
            }
            return logCacheBean;
        } catch (Exception e) {
            // Errors are logged and swallowed so that failing to read request details never blocks
            // the business call; null is returned.
            logger.error("\u65e5\u5fd7\u8bb0\u5f55\u83b7\u53d6\u8bf7\u6c42\u53c2\u6570\u5f02\u5e38\uff1a", e);
        }
        return null;
    }

    /**
     * 获取request对象
     *
     * @return
     */
    private HttpServletRequest getHttpServletRequest() {
        ServletRequestAttributes requestAttributes = getServletRequestAttributes();
        if (requestAttributes == null) {
            return null;
        }
        return requestAttributes.getRequest();
    }

    /**
     * 获取ServletRequestAttributes对象
     *
     * @return
     */
    private ServletRequestAttributes getServletRequestAttributes() {
        // RequestContextHolder holds the attributes bound to the current thread; null means no web
        // request is active on it.
        RequestAttributes contextAttributes = RequestContextHolder.getRequestAttributes();
        if (null == contextAttributes) {
            return null;
        }
        ServletRequestAttributes requestAttributes = (ServletRequestAttributes) contextAttributes;
        if (null == requestAttributes) {
            return null;
        }
        return requestAttributes;
    }

    /**
     * responseBody结果
     *
     * @param proceedingJoinPoint
     * @param logCacheBean
     * @param status
     * @param result
     * @param costTime
     * @param e                   异常
     * @return
     */
    protected LogCacheBean returnBuildLogCacheBean(ProceedingJoinPoint proceedingJoinPoint, LogCacheBean logCacheBean, int status, Object result, long costTime, Throwable e) {
        //获取注解
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        Method method = signature.getMethod();
        AutoLog autoLog = method.getAnnotation(AutoLog.class);
        //不存在直接返回
        if (null == autoLog) {
            // A null return makes the around advice drop the record, as do the other early returns
            // below.
            return null;
        }
        //不存在直接返回
        if (null == logCacheBean) {
            return null;
        }
        ServletRequestAttributes requestAttributes = this.getServletRequestAttributes();
        if (requestAttributes == null) {
            return null;
        }
        HttpServletRequest request = requestAttributes.getRequest();
        if (request == null) {
            return null;
        }
        HttpServletResponse response = null;
        // A failure here leaves response null, so no response headers are logged and the
        // header-code override below is skipped.
        try {
            response = requestAttributes.getResponse();
        } catch (Throwable throwable) {

        }
        //用户信息
        logCacheBean.setCreateBy((String) request.getAttribute("loginUserId"));
        // User fields come from request attributes set earlier in request handling; if absent they
        // stay null, and createBy and userId share the same attribute.
        logCacheBean.setUserId((String) request.getAttribute("loginUserId"));
        logCacheBean.setUserName((String) request.getAttribute("loginUserName"));
        logCacheBean.setUserCode((String) request.getAttribute("loginUserCode"));
        //返回体
        Map<String, String> map = this.getResponseHeaderParam(response);
        String errorMsg = null;
        //设置错误信息，header没有赋值
        if (null != e) {
            errorMsg = e.getMessage();
            // On failure the error details are added to the logged header map, since the handler
            // did not get to set them on the response.
            map.put("messageId", request.getHeader("messageId"));
            map.put("code", "-1");
            map.put("message", e.getMessage());
        }
        // An empty header map leaves the response header field unset.
        if (null != map && map.size() > 0) {
            String property = environment.getProperty("log.res.header.switch", "on");
            logCacheBean.setResponseHeader(JSON.toJSONString(map));
        }

        String responseBody = null;
        //获取返回结果
        if (method.getReturnType().getName().equalsIgnoreCase("void")) {
            // A void method returns nothing, so its body is taken from the value the handler may
            // have stored in ResponseResultThreadLocal.
            result = ResponseResultThreadLocal.getResult();
            if (null != result) {
                // Strings are logged as-is; other results are serialized to JSON.
                responseBody = result instanceof String ? result.toString() : JSON.toJSONString(result);
                String applicationName = basicSystemInitUtil.getSystemCode();
                // For three specific system codes, a successful call whose map result has
                // "success" equal to "false" in any case is logged with status 500; for example
                // {"success": false} gives 500.
                if ((applicationName.equalsIgnoreCase("uaa") || applicationName.equalsIgnoreCase("uaap-web") || applicationName.equalsIgnoreCase("uaas-api"))
                        && LogStatus.SUCCESS.getCode() == status) {
                    if (result instanceof HashMap) {
                        HashMap<String, Object> mapResult = (HashMap<String, Object>) result;
                        Object success = mapResult.get("success");
                        if (success != null) {
                            if (success.toString().equalsIgnoreCase("false")) {
                                status = 500;
                            }
                        }
                    }
                }
            }
        } else {
            // Same rules as the void branch, applied to the returned value instead of the
            // thread-local one.
            if (null != result) {
                responseBody = result instanceof String ? result.toString() : JSON.toJSONString(result);
                String applicationName = basicSystemInitUtil.getSystemCode();
                if ((applicationName.equalsIgnoreCase("uaa") || applicationName.equalsIgnoreCase("uaap-web") || applicationName.equalsIgnoreCase("uaas-api"))
                        && LogStatus.SUCCESS.getCode() == status) {
                    if (result instanceof HashMap) {
                        HashMap<String, Object> mapResult = (HashMap<String, Object>) result;
                        Object success = mapResult.get("success");
                        if (success != null) {
                            if (success.toString().equalsIgnoreCase("false")) {
                                status = 500;
                            }
                        }
                    }
                }
            }
        }
        // Cleared here too, so the value read above is not carried into another call.
        ResponseResultThreadLocal.removeResult();
        String property = environment.getProperty("log.res.body.switch", "on");
        logCacheBean.setResponseBody(responseBody);
        logCacheBean.setStatus(status);
        logCacheBean.setErrorMsg(errorMsg);
        if (null != response) {
            // A non-empty "code" response header overrides the status; a code other than SUCCESS
            // also replaces the error message with the URL-decoded "message" header, for example
            // "a%20b" becoming "a b".
            String headerCode = response.getHeader("code");
            if (null != headerCode && !"".equalsIgnoreCase(headerCode)) {
                int code = Integer.parseInt(headerCode);
                logCacheBean.setStatus(code);
                if (LogStatus.SUCCESS.getCode() != code) {
                    String headerMsg = response.getHeader("message");
                    try {
                        errorMsg = URLDecoder.decode(headerMsg, "UTF-8");
                        logCacheBean.setErrorMsg(errorMsg);
                    } catch (Exception decodeException) {
                        // If decoding fails, the raw header text is logged instead.
                        errorMsg = headerMsg;
                        logCacheBean.setErrorMsg(errorMsg);
                    }
                }
            }
        }
        logCacheBean.setCostTime(costTime);
        // The creation time marks when the record was completed, not when the call began.
        logCacheBean.setCreateTime(System.currentTimeMillis());
        return logCacheBean;
    }

    /**
     * 获取path参数
     *
     * @param request
     * @return
     */
    protected String getPathParam(HttpServletRequest request) {
        String path = (String) request.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE);
        String bestMatchPattern = (String) request.getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE);
        return new AntPathMatcher().extractPathWithinPattern(bestMatchPattern, path);
    }

    /**
     * 获取header信息
     *
     * @param request
     * @return
     */
    protected String getRequestHeaderParam(HttpServletRequest request) {
        // Each header name appears once; getHeader gives only the first value of a repeated
        // header, and the map is returned as a JSON object string.
        Map<String, String> map = new HashMap();
        Enumeration headerNames = request.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            String key = (String) headerNames.nextElement();
            String value = request.getHeader(key);
            map.put(key, value);
        }
        return JSON.toJSONString(map);
    }

    /**
     * 获取返回报文的header信息
     *
     * @param response
     * @return
     */
    protected Map<String, String> getResponseHeaderParam(HttpServletResponse response) {
        // For a null response the map stays empty; repeated headers contribute only the value
        // getHeader returns.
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

    /**
     * 获取form参数
     *
     * @param request
     * @return
     */
    protected Map<String, String> getFormParam(HttpServletRequest request) {
        Map<String, String> formParam = new HashMap<>();
        Map<String, String[]> map = request.getParameterMap();
        Set<Entry<String, String[]>> entrySet = map.entrySet();
        for (Entry<String, String[]> e : entrySet) {
            // Only the first value of each parameter is kept, so a=1&a=2 yields a=1.
            formParam.put(e.getKey(), e.getValue()[0]);
        }
        return formParam;
    }

    /**
     * 获取请求参数
     *
     * @param request
     * @param joinPoint
     * @return
     */
    protected String getRequestParams(HttpServletRequest request, JoinPoint joinPoint) {
        String httpMethod = request.getMethod();
        Map<String, Object> map = new HashMap<>();
        String params = "";
        // Exact, case-sensitive match on "POST"; any other method, including a lowercase one,
        // takes the method-argument branch below.
        if ("POST".equals(httpMethod)) {
            List<Object> listArg = new ArrayList<>();
            //获取请求参数
            String contentType = request.getContentType();
            contentType = null == contentType ? ContentType.APPLICATION_JSON.getMimeType() : contentType;
            // JSON posts log the handler's arguments, skipping binding results, servlet requests
            // and responses, uploads and model objects, which are not request data.
            if (contentType.contains(ContentType.APPLICATION_JSON.getMimeType())) {
                Object[] paramsArray = joinPoint.getArgs();
                for (int i = 0; i < paramsArray.length; i++) {
                    Object param = paramsArray[i];
                    if (param instanceof BindingResult || param instanceof ServletRequest ||
                            param instanceof ServletResponse || param instanceof MultipartFile ||
                            param instanceof ModelAndView || param instanceof ModelMap || param instanceof Model) {
                        continue;
                    }
                    listArg.add(param);
                }
            } else if (contentType.contains(ContentType.APPLICATION_FORM_URLENCODED.getMimeType())) {
                // Form posts log the request parameters: one value is stored as a string, several
                // as an array, so a=1&b=2&b=3 gives {"a":"1","b":["2","3"]}.
                Map<String, Object> mapParam = new HashMap<>();
                Enumeration<String> parameterNames = request.getParameterNames();
                while (parameterNames.hasMoreElements()) {
                    String element = parameterNames.nextElement();
                    String[] values = request.getParameterValues(element);
                    if (null == values) {
                        mapParam.put(element, null);
                    } else {
                        int length = values.length;
                        if (1 == length) {
                            mapParam.put(element, values[0]);
                        } else {
                            mapParam.put(element, values);
                        }
                    }
                }
                listArg.add(mapParam);
            }
            //最大长度
            int maxLenth = Integer.MAX_VALUE;
            // Accepts every property, so no field is filtered out of the serialized arguments.
            final PropertyFilter profilter = new PropertyFilter() {
                @Override
                public boolean apply(Object o, String name, Object value) {
                    return true;
                }
            };
            // A single argument is serialized alone, and a String argument is used verbatim rather
            // than quoted again; several become a JSON array; none, as in a multipart post, leave
            // an empty string.
            if (listArg.size() == 1) {
                Object arg = listArg.get(0);
                if (arg instanceof String) {
                    params = arg.toString();
                } else {
                    params = JSONObject.toJSONString(arg, profilter);
                }
            } else if (listArg.size() > 1) {
                params = JSONObject.toJSONString(listArg, profilter);
            }
        } else {
            //获取请求参数
            MethodSignature signature = (MethodSignature) joinPoint.getSignature();
            Method method = signature.getMethod();
            Object[] args = joinPoint.getArgs();
            LocalVariableTableParameterNameDiscoverer nameDiscoverer = new LocalVariableTableParameterNameDiscoverer();
            // Names come from the class file's local variable table; if it is unavailable the
            // result is null, the map stays empty and "{}" is logged.
            String[] paramNames = nameDiscoverer.getParameterNames(method);
            if (args != null && paramNames != null) {
                for (int i = 0; i < args.length; i++) {
                    // Names and arguments are paired by position, so each kept argument is logged
                    // under its parameter name.
                    String key = paramNames[i];
                    Object value = args[i];
                    if (value instanceof BindingResult || value instanceof ServletRequest ||
                            value instanceof ServletResponse || value instanceof MultipartFile ||
                            value instanceof ModelAndView || value instanceof ModelMap || value instanceof Model) {
                        continue;
                    }
                    map.put(key, value);
                }
            }
            params = JSON.toJSONString(map);
        }
        return params;

    }
}
