/*
 * Looks up remote interface URLs in the t_sync_service_interface table, calls those interfaces
 * with an HTTP POST carrying a JSON body, and reads rows and codes from t_sync_regionalism. Each
 * executeCallIF path first resolves a URL from the regionalism, network area and interface codes
 * and stops if none is found. It then builds headers from a messageId plus whichever credentials
 * are non-empty, posts the body, and accepts the reply only when the HTTP status is 200 and its
 * code header is "0", returning the body as a string. executeCallCustom skips the lookup and
 * always takes its credentials from CredentialUtil. Failures in the lookup and in the HTTP
 * exchange reach callers as SyncClientException, and every log line that shows headers passes them
 * through headerForLog.
 */
package com.ralvalor.sync.service.impl;

import com.alibaba.fastjson.JSON;
import com.ralvalor.sync.bean.Regionalism;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.enums.InterfaceCodeEnum;
import com.ralvalor.sync.enums.NetworkAreaCodeEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.service.BasicInfoSyncService;
import com.ralvalor.sync.util.CredentialUtil;
import com.ralvalor.sync.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * The only fields are the logger and the DAO, so concurrent calls on this Spring bean share no
 * per-call state.
 */
@Service
public class BasicInfoSyncServiceImpl implements BasicInfoSyncService {

    /**
     * Debug output is guarded by isDebugEnabled, so bodies and headers are only serialized to JSON
     * for debug logs when that level is on; error logs always serialize them.
     */
    private static final Logger logger = LoggerFactory.getLogger(BasicInfoSyncServiceImpl.class);

    /**
     * All SQL in this class runs through this DAO with positional ? parameters, bound in the order
     * their values appear in the argument array.
     */
    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Override
    public String getServiceAddress(String regionalismCode, NetworkAreaCodeEnum networkAreaCodeEnum, InterfaceCodeEnum interfaceCodeEnum) {
        // Same query as the string-based overload but never filtered by version; the array below
        // must keep network area first and regionalism second to match the placeholders.
        String sql =
                "SELECT interface_url " +
                        "FROM t_sync_service_interface " +
                        "WHERE  network_area_code = ? AND regionalism_code = ? AND interface_code = ?";
        return basicSyncCommonDao.selectOne(sql, new Object[]{networkAreaCodeEnum.getCode(), regionalismCode, interfaceCodeEnum.getCode()}, String.class);
    }

    @Override
    public String getServiceAddress(String regionalismCode, String networkAreaCode, String interfaceCode) {
        // A null version means the query adds no version filter.
        return getServiceAddress(regionalismCode, networkAreaCode, interfaceCode, null);
    }

    @Override
    public String getServiceAddress(String regionalismCode, String networkAreaCode, String interfaceCode, String version) {

        List<Object> args = new ArrayList<Object>();
        String sql =
                "SELECT interface_url " +
                        "FROM t_sync_service_interface  " +
                        "WHERE  network_area_code = ? AND regionalism_code = ? AND interface_code = ?";
        args.add(networkAreaCode);
        args.add(regionalismCode);
        args.add(interfaceCode);

        // Null and "" both skip the version clause; with version "2" the SQL ends in "AND version
        // = ?" and the arguments are [networkAreaCode, regionalismCode, interfaceCode, "2"].
        if(!StringUtils.isEmpty(version)){
            sql += " AND version = ?";
            args.add(version);
        }

        // The argument list grows with the SQL, so the placeholder count and the array length
        // always match.
        return basicSyncCommonDao.selectOne(sql, args.toArray(new Object[0]), String.class);
    }

    @Override
    public String getServiceAddress(String regionalismCode, String networkAreaCode, InterfaceCodeEnum interfaceCodeEnum) {
        // Delegates with a null version, so any row version can match.
        return getServiceAddress(regionalismCode,networkAreaCode, interfaceCodeEnum.getCode(),null);
    }

    @Override
    public String getServiceAddress(String regionalismCode, NetworkAreaCodeEnum networkAreaCodeEnum, InterfaceCodeEnum interfaceCodeEnum, String version) {
        return getServiceAddress(regionalismCode, networkAreaCodeEnum.getCode(), interfaceCodeEnum.getCode(), version);
    }

    @Override
    public List<Regionalism> getRegionalismList(Integer status) {

        // "WHERE 1 = 1" lets the optional filter be appended with AND without checking whether a
        // WHERE clause exists; a null status returns every row.
        String sql = "SELECT * FROM t_sync_regionalism WHERE 1 = 1 ";

        List<Object> args = new ArrayList<Object>();
        // Only null skips the filter; a status of 0 is still applied.
        if(!Objects.isNull(status)){
            sql += " AND status = ?";
            args.add(status);
        }
        return basicSyncCommonDao.selectList(sql, args.toArray(new Object[0]), Regionalism.class);
    }
    @Override
    public List<String> getRegionalismCodeList(Integer status) {

        // Same filtering as getRegionalismList, but only the code column is selected and mapped to
        // String.
        String sql = "SELECT code FROM t_sync_regionalism WHERE 1 = 1 ";

        List<Object> args = new ArrayList<Object>();
        if(!Objects.isNull(status)){
            sql += " AND status = ?";
            args.add(status);
        }
        return basicSyncCommonDao.selectList(sql, args.toArray(new Object[0]), String.class);
    }


    /**
     * This overload takes appCredential before userCredential, while the eight-argument overload
     * takes userCredential first; the call reorders them so each value reaches the parameter of
     * the same name, and deviceCredential is null, so that header is left out.
     */
    @Override
    public String executeCallIF(String regionalismCode,String interfaceCode, String networkCode, String messageId,String appCredential, String userCredential,Object bodyParam) throws SyncClientException {
        return executeCallIF(regionalismCode, interfaceCode, networkCode, messageId,userCredential,appCredential,null,bodyParam);
    }

    /**
     * Passing a null messageId resolves to the seven-argument overload, so a fresh id is generated
     * further down.
     */
    @Override
    public String executeCallIF(String regionalismCode, String interfaceCode, String networkCode,String  appCredential,
                                String  userCredential,Object bodyParam) throws SyncClientException {
        return executeCallIF(regionalismCode, interfaceCode, networkCode,null,appCredential,userCredential,bodyParam);
    }

    /**
     * Only the app credential is sent; userCredential and messageId are null.
     */
    @Override
    public String executeCallIF(String regionalismCode, String interfaceCode, String networkCode,String  appCredential,Object bodyParam) throws SyncClientException {
        return executeCallIF(regionalismCode, interfaceCode, networkCode,null,appCredential,null,bodyParam);
    }

    /**
     * Main call path: lookup, headers, POST, then checks on the status and the code header. The
     * lookup ignores version, because the three-string getServiceAddress passes null.
     */
    @Override
    public String executeCallIF(String regionalismCode,String interfaceCode, String networkCode, String messageId,String userCredential,String appCredential,String deviceCredential,Object bodyParam) throws SyncClientException{
         //1、查询接口地址
        String interfaceUrl = getServiceAddress(regionalismCode,networkCode,interfaceCode);
        // A null or empty URL stops the call before any HTTP work; this exception is thrown
        // outside the try below, so it is not rewrapped.
        if(StringUtils.isEmpty(interfaceUrl)){
            logger.error("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址为空",regionalismCode,interfaceCode,networkCode);
            throw SyncClientException.operateErrorException("行政区划:"+regionalismCode+",接口标识:"+interfaceCode+",网络区划:"+networkCode+",对应的接口地址不存在");
        }

        if (logger.isDebugEnabled()){
            logger.debug("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址:【{}】",regionalismCode,interfaceCode,networkCode,interfaceUrl);
        }
        //2、设置请求Header
        Map<String,String> mapHeader = new HashMap<String, String>();
        // A caller-supplied messageId is kept as given; otherwise a random UUID with its hyphens
        // removed is used, which is 32 hex characters.
        mapHeader.put("messageId", StringUtils.isEmpty(messageId)?UUID.randomUUID().toString().replaceAll("-",""):messageId);
        // Empty credentials are left out of the headers instead of being sent blank.
        if (!StringUtils.isEmpty(appCredential)){
            mapHeader.put("appCredential", appCredential);
        }
        if (!StringUtils.isEmpty(userCredential)){
            mapHeader.put("userCredential", userCredential);
        }
        if (!StringUtils.isEmpty(deviceCredential)){
            mapHeader.put("deviceCredential", deviceCredential);
        }
        if (logger.isDebugEnabled()){
            // A null body is logged as an empty string rather than serialized.
            logger.debug("调用接口>>>url:【{}】,Header:【{}】,param:【{}】",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam));
        }

        // Declared before the try so the catch log can show how far the call got: code stays "" if
        // the failure came before the code header was read, and message is set only when that code
        // is not "0".
        String code = "";
        String message = "";
        String result = "";
        try {
            HttpUtils.PostUtil postUtil = HttpUtils.createPost(interfaceUrl);
            postUtil.addHeader(mapHeader);
            //3、添加请求body
            postUtil.addJsonBody(bodyParam);
            //4、执请求
            HttpUtils.ResponseWrap response = postUtil.execute();
            //5、解析response返回值
            if (response == null){
                logger.error("调用接口失败:返回结果为空,url:【{}】,Header:【{}】,param:【{}】",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam));
                throw SyncClientException.operateErrorException("调用接口无响应");
            }
            // Only exactly 200 is accepted; any other status, 201 and 204 included, counts as a
            // failure.
            if (200 != response.statusCode()) {
                logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回HTTP状态码错误{},",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),response.statusCode());
                throw SyncClientException.operateErrorException("调用接口失败返回statusCode"+response.statusCode());
            }
            // Success at the application level is carried in the "code" response header, not in
            // the body; "0".equals also treats a missing header as failure.
            code = response.getHeaderValue("code");
            if(!"0".equals(code)){
                //返回码不为0，调用失败，其他错误
                message = response.getHeaderValue("message");
                logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回错误状态码code:【{}】,错误消息message:【{}】,",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),code,message);
                throw SyncClientException.operateErrorException(message);
            }
            //获取body返回值
            result = response.getString();
        } catch (Exception e) {
            // This also catches the exceptions thrown inside the try and throws a new one carrying
            // the caught exception's message: the code header's message, the missing response,
            // the HTTP status or the I/O error. The original exception appears only in this log
            // line.
            logger.error("调用接口url:【{}】,Header:【{}】,param:【{}】,resultCode:【{}】,resultMessage:【{}】,result:【{}】异常:",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),code,message,result,e);
            throw SyncClientException.operateErrorException(e.getMessage());
        }

        // On success the full response body is written to the debug log along with the code
        // header.
        if (logger.isDebugEnabled()){
            logger.debug("调用接口<<<url:【{}】,Header:【{}】,param:【{}】,resultCode:【{}】,resultMessage:【{}】,result:【{}】",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),code,message,result);
        }
        return result;
    }

    /**
     * Unlike executeCallIF, no table lookup or empty check is done on interfaceUrl; it is posted
     * to as given.
     */
    @Override
    public String executeCallCustom(String interfaceUrl,String messageId,Object bodyParam) throws SyncClientException{
        if (logger.isDebugEnabled()){
            logger.debug("同步的接口地址:【{}】",interfaceUrl);
        }
        //1、设置请求Header
        Map<String,String> mapHeader = new HashMap<String, String>();
        mapHeader.put("messageId", StringUtils.isEmpty(messageId)? UUID.randomUUID().toString().replaceAll("-",""):messageId);
        // All three credential headers are always put, whatever CredentialUtil returns, where the
        // other paths leave out empty ones.
        mapHeader.put("appCredential", CredentialUtil.getAppCredential());
        mapHeader.put("userCredential", CredentialUtil.getUserCredential());
        mapHeader.put("deviceCredential", CredentialUtil.getDeviceCredential());

        if (logger.isDebugEnabled()){
            logger.debug("调用接口>>>url:【{}】,Header:【{}】,param:【{}】",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam));
        }

        String code = "";
        String message = "";
        String result = "";
        try {
            HttpUtils.PostUtil postUtil = HttpUtils.createPost(interfaceUrl);
            postUtil.addHeader(mapHeader);
            //2、添加请求body
            postUtil.addJsonBody(bodyParam);
            //3、执请求
            HttpUtils.ResponseWrap response = postUtil.execute();

            //4、解析response返回值
            if (response == null){
                logger.error("调用接口失败:返回结果为空,url:【{}】,Header:【{}】,param:【{}】",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam));
                throw SyncClientException.operateErrorException("调用接口无响应");
            }
            // The same status and code-header checks as executeCallIF apply, and each failure is
            // rewrapped by the catch below.
            if (200 != response.statusCode()) {
                logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回HTTP状态码错误{},",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),response.statusCode());
                throw SyncClientException.operateErrorException("调用接口失败返回statusCode"+response.statusCode());
            }
            code = response.getHeaderValue("code");
            if(!"0".equals(code)){
                //返回码不为0，调用失败，其他错误
                message = response.getHeaderValue("message");
                logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回错误状态码code:【{}】,错误消息message:【{}】,",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),code,message);
                throw SyncClientException.operateErrorException(message);
            }
            //获取body返回值
            result = response.getString();
        } catch (Exception e) {
            logger.error("调用接口url:【{}】,Header:【{}】,param:【{}】,resultCode:【{}】,resultMessage:【{}】,result:【{}】异常:",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),code,message,result,e);
            throw SyncClientException.operateErrorException(e.getMessage());
        }

        if (logger.isDebugEnabled()){
            logger.debug("调用接口<<<url:【{}】,Header:【{}】,param:【{}】,resultCode:【{}】,resultMessage:【{}】,result:【{}】",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),code,message,result);
        }

        return result;
    }

    /**
     * Same as the eight-argument executeCallIF, except that part of the looked-up URL can be
     * swapped out before the POST.
     */
    @Override
    public String executeCallIF(String oldInterfaceUri, String interfaceUri,String regionalismCode,String interfaceCode, String networkCode,String messageId,String userCredential, String appCredential,String deviceCredential, Object bodyParam) throws SyncClientException{
        //1、查询接口地址
        String interfaceUrl = getServiceAddress(regionalismCode,networkCode,interfaceCode);
        // The empty check runs on the stored URL before any replacement, so a missing table row
        // still fails here.
        if(StringUtils.isEmpty(interfaceUrl)){
            logger.error("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址为空",regionalismCode,interfaceCode,networkCode);
            throw SyncClientException.operateErrorException("行政区划:"+regionalismCode+",接口标识:"+interfaceCode+",网络区划:"+networkCode+",对应的接口地址不存在");
        }

        if (logger.isDebugEnabled()){
            logger.debug("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址:【{}】",regionalismCode,interfaceCode,networkCode,interfaceUrl);
        }
        //2、替换接口地址
        if (!StringUtils.isEmpty(interfaceUri) && !StringUtils.isEmpty(oldInterfaceUri)){
            if (logger.isDebugEnabled()){
                logger.debug("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址:【{}】替换oldInterfaceUri【{}】,interfaceUri【{}】",regionalismCode,interfaceCode,networkCode,interfaceUrl,oldInterfaceUri,interfaceUri);
            }
            interfaceUrl=interfaceUrl.replace(oldInterfaceUri,interfaceUri);
        }
        // Logs the final URL after any replacement; this is the one that gets posted to.
        if (logger.isDebugEnabled()){
            logger.debug("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址:【{}】",regionalismCode,interfaceCode,networkCode,interfaceUrl);
        }
        //3、设置请求Header
        Map<String,String> mapHeader = new HashMap<String, String>();
        // Header building matches the eight-argument overload: a generated id when none is given,
        // and only non-empty credentials.
        mapHeader.put("messageId", StringUtils.isEmpty(messageId)?UUID.randomUUID().toString().replaceAll("-",""):messageId);
        if (!StringUtils.isEmpty(appCredential)){
            mapHeader.put("appCredential", appCredential);
        }
        if (!StringUtils.isEmpty(userCredential)){
            mapHeader.put("userCredential", userCredential);
        }
        if (!StringUtils.isEmpty(deviceCredential)){
            mapHeader.put("deviceCredential", deviceCredential);
        }
        if (logger.isDebugEnabled()){
            logger.debug("调用接口>>>url:【{}】,Header:【{}】,param:【{}】",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam));
        }

        String code = "";
        String message = "";
        String result = "";
        try {
            HttpUtils.PostUtil postUtil = HttpUtils.createPost(interfaceUrl);
            postUtil.addHeader(mapHeader);
            //4、添加请求body
            postUtil.addJsonBody(bodyParam);
            //5、执请求
            HttpUtils.ResponseWrap response = postUtil.execute();
            //6、解析response返回值
            if (response == null){
                logger.error("调用接口失败:返回结果为空,url:【{}】,Header:【{}】,param:【{}】",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam));
                throw SyncClientException.operateErrorException("调用接口无响应");
            }
            // Failures after the replacement are logged with the rewritten URL, not the stored
            // one.
            if (200 != response.statusCode()) {
                logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回HTTP状态码错误{},",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),response.statusCode());
                throw SyncClientException.operateErrorException("调用接口失败返回statusCode"+response.statusCode());
            }
            code = response.getHeaderValue("code");
            if(!"0".equals(code)){
                //返回码不为0，调用失败，其他错误
                message = response.getHeaderValue("message");
                logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回错误状态码code:【{}】,错误消息message:【{}】,",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),code,message);
                throw SyncClientException.operateErrorException(message);
            }
            //获取body返回值
            result = response.getString();
        } catch (Exception e) {
            logger.error("调用接口url:【{}】,Header:【{}】,param:【{}】,resultCode:【{}】,resultMessage:【{}】,result:【{}】异常:",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),code,message,result,e);
            throw SyncClientException.operateErrorException(e.getMessage());
        }

        if (logger.isDebugEnabled()){
            logger.debug("调用接口<<<url:【{}】,Header:【{}】,param:【{}】,resultCode:【{}】,resultMessage:【{}】,result:【{}】",interfaceUrl, headerForLog(mapHeader),Objects.isNull(bodyParam)?"":JSON.toJSONString(bodyParam),code,message,result);
        }
        return result;
    }

    //日志输出用的请求头，凭证值不输出原文
    private static String headerForLog(Map<String,String> mapHeader){
        // Masks a copy so the real header map, which is sent with the request, keeps its
        // credential values.
        Map<String,String> logHeader = new HashMap<String, String>(mapHeader);
        // Only these three keys are masked and messageId stays readable; keys that are absent are
        // not added, so the log still shows which credentials were sent.
        for (String key : new String[]{"appCredential", "userCredential", "deviceCredential"}){
            if (logHeader.containsKey(key)){
                logHeader.put(key, "******");
            }
        }
        // The masked map is serialized with fastjson, so it appears as a JSON object in the log
        // line.
        return JSON.toJSONString(logHeader);
    }
}
