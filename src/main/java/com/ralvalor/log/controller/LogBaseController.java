/*
 * Turns each controller outcome into a JSON body plus response headers that carry a status code, a
 * URL-encoded message, the messageId and the two credentials. The protected overloads differ in
 * where the request and response come from: passed in, or taken from the thread-bound
 * RequestContextHolder attributes. They also differ in which header values are copied from the
 * incoming request and which the caller supplies. Every overload that has a request ends in the
 * private writeAndFlushResponse. That method calls fillResponse for the headers, serializes the
 * payload with fastjson into the servlet output stream and closes it. Failures while writing are
 * logged and swallowed, so no overload reports whether the response went out.
 */
package com.ralvalor.log.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralvalor.log.enums.LogStatus;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.util.StopWatch;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * controller层统一封装
 */
public class LogBaseController {
    /**
     * 响应头关键字
     */
    private static final String HEADER_CODE = "code";
    /**
     * 流水号
     */
    private static final String HEADER_MESSAGE_ID = "messageId";
    /**
     * 提示信息
     */
    private static final String HEADER_MESSAGE = "message";

    /**
     * 应用安全凭证
     */
    private static final String HEADER_APP_CREDENTIAL = "appCredential";

    /**
     * 用户安全凭证
     */
    private static final String HEADER_USER_CREDENTIAL = "userCredential";

    /**
     * 日志打印使用
     */
    public static final String REQ_MESSAGE = "入参为：";
    public static final String REP_MESSAGE = "出参为：";
    private int count;

    private static final Logger logger = LoggerFactory.getLogger(LogBaseController.class);

    /**
     * 写出失败响应，code和message由请求传入
     *
     * @param request
     * @param response
     * @param code
     * @param message
     */
    protected void writeAndFlushFailResponse(HttpServletRequest request, HttpServletResponse response, int code, String message) {
        // messageId and both credentials are copied from the incoming request headers and echoed
        // back; an absent header yields null.
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        // A failure written this way has an empty {} body, because no payload is passed.
        writeAndFlushResponse(request, response, code, messageId, message, userCredential, appCredential, null);
    }

    /**
     * 写出失败响应，请求取自当前线程上下文
     *
     * @param code
     * @param message
     */
    protected void writeAndFlushFailResponse(int code, String message) {
        // Attributes are bound to the thread handling a request; on any other thread this is null
        // and the method returns without writing anything.
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(attributes)) {
            return;
        }
        // The cast requires servlet-based attributes; any other RequestAttributes implementation
        // throws ClassCastException here.
        ServletRequestAttributes servletAttributes = (ServletRequestAttributes) attributes;
        HttpServletRequest request = servletAttributes.getRequest();
        HttpServletResponse response = servletAttributes.getResponse();
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request, response, code, messageId, message, userCredential, appCredential, null);
    }

    /**
     * 写出失败响应，由请求传入
     *
     * @param request
     * @param response
     * @param code
     * @param message
     * @param object
     */
    protected void writeAndFlushFailResponse(HttpServletRequest request, HttpServletResponse response, int code, String message, Object object) {
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        // Same header handling as the four-argument form, but the payload lets a failure carry
        // data in the body.
        writeAndFlushResponse(request, response, code, messageId, message, userCredential, appCredential, object);
    }

    /**
     * 写出失败响应，请求取自当前线程上下文
     *
     * @param code
     * @param message
     * @param object
     */
    protected void writeAndFlushFailResponse(int code, String message, Object object) {
        // Context-bound version of the previous overload; it also writes nothing when no request
        // is bound to the thread.
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(attributes)) {
            return;
        }
        ServletRequestAttributes servletAttributes = (ServletRequestAttributes) attributes;
        HttpServletRequest request = servletAttributes.getRequest();
        HttpServletResponse response = servletAttributes.getResponse();
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request, response, code, messageId, message, userCredential, appCredential, object);
    }

    /**
     * 写出失败响应，messageId由调用方传入
     *
     * @param code
     * @param message
     * @param object
     */
    protected void writeAndFlushFailResponse(int code, String message, Object object, String messageId) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(attributes)) {
            return;
        }
        ServletRequestAttributes servletAttributes = (ServletRequestAttributes) attributes;
        HttpServletRequest request = servletAttributes.getRequest();
        HttpServletResponse response = servletAttributes.getResponse();
        // The caller's messageId replaces the request header, while both credentials still come
        // from the request.
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request, response, code, messageId, message, userCredential, appCredential, object);
    }

    /**
     * 写出成功响应，由请求传入
     *
     * @param request
     * @param response
     */
    protected void writeAndFlushSuccessResponse(HttpServletRequest request, HttpServletResponse response) {
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        // Uses the code and description of LogStatus.SUCCESS; the body is {} because there is no
        // payload.
        writeAndFlushResponse(request, response, LogStatus.SUCCESS.getCode(), messageId, LogStatus.SUCCESS.getDesc(), userCredential, appCredential, null);
    }

    /**
     * 写出成功响应，由请求传入
     *
     * @param request
     * @param response
     */
    protected void writeAndFlushSuccessResponse(HttpServletRequest request, HttpServletResponse response, String message) {
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        // The caller's message replaces the default description. It must not be null, because
        // fillResponse URL-encodes it and a null makes the whole write fail, leaving only an error
        // log.
        writeAndFlushResponse(request, response, LogStatus.SUCCESS.getCode(), messageId, message, userCredential, appCredential, null);
    }

    /**
     * 写出成功响应，由请求传入
     *
     * @param request
     * @param response
     * @param object
     */
    protected void writeAndFlushSuccessResponse(HttpServletRequest request, HttpServletResponse response, Object object) {
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        // This is the overload that BasicLogController uses for its list, detail and dictionary
        // results.
        writeAndFlushResponse(request, response, LogStatus.SUCCESS.getCode(), messageId, LogStatus.SUCCESS.getDesc(), userCredential, appCredential, object);
    }

    /**
     * 写出成功响应
     */
    protected void writeAndFlushSuccessResponse() {
        // Thread-bound equivalent of the two-argument overload; it does nothing outside a request
        // thread.
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(attributes)) {
            return;
        }
        ServletRequestAttributes servletAttributes = (ServletRequestAttributes) attributes;
        HttpServletRequest request = servletAttributes.getRequest();
        HttpServletResponse response = servletAttributes.getResponse();
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request, response, LogStatus.SUCCESS.getCode(), messageId, LogStatus.SUCCESS.getDesc(), userCredential, appCredential, null);
    }

    /**
     * 写出成功响应，由请求传入
     *
     * @param object
     */
    protected void writeAndFlushSuccessResponse(Object object) {
        // Resolves the request and response from the thread context, then behaves like the
        // request, response and object overload.
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(attributes)) {
            return;
        }
        ServletRequestAttributes servletAttributes = (ServletRequestAttributes) attributes;
        HttpServletRequest request = servletAttributes.getRequest();
        HttpServletResponse response = servletAttributes.getResponse();
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request, response, LogStatus.SUCCESS.getCode(), messageId, LogStatus.SUCCESS.getDesc(), userCredential, appCredential, object);
    }

    /**
     * 写出成功响应，由请求传入
     *
     * @param object
     */
    protected void writeAndFlushSuccessResponseWithoutCredential(Object object) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(attributes)) {
            return;
        }
        ServletRequestAttributes servletAttributes = (ServletRequestAttributes) attributes;
        HttpServletRequest request = servletAttributes.getRequest();
        HttpServletResponse response = servletAttributes.getResponse();
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        // Passing null for both credentials means neither credential header is set, even when the
        // request carried them.
        writeAndFlushResponse(request, response, LogStatus.SUCCESS.getCode(), messageId, LogStatus.SUCCESS.getDesc(), null, null, object);
    }

    /**
     * 写出成功响应，messageId由自己生成
     *
     * @param messageId
     * @param object
     */
    protected void writeAndFlushSuccessResponse(String messageId, String message, Object object) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(attributes)) {
            return;
        }
        ServletRequestAttributes servletAttributes = (ServletRequestAttributes) attributes;
        HttpServletRequest request = servletAttributes.getRequest();
        HttpServletResponse response = servletAttributes.getResponse();
        // messageId and message come from the caller; only the two credentials are read from the
        // request headers.
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request, response, LogStatus.SUCCESS.getCode(), messageId, message, userCredential, appCredential, object);
    }


    /**
     * 写出成功响应，messageId由自己生成
     *
     * @param messageId
     * @param object
     */
    protected void writeAndFlushSuccessResponse(String messageId, String message, String userCredential, Object object) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(attributes)) {
            return;
        }
        ServletRequestAttributes servletAttributes = (ServletRequestAttributes) attributes;
        HttpServletRequest request = servletAttributes.getRequest();
        HttpServletResponse response = servletAttributes.getResponse();
        // Here the user credential is also supplied by the caller, so only the app credential is
        // read from the request.
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        writeAndFlushResponse(request, response, LogStatus.SUCCESS.getCode(), messageId, message, userCredential, appCredential, object);
    }

    /**
     * 写出自定义响应，Body自己生成
     *
     * @param userCredential
     * @param appCredential
     * @param object
     */
    protected void writeAndFlushResponse(int code, String messageId, String message, String userCredential, String appCredential, Object object) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(attributes)) {
            return;
        }
        ServletRequestAttributes servletAttributes = (ServletRequestAttributes) attributes;
        HttpServletRequest request = servletAttributes.getRequest();
        HttpServletResponse response = servletAttributes.getResponse();
        // Every header value comes from the caller; nothing is read from the request headers.
        writeAndFlushResponse(request, response, code, messageId, message, userCredential, appCredential, object);
    }

    /**
     * 最后写出方法，将响应体以JSON写出
     *
     * @param request
     * @param response
     * @param code
     * @param messageId
     * @param message
     * @param userCredential
     * @param appCredential
     * @param object
     */
    private void writeAndFlushResponse(HttpServletRequest request, HttpServletResponse response, int code, String messageId, String message, String userCredential, String appCredential, Object object) {
        // A null payload becomes a bare Object, which fastjson writes as {}, so the body is always
        // a JSON value; for example, a null detail result is sent as {}.
        if (null == object) {
            object = new Object();
        }
        StopWatch stopWatch = new StopWatch();
        stopWatch.start("输出响应");
        OutputStream outputStream = null;
        int writeLength = 0;
        try {
            // Headers are set before the output stream is obtained and written, because once the
            // body starts going out the response may be committed and later header changes would
            // be lost.
            fillResponse(response, messageId, code, message, userCredential, appCredential);
            outputStream = response.getOutputStream();
            // Serializes with UTF-8, the global SerializeConfig and the given date pattern for
            // date fields. WriteMapNullValue keeps null fields as explicit nulls, and
            // WriteNullListAsEmpty turns null list fields into []. For example, a bean whose name
            // and tags are both null comes out as {"name":null,"tags":[]}.
            writeLength = JSON.writeJSONStringWithFastJsonConfig(
                    outputStream,
                    StandardCharsets.UTF_8,
                    object,
                    SerializeConfig.getGlobalInstance(),
                    null,
                    "yyy-MM-dd HH:mm:ss",
                    JSON.DEFAULT_GENERATE_FEATURE,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteNullListAsEmpty
            );
        } catch (Exception e) {
            // Any exception from header filling or serialization, including a NullPointerException
            // from a null message, is logged here and not rethrown.
            logger.error("写出响应结果失败：{}", e);
        } finally {
            stopWatch.stop();
            // The stream is closed in finally whether or not serialization succeeded; an error on
            // close is only logged.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    logger.error("关闭流出现错误", e);
                }
            }
        }
    }

    /**
     * 填充响应报文的响应头
     *
     * @param response
     * @param messageId
     * @param code
     * @param message
     * @param userCredential
     * @param appCredential
     * @throws UnsupportedEncodingException
     */
    private void fillResponse(HttpServletResponse response, String messageId, int code, String message, String userCredential,
                              String appCredential) throws UnsupportedEncodingException {
        // The JSON content type with UTF-8 is always set, matching the encoding the serializer
        // uses.
        response.setContentType(MediaType.APPLICATION_JSON_UTF8_VALUE);
        response.setHeader("Pragma", "No-cache");
        response.setHeader("Cache-Control", "no-cache");
        response.setDateHeader("Expires", 0);
        // The numeric code is sent as its decimal text; for example, a code of 1 becomes the
        // header value 1.
        response.setHeader(HEADER_CODE, code + "");
        response.setHeader(HEADER_MESSAGE_ID, messageId);
        // The credentials are echoed like messageId; a null one sets no header.
        response.setHeader(HEADER_USER_CREDENTIAL, userCredential);
        response.setHeader(HEADER_APP_CREDENTIAL, appCredential);
        // Header values are limited to ISO-8859-1 text, so the message is URL-encoded as UTF-8.
        // Spaces become + and each Chinese character becomes three %XX bytes, so clients must
        // URL-decode it. A null message throws here.
        response.setHeader(HEADER_MESSAGE, URLEncoder.encode(message, "UTF-8"));
    }

}
