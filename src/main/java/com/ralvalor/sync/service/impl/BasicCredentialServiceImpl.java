/*
 * Verifies user, application and device credentials by posting them as HTTP headers to a remote
 * interface and parsing the JSON reply into a result bean. Most verify methods first resolve the
 * endpoint URL through basicSyncServiceInterfaceService from the local regionalism code, the local
 * network area code and an interface code; one device overload takes the URL directly. All of them
 * go through executeCall, which builds the headers, masks credentials for logging and posts the
 * body. A non-200 status or a "code" header other than "0" becomes a RoamException. Only a fully
 * successful call returns the raw body for fastjson to parse.
 */
package com.ralvalor.sync.service.impl;

import com.alibaba.fastjson.JSON;
import com.ralvalor.sync.bean.IndentifyAppCredentialResBean;
import com.ralvalor.sync.bean.IndentifyDeviceCredentialResBean;
import com.ralvalor.sync.bean.IndentifyUserCredentialResBean;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.enums.InterfaceCodeEnum;
import com.ralvalor.sync.exception.RoamException;
import com.ralvalor.sync.service.BasicCredentialService;
import com.ralvalor.sync.service.BasicSyncServiceInterfaceService;
import com.ralvalor.sync.util.CredentialUtil;
import com.ralvalor.sync.util.HttpUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class BasicCredentialServiceImpl implements BasicCredentialService {

    private static final Logger log = LoggerFactory.getLogger(BasicCredentialServiceImpl.class);

    /**
     * Looks up interface URLs by regionalism code, interface code and network area code; Spring
     * injects it.
     */
    @Autowired
    private BasicSyncServiceInterfaceService basicSyncServiceInterfaceService;


    /**
     * Takes the application credential from CredentialUtil and delegates to the two-argument
     * overload.
     */
    @Override
    public IndentifyUserCredentialResBean indentifyUserCredential(String userCredential) {
        String appCredential = CredentialUtil.getAppCredential();
        return indentifyUserCredential(userCredential, appCredential);
    }

    /**
     * Uses interface code IF_UA_SVC_01 and sends both credentials as headers, with the JSON body
     * {"backInfo":"0"}.
     */
    @Override
    public IndentifyUserCredentialResBean indentifyUserCredential(String userCredential, String appCredential) {
        String regionalismCode = Consts.local_regionalismCode;
        String networkAreaCode = Consts.local_networkAreaCode;
        String interfaceCode = InterfaceCodeEnum.IF_UA_SVC_01.getCode();

        String interfaceUrl = basicSyncServiceInterfaceService.queryInterfaceUrl(regionalismCode, interfaceCode, networkAreaCode);

        // A null or empty URL stops here with a RoamException of code -1, so executeCall never
        // runs without an endpoint.
        if (StringUtils.isEmpty(interfaceUrl)) {
            log.error("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址为空", regionalismCode, interfaceCode, networkAreaCode);
            throw new RoamException(-1, "校验用户凭证失败");
        }

        // messageId is passed as null so that executeCall generates a fresh one, and
        // deviceCredential is null so that header is left out.
        String resJson = this.executeCall(interfaceUrl,
                null,
                userCredential,
                appCredential,
                null, new HashMap<String, Object>() {{
                    put("backInfo", "0");
                }});

        if (StringUtils.isEmpty(interfaceUrl)) {
            log.error("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址为空", regionalismCode, interfaceCode, networkAreaCode);
            throw new RoamException(-1, "校验用户凭证失败");
        }
        // Reached only when executeCall returned, which means HTTP 200 and business code "0"; the
        // raw body is mapped onto the bean.
        return JSON.parseObject(resJson, IndentifyUserCredentialResBean.class);
    }

    /**
     * Mirrors the user case: the user credential comes from CredentialUtil, and the given app
     * credential is the one checked.
     */
    @Override
    public IndentifyAppCredentialResBean indentifyAppCredential(String appCredential) {
        String userCredential = CredentialUtil.getUserCredential();
        return indentifyAppCredential(appCredential, userCredential);
    }

    @Override
    public IndentifyAppCredentialResBean indentifyAppCredential(String appCredential, String userCredential) {
        String regionalismCode = Consts.local_regionalismCode;
        String networkAreaCode = Consts.local_networkAreaCode;
        String interfaceCode = InterfaceCodeEnum.IF_UA_SVC_02.getCode();

        String interfaceUrl = basicSyncServiceInterfaceService.queryInterfaceUrl(regionalismCode, interfaceCode, networkAreaCode);

        if (StringUtils.isEmpty(interfaceUrl)) {
            log.error("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址为空", regionalismCode, interfaceCode, networkAreaCode);
            throw new RoamException(-1, "校验应用凭证失败");
        }
        // No body is sent here because bodyParam is null, so the debug log shows an empty string
        // for the parameters.
        String resJson = this.executeCall(interfaceUrl,
                null,
                userCredential,
                appCredential,
                null, null);

        if (StringUtils.isEmpty(interfaceUrl)) {
            log.error("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址为空", regionalismCode, interfaceCode, networkAreaCode);
            throw new RoamException(-1, "校验应用凭证失败");
        }

        return JSON.parseObject(resJson, IndentifyAppCredentialResBean.class);
    }

    /**
     * Uses the endpoint URL given by the caller instead of looking one up, and sends only the
     * device credential header with the {"backInfo":"0"} body.
     */
    @Override
    public IndentifyDeviceCredentialResBean indentifyDeviceCredential(String interfaceUrl, String deviceCredential) {

        if (StringUtils.isEmpty(interfaceUrl)) {
            log.error("接口地址为空");
            throw new RoamException(-1, "校验设备凭证失败");
        }

        String resJson = this.executeCall(interfaceUrl,
                null,
                null,
                null,
                deviceCredential, new HashMap<String, Object>() {{
                    put("backInfo", "0");
                }});

        return JSON.parseObject(resJson, IndentifyDeviceCredentialResBean.class);
    }


    /**
     * 校验设备凭证接口
     */
    @Override
    public IndentifyDeviceCredentialResBean indentifyDeviceCredential(String deviceCredential) {
        // Same flow as the URL-taking overload, but the endpoint is resolved from the local codes
        // with interface code IF_UA_SVC_05.
        String regionalismCode = Consts.local_regionalismCode;
        String networkAreaCode = Consts.local_networkAreaCode;
        String interfaceCode = InterfaceCodeEnum.IF_UA_SVC_05.getCode();

        String interfaceUrl = basicSyncServiceInterfaceService.queryInterfaceUrl(regionalismCode, interfaceCode, networkAreaCode);

        if (StringUtils.isEmpty(interfaceUrl)) {
            log.error("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址为空", regionalismCode, interfaceCode, networkAreaCode);
            throw new RoamException(-1, "校验设备凭证失败");
        }
        String resJson = this.executeCall(interfaceUrl,
                null,
                null,
                null,
                deviceCredential, new HashMap<String, Object>() {{
                    put("backInfo", "0");
                }});

        return JSON.parseObject(resJson, IndentifyDeviceCredentialResBean.class);
    }


    /**
     * Posts bodyParam as JSON to interfaceUrl with credential headers. It returns the response
     * body only when the HTTP status is 200 and the "code" response header equals "0"; every other
     * outcome throws.
     */
    public String executeCall(String interfaceUrl,
                              String messageId,
                              String userCredential,
                              String appCredential,
                              String deviceCredential,
                              Object bodyParam) {
        Map<String, String> mapHeader = new HashMap<String, String>();
        // A missing messageId becomes a random UUID with its hyphens stripped, which is 32 hex
        // characters, so each request carries an identifier.
        mapHeader.put("messageId", StringUtils.isEmpty(messageId) ? UUID.randomUUID().toString().replaceAll("-", "") : messageId);
        // Credential headers are added only when non-empty, so a null argument leaves that header
        // out instead of sending an empty value.
        if (!StringUtils.isEmpty(appCredential)) {
            mapHeader.put("appCredential", appCredential);
        }
        if (!StringUtils.isEmpty(userCredential)) {
            mapHeader.put("userCredential", userCredential);
        }

        if (!StringUtils.isEmpty(deviceCredential)) {
            mapHeader.put("deviceCredential", deviceCredential);
        }

        //日志中的头部不输出凭证内容
        Map<String, String> logHeader = new HashMap<String, String>(mapHeader);
        // Makes a copy of the headers in which every value except messageId becomes "***". For
        // example, {messageId=ab12, appCredential=X} is logged as {messageId=ab12,
        // appCredential=***}. Only this copy is logged; the real map is the one sent.
        logHeader.replaceAll((key, value) -> "messageId".equals(key) ? value : "***");

        if (log.isDebugEnabled()) {
            log.debug("调用接口>>>url:【{}】,Header:【{}】,param:【{}】",
                    interfaceUrl,
                    JSON.toJSONString(logHeader),
                    Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam));
        }
        //执行http请求
        HttpUtils.ResponseWrap responseWrap = HttpUtils.createPost(interfaceUrl)
                .addHeader(mapHeader)
                .addJsonBody(bodyParam)
                .execute();

        String code = "";
        String message = "";
        // A null response wrapper from HttpUtils counts as a failed call with code -1.
        if (responseWrap == null) {
            log.error("调用接口失败:返回结果为空,url:【{}】,Header:【{}】,param:【{}】",
                    interfaceUrl,
                    JSON.toJSONString(logHeader),
                    Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam));
            throw new RoamException(-1, "接口调用失败:返回结果为空");
        }
        //先判断是不是成功
        if (200 != responseWrap.statusCode()) {
            log.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回HTTP状态码错误{},",
                    interfaceUrl,
                    JSON.toJSONString(logHeader),
                    Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam),
                    responseWrap.statusCode());
            // The HTTP status becomes the exception code, so a 500 response throws
            // RoamException(500, ...).
            throw new RoamException(responseWrap.statusCode(), "返回HTTP状态码错误," + responseWrap.statusCode());
        } else {
            //直接成功的情况
            //获得头部的业务结果,http响应200,并不代表业务状态就是成功
            code = responseWrap.getHeaderValue("code");
            // The business result comes in the "code" and "message" response headers. The message
            // is URL-decoded as UTF-8; if decoding fails, the failure is only logged and the raw
            // text is kept.
            message = responseWrap.getHeaderValue("message");
            try {
                if (!StringUtils.isEmpty(message)) {
                    message = URLDecoder.decode(message, "utf-8");
                }
            } catch (Exception e) {
                log.error("响应结果失败：", e);
            }
            // A missing code header also fails this check. Integer.parseInt then needs a numeric
            // code, because a null or non-numeric value throws NumberFormatException instead of
            // RoamException.
            if (!"0".equals(code)) {
                String errorMsg = "返回业务错误状态码:" + code + ",错误消息：" + responseWrap.getHeaderValue("message");
                log.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回code:【{}】,message:【{}】,",
                        interfaceUrl,
                        JSON.toJSONString(logHeader),
                        Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam),
                        code,
                        decode(message));
                throw new RoamException(Integer.parseInt(code), decode(errorMsg));
            } else {
                //业务完全正常
                String result = responseWrap.getString();
                if (log.isDebugEnabled()) {
                    log.debug("调用接口<<<url:【{}】,Header:【{}】,param:【{}】,resultCode:【{}】,resultMessage:【{}】,result:【{}】",
                            interfaceUrl,
                            JSON.toJSONString(logHeader),
                            Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam),
                            code,
                            decode(message),
                            result);
                }
                // Returns the body unparsed so that each caller can choose the bean type.
                return result;
            }
        }


    }

    /**
     * Uses the single-argument URLDecoder.decode, which applies the platform default charset;
     * "a%20b+c" becomes "a b c". Null passes through, and for a malformed escape the error is
     * logged and the input is returned unchanged.
     */
    private String decode(String message) {
        try {
            message = null != message ? URLDecoder.decode(message) : null;
        } catch (Exception e) {
            log.error("响应结果失败：", e);
        }
        return message;
    }

    /**
     * Applies the same URLDecoder.decode call as decode, with the same null and error handling.
     */
    private String encode(String message) {
        try {
            message = null != message ? URLDecoder.decode(message) : null;
        } catch (Exception e) {
            log.error("响应结果失败：", e);
        }
        return message;
    }
}
