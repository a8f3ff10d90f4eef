/*
 * Writes a JSON reply whose status travels in headers: code, messageId, a URL-encoded message and,
 * for most overloads, userCredential and appCredential copied from the request. Each overload gets
 * the request and response either from its arguments or from the request bound to the current
 * thread through RequestContextHolder. It then reads the copied headers and hands off to a
 * writeAndFlushResponse method. That method sets headers through fillResponse before it opens the
 * output stream, serializes the body with fastjson in UTF-8, logs any failure instead of throwing
 * it, and closes the stream.
 */
package com.ralvalor.common;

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
import org.springframework.util.StopWatch;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 描述：基础控制层
 *      该类中封装了附加在response header中的字段：code，message，messageId。
 */
public class BaseController {


    /**********************************************************************************************************************
     * 定义的通用返回常量 Start
     * ********************************************************************************************************************/
    /**
     * Header中common Message的字段:
     *   "code": 0,
     *   "message": "成功",
     *   "messageId":消息标识,
     *   "appCredential":appCredential,
     *   "userCredential":userCredential
     */
    private static final String HEADER_CODE = "code";
    /**
     * messageId and the two credential names are both read from the request and written back on
     * the response; code and message are only written.
     */
    private static final String HEADER_MESSAGE_ID = "messageId";
    private static final String HEADER_MESSAGE = "message";
    private static final String HEADER_APP_CREDENTIAL = "appCredential";
    private static final String HEADER_USER_CREDENTIAL = "userCredential";

    /**
     * 通用的请求响应的消息提供
     */
    public final static String REQ_MESSAGE = "入参为：";
    public final static String REP_MESSAGE = "出参为：";

    /**********************************************************************************************************************
     * 定义的通用返回常量  End
     * ********************************************************************************************************************/
    private int count;

    private final static Logger logger = LoggerFactory.getLogger(BaseController.class);


    /**
     * 描述：该方法用于记录请求失败时所返回的消息。
     *      （通常用于请求接口时，因为系统异常而导致请求失败，返回失败状态码与对应的消息）
     * @param request  请求本身
     * @param response 响应本身
     * @param code     消息返回码
     * @param message 具体消息内容
     * @return void
     */
    protected void writeAndFlushFailResponse(HttpServletRequest request, HttpServletResponse response, int code,   String message){
        // A header missing from the request comes back from getHeader as null and is passed on as
        // null.
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request,response, code, messageId, message,userCredential,appCredential, null);
    }

    //当获取不到HttpServletRequest和HttpServletResponse时使用
    protected void writeAndFlushFailResponse(int code, String message){
        // With no request bound to this thread, for example in a scheduled job or a newly started
        // thread, there are no attributes, and the method writes nothing and returns without
        // error.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(requestAttributes)){
            return;
        }
        ServletRequestAttributes servletAttr =(ServletRequestAttributes)requestAttributes;
        HttpServletRequest request = servletAttr.getRequest();
        HttpServletResponse response = servletAttr.getResponse();

        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request,response, code, messageId, message,userCredential,appCredential, null);
    }

    /**
     * 描述：该方法用于记录请求失败时所返回的消息。同时获取对应的数据进行返回
     *      （通常用于请求接口时，因为系统异常而导致请求失败，返回失败状态码与对应的消息）
     * @param request  请求本身
     * @param response 响应本身
     * @param code     消息返回码
     * @param message 具体消息内容
     * @param object 具体的消息体
     * @return void
     */
    protected void writeAndFlushFailResponse(HttpServletRequest request, HttpServletResponse response, int code, String message, Object object){
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        // Same as the four-argument overload, except that the object is serialized as the body
        // even though the code reports a failure.
        writeAndFlushResponse(request,response, code, messageId, message,userCredential,appCredential, object);
    }


    //当获取不到HttpServletRequest和HttpServletResponse时使用
    protected void writeAndFlushFailResponse(int code, String message, Object object){
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(requestAttributes)){
            return;
        }
        ServletRequestAttributes servletAttr =(ServletRequestAttributes)requestAttributes;
        HttpServletRequest request = servletAttr.getRequest();
        HttpServletResponse response = servletAttr.getResponse();

        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request,response, code, messageId, message,userCredential,appCredential, object);
    }

    //当获取不到HttpServletRequest和HttpServletResponse时使用,同时指定messageId
    protected void writeAndFlushFailResponse(int code, String message, Object object,String messageId){
        // The messageId comes from the argument, not from the request header; the credentials are
        // still copied from the request.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(requestAttributes)){
            return;
        }
        ServletRequestAttributes servletAttr =(ServletRequestAttributes)requestAttributes;
        HttpServletRequest request = servletAttr.getRequest();
        HttpServletResponse response = servletAttr.getResponse();

        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request,response, code, messageId, message,userCredential,appCredential, object);
    }

    /**
     * 描述：写入响应信息（用于请求接口时，接收方返回收发方默认的成功响应消息）
     * @param request        请求本身
     * @param response       响应本身
     * @return void
     */
    protected void writeAndFlushSuccessResponse(HttpServletRequest request, HttpServletResponse response){
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        // LogStatus.SUCCESS supplies both the code and the message header; passing null as the
        // body produces an empty JSON object.
        writeAndFlushResponse(request,response, LogStatus.SUCCESS.getCode(), messageId, LogStatus.SUCCESS.getDesc(),userCredential,appCredential, null);
    }

    /**
     * 描述：写入响应信息（用于请求接口时，接收方返回收发方默认的成功响应消息，并且返回制定的消息）
     * @param request        请求本身
     * @param response       响应本身
     * @param message        具体消息内容
     * @return void
     */
    protected void writeAndFlushSuccessResponse(HttpServletRequest request, HttpServletResponse response, String message){
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        // Sends the success code with the caller's message, which goes URL-encoded into the
        // message header, not into the body.
        writeAndFlushResponse(request,response, LogStatus.SUCCESS.getCode(), messageId, message,userCredential,appCredential, null);
    }




    /**
     * 描述：写入响应信息（用于请求接口时，接收方返回收发方默认的成功响应消息，并且返回制定的数据）
     * @param request        请求本身
     * @param response       响应本身
     * @param object        返回值
     * @return void
     */
    protected void writeAndFlushSuccessResponse(HttpServletRequest request, HttpServletResponse response,Object object){
        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        // Sends the success code and description in the headers and serializes the object as the
        // body.
        writeAndFlushResponse(request,response, LogStatus.SUCCESS.getCode(), messageId, LogStatus.SUCCESS.getDesc(),userCredential,appCredential, object);
    }


    //当获取不到HttpServletRequest和HttpServletResponse时使用
    protected void writeAndFlushSuccessResponse(){
        // Uses the same rule as the failure overloads: when no request is bound, nothing is
        // written.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(requestAttributes)){
            return;
        }
        ServletRequestAttributes servletAttr =(ServletRequestAttributes)requestAttributes;
        HttpServletRequest request = servletAttr.getRequest();
        HttpServletResponse response = servletAttr.getResponse();

        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request,response, LogStatus.SUCCESS.getCode(), messageId, LogStatus.SUCCESS.getDesc(),userCredential,appCredential, null);
    }

    //当获取不到HttpServletRequest和HttpServletResponse时使用
    protected void writeAndFlushSuccessResponse(Object object){
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(requestAttributes)){
            return;
        }
        ServletRequestAttributes servletAttr =(ServletRequestAttributes)requestAttributes;
        HttpServletRequest request = servletAttr.getRequest();
        HttpServletResponse response = servletAttr.getResponse();

        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request,response, LogStatus.SUCCESS.getCode(), messageId, LogStatus.SUCCESS.getDesc(),userCredential,appCredential, object);
    }



    //当获取不到HttpServletRequest和HttpServletResponse时使用
    protected void writeAndFlushSuccessResponseWithoutCredential(Object object){
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(requestAttributes)){
            return;
        }
        ServletRequestAttributes servletAttr =(ServletRequestAttributes)requestAttributes;
        HttpServletRequest request = servletAttr.getRequest();
        HttpServletResponse response = servletAttr.getResponse();

        String messageId = request.getHeader(HEADER_MESSAGE_ID);
        // Passes both credentials as null, unlike the other success overloads, which copy them
        // from the request.
        writeAndFlushResponse(request,response, LogStatus.SUCCESS.getCode(), messageId, LogStatus.SUCCESS.getDesc(),null,null, object);
    }


    //当获取不到HttpServletRequest和HttpServletResponse时使用
    protected void writeAndFlushSuccessResponse(String messageId, String message,Object object){
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(requestAttributes)){
            return;
        }
        ServletRequestAttributes servletAttr =(ServletRequestAttributes)requestAttributes;
        HttpServletRequest request = servletAttr.getRequest();
        HttpServletResponse response = servletAttr.getResponse();


        // The messageId and message come from the arguments; only the credentials are read from
        // the request.
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);
        String userCredential = request.getHeader(HEADER_USER_CREDENTIAL);
        writeAndFlushResponse(request,response, LogStatus.SUCCESS.getCode(), messageId, message,userCredential,appCredential, object);
    }


    //当获取不到HttpServletRequest和HttpServletResponse时使用
    protected void writeAndFlushSuccessResponse(String messageId, String message,String userCredential,Object object){
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (Objects.isNull(requestAttributes)){
            return;
        }
        ServletRequestAttributes servletAttr =(ServletRequestAttributes)requestAttributes;
        HttpServletRequest request = servletAttr.getRequest();
        HttpServletResponse response = servletAttr.getResponse();


        // Only appCredential is copied from the request; userCredential comes from the argument,
        // so the reply can carry a value different from the request's.
        String appCredential = request.getHeader(HEADER_APP_CREDENTIAL);

        writeAndFlushResponse(request,response, LogStatus.SUCCESS.getCode(), messageId, message,userCredential,appCredential, object);
    }


    /**
     * 描述：写入响应信息（请求前准备数据，对可能报错的情况进行失败响应后及时返回）
     * @param request        请求本身
     * @param response       响应本身
     * @param code     消息返回码
     * @param messageId      具体消息ID
     * @param message        具体消息内容
     * @param userCredential  userCredential
     * @param appCredential   appCredential
     * @param object        返回值
     * @return void
     */
    protected void writeAndFlushResponse(HttpServletRequest request, HttpServletResponse response, int code, String messageId, String message,String userCredential,String appCredential, Object object){
        // A null body is replaced by a plain Object, which fastjson writes as {}, so the body is
        // an empty JSON object rather than null.
        if (null == object){
            object = new Object();
        }
        StopWatch stopWatchOut = new StopWatch();
        stopWatchOut.start("输出响应");
        OutputStream outputStream  = null;
        int writeLength = 0;
        try {
            // Headers must be set first, because once body bytes are flushed the response is
            // committed and the servlet container ignores later setHeader calls.
            fillResponse(response, messageId, code, message);
            // A null credential writes no header.
            response.setHeader(HEADER_USER_CREDENTIAL, userCredential);
            response.setHeader(HEADER_APP_CREDENTIAL, appCredential);

            outputStream = response.getOutputStream();
            // The body is written straight into the servlet stream in UTF-8, matching the charset
            // set in fillResponse. WriteMapNullValue keeps null fields, and WriteNullListAsEmpty
            // writes null lists as []; for example, a bean with name and tags both null becomes
            // {"name":null,"tags":[]}.
            writeLength = JSON.writeJSONStringWithFastJsonConfig(
                    outputStream,
                    StandardCharsets.UTF_8,
                    object,
                    SerializeConfig.globalInstance,
                    null,
                    "yyy-MM-dd HH:mm:ss",
                    JSON.DEFAULT_GENERATE_FEATURE,
                    SerializerFeature.WriteMapNullValue, SerializerFeature.WriteNullListAsEmpty);

        } catch (Exception e) {
            // Any failure, including one from fillResponse, is only logged and the caller gets no
            // signal; headers set before the failure may already be on the response.
            logger.error("写出响应结果失败：{}", e );
        } finally {
            stopWatchOut.stop();
            // The stream is closed even after a failure, and closing the servlet output stream
            // completes the response, so nothing more can be written to it after this method.
            if (outputStream!= null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    logger.error("关闭流出现错误", e);
                }
            }
        }
    }


    /**
     * 描述：写入响应信息（请求前准备数据，对可能报错的情况进行失败响应后及时返回）
     * @param response       响应本身
     * @param messageId      具体消息ID
     * @param code     消息返回码
     * @param message        具体消息内容
     * @param object        返回值
     * @return void
     */
    protected void writeAndFlushResponse(HttpServletResponse response, int code, String messageId, String message ,Object object){
        // This variant writes no credential headers and needs no request, so the caller supplies
        // the messageId itself. Unlike the eight-argument version, it logs the stopwatch timing at
        // debug level.
        if (null == object){
            object = new Object();
        }
        StopWatch stopWatchOut = new StopWatch();
        stopWatchOut.start("输出响应");
        OutputStream outputStream  = null;
        int writeLength = 0;
        try {
            if (null == object){
                object = new Object();
            }
            fillResponse(response, messageId, code, message);

            outputStream = response.getOutputStream();
            writeLength = JSON.writeJSONStringWithFastJsonConfig(
                    outputStream,
                    StandardCharsets.UTF_8,
                    object,
                    SerializeConfig.globalInstance,
                    null,
                    "yyy-MM-dd HH:mm:ss",
                    JSON.DEFAULT_GENERATE_FEATURE,
                    SerializerFeature.WriteMapNullValue, SerializerFeature.WriteNullListAsEmpty);

        } catch (Exception e) {
            logger.error("写出响应结果失败：{}", e );
        } finally {
            stopWatchOut.stop();
            if (outputStream!= null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    logger.error("关闭流出现错误", e);
                }
            }
            // prettyPrint lists the single 输出响应 task and its time; the guard ensures that text is
            // built only when debug logging is on.
            if (logger.isDebugEnabled()){
                logger.debug(stopWatchOut.prettyPrint());
            }
        }
    }


    /**
     * 填充响应的头部
     * @param response       响应本身
     * @param messageId      具体消息ID
     * @param code           消息返回码
     * @param message        消息相关描述
     * @return void
     */
    private void fillResponse(HttpServletResponse response, String messageId, int code, String message)
            throws UnsupportedEncodingException {
        response.setContentType("application/json;charset=UTF-8");
        response.setHeader("Pragma", "No-cache");
        response.setHeader("Cache-Control", "no-cache");
        response.setDateHeader("Expires", 0);

        // Concatenating with an empty string turns the int into its decimal text; for example, 0
        // becomes "0".
        response.setHeader(HEADER_CODE, code+"");
        response.setHeader(HEADER_MESSAGE_ID, messageId);
        // Header values are in practice limited to ASCII, so the message is percent-encoded: 成功
        // becomes %E6%88%90%E5%8A%9F, and a space becomes +. A null message makes encode throw
        // NullPointerException, which the caller's catch logs, leaving the body unwritten.
        response.setHeader(HEADER_MESSAGE, URLEncoder.encode(message, "UTF-8"));
    }


}
