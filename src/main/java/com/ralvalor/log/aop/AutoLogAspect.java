/*
 * Wraps each method annotated with AutoLog in around advice that times the call and records
 * whether it returned or threw. cacheLog checks the log.switch property and, when it is on,
 * buildLogBean assembles a LogCacheBean and LogCacheService caches it. The bean is built from the
 * annotation, the current HTTP request and response, and the call's result or error message. The
 * helper methods turn headers, form fields and method arguments into strings for that bean.
 * buildLogBean needs a servlet request bound to the current thread, and for void methods it takes
 * the response body from ResponseResultThreadLocal and clears it.
 */
package com.ralvalor.log.aop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.ralvalor.log.annotation.AutoLog;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.enums.LogStatus;
import com.ralvalor.log.service.LogCacheService;
import com.ralvalor.log.threadlocal.ResponseResultThreadLocal;
import com.ralvalor.sync.service.BasicSyncPersonService;
import com.ralvalor.sync.util.IpAddressUtils;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.HandlerMapping;

/**
 * Around advice for every method annotated with AutoLog. It times the call, records success or
 * failure, and hands a log bean to LogCacheService unless log.switch is off.
 * Not a bean: BasicAutoLogAspect advises the same annotation and logs each call once (ADMIN into
 * t_sys_log, other client types into the same Redis queue), so this one applies nowhere.
 */
@Aspect
public class AutoLogAspect {
    private static final Logger logger = LoggerFactory.getLogger(AutoLogAspect.class);

    /**
     * Any value other than "on", compared ignoring case, turns logging off; the property defaults
     * to "on" when it is absent.
     */
    @Value("${log.switch:on}")
    private String logSwitch;

    @Autowired
    private LogCacheService logCacheService;
    @Autowired
    private BasicSyncPersonService basicSyncPersonService;
    /**
     * 表达式植入点：切面的切入点，所有被该注解的方法都将成为AOP方法<br>
     */
    @Pointcut("@annotation(com.ralvalor.log.annotation.AutoLog)")
    public void logPointCut() {
    }

    /**
     * 环绕植入：想要调用自定义AOP方法，实现这个接口的方法<br>
     *
     */
    @Around("logPointCut()")
    public Object around(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        // 环绕通知第一个参数必须为ProceedingJoinPoint

        long beginTime = System.currentTimeMillis();
        // Stays SUCCESS unless the catch block runs. cacheLog never throws, so only a failure of
        // the call itself is cached as FAIL and rethrown.
        int status = LogStatus.SUCCESS.getCode();
        // Stays null when proceed throws, so a failing non-void method is logged with the
        // serialized form of null as its response body.
        Object result = null;
        long costTime = 0;
        try {
            // result的值就是被拦截方法的返回值
            result = proceedingJoinPoint.proceed();
            // The duration is computed before cacheLog runs, so it covers the business call but
            // not the time spent building and caching the log.
            cacheLog(proceedingJoinPoint, System.currentTimeMillis() - beginTime, result, status, null);
            return result;
        } catch (Throwable e) {
            logger.error("日志记录执行业务失败：",e);
            status = LogStatus.FAIL.getCode();
            // getMessage may be null for exceptions created without a message; the original
            // Throwable is rethrown unchanged after logging.
            cacheLog(proceedingJoinPoint, System.currentTimeMillis() - beginTime, result, status, e.getMessage());
            throw e;
        }
    }

    /**
     * 方法摘要：切面记录日志 <br>
     * @param costTime 执行业务的耗时
     * @param result 执行业务的结果
     * @param status 执行业务的结果状态
     * @param errorMsg 执行业务的失败消息
     */
    private void cacheLog(ProceedingJoinPoint proceedingJoinPoint, long costTime, Object result, int status, String errorMsg) {
        //如果开关开启的情况下，才需要构建日志实体对象
        if ("on".equalsIgnoreCase(logSwitch)) {
            // A failure to build or cache the log is only logged, so the caller sees the call's
            // own result or exception.
            try {
                // A null bean means the method had no AutoLog annotation or the thread had no
                // request attributes, and nothing is cached.
                LogCacheBean logCacheBean = buildLogBean(proceedingJoinPoint, costTime, result, status, errorMsg);
                if (null != logCacheBean) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("缓存日志");
                    }
                    logCacheService.cacheLog(logCacheBean);
                }
            } catch (Exception e) {
                logger.error("缓存日志失败：", e);
            }
        }
    }



    /**
     * 方法摘要: 构造接口操作日志实体<br>
     * 参数 : <br>
     * [proceedingJoinPoint] 方法参数<br>
     * costTime 接口操作花费的时间 <br>
     * result 接口返回值 <br>
     * 返回值 : 接口日志实体类 <br>
     */
    protected LogCacheBean buildLogBean(ProceedingJoinPoint proceedingJoinPoint, long costTime, Object result, int status, String errorMsg) {

        // 获取指定方法上的注解
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        Method method = signature.getMethod();
        AutoLog autoLog = method.getAnnotation(AutoLog.class);
        if (null == autoLog) {
            return null;
        }
        // 拿到Request对象
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Calls made outside an HTTP request have no request attributes bound to the thread, so no
        // log is built.
        if (Objects.isNull(attributes)) {
            return null;
        }
        // The cast assumes a servlet environment; any other RequestAttributes type throws
        // ClassCastException, which cacheLog catches and logs.
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) attributes;
        if (null == servletRequestAttributes) {
            return null;
        }
        HttpServletRequest request = servletRequestAttributes.getRequest();
        HttpServletResponse response = servletRequestAttributes.getResponse();
        // 构造操作日志对象
        LogCacheBean logCacheBean = new LogCacheBean();
        // A random UUID with its four hyphens removed, giving a 32-character hex id.
        logCacheBean.setId(UUID.randomUUID().toString().replaceAll("-", ""));
        logCacheBean.setLogContent(autoLog.logContent());
        logCacheBean.setLogType(autoLog.logType());
        logCacheBean.setOperateType(autoLog.operateType().getCode());
        logCacheBean.setStatus(status);
        logCacheBean.setErrorMsg(errorMsg);
        // 获取操作用户
        String loginUserId = (String) request.getAttribute("loginUserId");
        String loginUserCode = (String) request.getAttribute("loginUserCode");
        String loginUserName = (String) request.getAttribute("loginUserName");
        logCacheBean.setCreateBy(loginUserId);
        logCacheBean.setUserId(loginUserId);
        logCacheBean.setUserName(loginUserName);
        logCacheBean.setUserCode(loginUserCode);
        // 获取请求方法
        String requestMethod = request.getMethod();
        logCacheBean.setRequestMethod(requestMethod);
        // 获取请求地址
        StringBuffer requestURL = request.getRequestURL();
        logCacheBean.setRequestUrl(requestURL.toString());
        // 请求头参数
        logCacheBean.setRequestHeader(getRequestHeaderParam(request));
        // 请求体参数
        logCacheBean.setRequestBody(getRequestParams(request, proceedingJoinPoint));
        // 响应头参数
        logCacheBean.setResponseHeader(getResponseHeaderParam(response));
        // 无返回值的方法从线程变量中取响应结果
        if(method.getReturnType().getName().equals("void")) {
            // Void methods have no return value to log, so the body comes from the thread-local.
            // It is removed at once so it cannot leak into a later request served by the same
            // thread.
            result=ResponseResultThreadLocal.getResult();
            ResponseResultThreadLocal.removeResult();
        }
        // Strings are stored as they are, without the surrounding quotes JSON would add; any other
        // value is serialized with fastjson.
        logCacheBean.setResponseBody(result instanceof String?result.toString():JSON.toJSONString(result));
        // ip
        logCacheBean.setIp(IpAddressUtils.getIpAddress(request));
        // 接口操作花费的时间
        logCacheBean.setCostTime(costTime);
        // The create time is when the bean is built, after the call has finished, not when the
        // call began.
        logCacheBean.setCreateTime(System.currentTimeMillis());
        return logCacheBean;
    }

    /**
     * 方法摘要: 获取请求路径后半部分地址
     * 参数 : [request]
     * 返回值 : java.lang.String
     */
    protected String getPathParam(HttpServletRequest request) {
        String path = (String) request.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE);
        String bestMatchPattern = (String) request.getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE);
        return new AntPathMatcher().extractPathWithinPattern(bestMatchPattern, path);
    }

    /**
     * 方法摘要: 获取请求头参数
     * 参数 : [request]
     * 返回值 : java.lang.String
     */
    protected String getRequestHeaderParam(HttpServletRequest request) {
        StringBuffer sb = new StringBuffer();
        Enumeration<String> headers = request.getHeaderNames();
        while (headers.hasMoreElements()) {
            String key = headers.nextElement();
            // getHeader returns only the first value of a header that is sent several times.
            String value = request.getHeader(key);
            // Each header becomes " name: value", so headers Host and Accept produce " Host: h
            // Accept: a", with a leading space.
            sb.append(" ");
            sb.append(key);
            sb.append(": ");
            sb.append(value);

        }
        return sb.toString();
    }

    /**
     * 方法摘要: 获取响应头参数
     * 参数 : [response]
     * 返回值 : java.lang.String
     */
    protected String getResponseHeaderParam(HttpServletResponse response) {
        StringBuffer sb = new StringBuffer();
        // Only headers already set on the response when the log is built are included; headers
        // added later are missed.
        Collection<String> headerNames = response.getHeaderNames();
        for (String key :
                headerNames) {
            String value = response.getHeader(key);
            sb.append(" ");
            sb.append(key);
            sb.append(": ");
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 方法摘要: 获取表单参数
     * 参数 : 用户请求
     * 返回值 : 表单参数组成的String的集合
     */
    protected Map<String, String> getFormParam(HttpServletRequest request) {
        Map<String, String> formParam = new HashMap<String, String>();
        Map<String, String[]> map = request.getParameterMap();
        for (Map.Entry<String, String[]> e : map.entrySet()) {
            // Only the first value of each parameter name is kept, so a=1&a=2 is recorded as a=1.
            formParam.put(e.getKey(), e.getValue()[0]);
        }
        return formParam;
    }

    /**
     * 方法摘要: 获取body内请求参数（Post、Put等提交方式）
     * 参数 : [joinPoint] 接口方法
     * 返回值 : java.lang.String
     */
    protected String getRequestParams(HttpServletRequest request, JoinPoint joinPoint) {

        String httpMethod = request.getMethod();
        String params = "";
        // Only these three methods are treated as carrying a body. The comparison is
        // case-sensitive, and every other method takes the name-value branch.
        if ("POST".equals(httpMethod) || "PUT".equals(httpMethod) || "PATCH".equals(httpMethod)) {
            Object[] paramsArray = joinPoint.getArgs();
            // 构建Object[] arguments对象时，要对类型是否为request和MultipartFile进行排除，使用它转换Object[] arguments对象时，不需要反序列化请求内容
            Object[] arguments = new Object[paramsArray.length];
            for (int i = 0; i < paramsArray.length; i++) {
                // Skipped arguments stay null at their index, so positions still line up with the
                // method's parameters; arguments (dto, request) serialize as [{...},null].
                if (paramsArray[i] instanceof BindingResult || paramsArray[i] instanceof ServletRequest || paramsArray[i] instanceof ServletResponse || paramsArray[i] instanceof MultipartFile) {
                    continue;
                }
                arguments[i] = paramsArray[i];
            }
            int maxLenth = Integer.MAX_VALUE;
            PropertyFilter profilter = new PropertyFilter() {
                public boolean apply(Object o, String name, Object value) {
                    // Returning true for every property keeps all of them in the JSON output.
                    return true;
                }
            };
            params = JSONObject.toJSONString(arguments, profilter);
        } else {
            Object[] args = joinPoint.getArgs();
            MethodSignature signature = (MethodSignature) joinPoint.getSignature();
            Method method = signature.getMethod();
            LocalVariableTableParameterNameDiscoverer parameterNameDiscoverer = new LocalVariableTableParameterNameDiscoverer();
            // Names are read from the class file's local variable table; when it is not available
            // this returns null and params stays an empty string.
            String[] paramNames = parameterNameDiscoverer.getParameterNames(method);
            StringBuffer sb = new StringBuffer();
            if (args != null && paramNames != null) {
                for (int i = 0; i < args.length; i++) {
                    sb.append(" ");
                    sb.append(paramNames[i]);
                    sb.append(": ");
                    // append uses String.valueOf, so arguments id=5 and name=null give " id: 5
                    // name: null".
                    sb.append(args[i]);
                }
                params = sb.toString();
            }
        }
        return params;
    }


}
