/*
 * Calls other configured HTTP interfaces by POSTing a JSON body and returning the response text.
 * The target URL is either passed in directly or looked up through the injected interface service
 * from a regionalism code, network code and interface code, and a missing URL fails before any
 * request. The request steps build a header map with a message id (generated when none is given)
 * plus whichever credentials are non-empty, then send the POST through HttpUtils. The response is
 * then checked in order: null response, HTTP status other than 200, and a "code" response header
 * other than "0". Each failed check logs and throws RoamException, and only a call that passes
 * every check returns the body string.
 */
package com.ralvalor.sync.service.impl;

import com.alibaba.fastjson.JSON;
import com.ralvalor.sync.exception.RoamException;
import com.ralvalor.sync.exception.RoamExceptionCodeEnum;
import com.ralvalor.sync.service.BasicSyncServiceInterfaceService;
import com.ralvalor.sync.service.InterfaceSvcCallService;
import com.ralvalor.sync.util.HttpUtils;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * @Description 调用自表内其他接口service处理
 */
@Service
public class InterfaceSvcCallServiceImpl implements InterfaceSvcCallService {

	/**
	 * Shared by all calls; debug output that serializes headers and body to JSON is guarded by
	 * isDebugEnabled so that work is skipped when debug is off.
	 */
	private static final Logger logger = LoggerFactory.getLogger(InterfaceSvcCallServiceImpl.class);
	
	/**
	 * Source of interface addresses; every region-based entry point depends on it through
	 * getInterfaceUrl.
	 */
	@Autowired
	private BasicSyncServiceInterfaceService syncServiceInterfaceService;


	/**
	 * Resolves the target URL for a region, network and interface triple, and throws RoamException
	 * with the PARAM_FAILED code when the lookup gives null or an empty string, so no request is
	 * sent to a blank address.
	 */
	private String getInterfaceUrl(String regionalismCode, String networkCode, String interfaceCode) {
		
		// The lookup takes interfaceCode before networkCode, unlike this method's own parameter
		// order; keep the arguments in this order when editing.
		String interfaceUrl = this.syncServiceInterfaceService.queryInterfaceUrl(regionalismCode, interfaceCode, networkCode);
		
		if (StringUtils.isEmpty(interfaceUrl)) {
			
			logger.error("regionalismCode：【{}】, interfaceCode:【{}】, networkCode:【{}】对应的接口地址为空", regionalismCode, interfaceCode, networkCode);
			
			throw new RoamException(RoamExceptionCodeEnum.PARAM_FAILED.getCode(), "接口地址不存在");
		}
		
		return interfaceUrl;
	}

	/**
	 * @描述：执行接口调用 
	 */
	@Override
	public String execute(
			String regionalismCode,
			String networkCode, 
			String interfaceCode, 
			String messageId,
			String appCredential,
			String userCredential,
			Object bodyParam)
			throws RoamException {
		// Resolves the URL first, so an unknown interface fails before headers are built; no
		// device credential is sent on this path.
		String interfaceUrl = getInterfaceUrl(regionalismCode, networkCode, interfaceCode);
		return executeCall(interfaceUrl, messageId, appCredential, userCredential, bodyParam);
		
	}
	
	/**
	 * Convenience overload that generates a fresh message id and delegates to the full execute, so
	 * each call here gets its own id.
	 */
	@Override
	public String execute(
			String regionalismCode,
			String networkCode,
			String interfaceCode, 
			String appCredential,
			String userCredential,
			Object bodyParam)
			throws RoamException {
		
		String messageId = IdGeneratorUtil.nextUUID();
		
		return execute(regionalismCode, networkCode, interfaceCode, messageId, appCredential, userCredential, bodyParam);
	}
	
	@Override
	public String execute(
			String regionalismCode,
			String networkCode,
			String interfaceCode, 
			String appCredential,
			Object bodyParam)
			throws RoamException {
		
		// Same as the overload above, but it also passes a null user credential, so the
		// userCredential header is left out.
		String messageId = IdGeneratorUtil.nextUUID();
		
		return execute(regionalismCode, networkCode, interfaceCode, messageId, appCredential, null, bodyParam);
	}

	/**
	 * Delegates with a null device credential, which leaves the deviceCredential header out.
	 */
	public String executeCall(String interfaceUrl, String messageId, String appCredential, String userCredential,Object bodyParam) throws RoamException {
		return executeCall(interfaceUrl,messageId,appCredential,userCredential,null,bodyParam);
	}

	/**
	 * Core request path for a known URL. It returns the response body only when a response exists,
	 * the HTTP status is exactly 200 and the "code" header equals "0"; every other outcome throws
	 * RoamException, and a transport failure is rethrown unchanged after logging.
	 */
	public String executeCall(String interfaceUrl, String messageId, String appCredential, String userCredential,String deviceCredential,Object bodyParam) throws RoamException {

		Map<String, String> mapHeader = new HashMap<String, String>();
		// An empty or null messageId is replaced with a new UUID, so this header is always
		// present.
		mapHeader.put("messageId", StringUtils.isEmpty(messageId) ? IdGeneratorUtil.nextUUID() : messageId);
		// Credentials are added only when non-empty, so an empty string is treated the same as an
		// absent one.
		if (!StringUtils.isEmpty(appCredential)) {
			
			mapHeader.put("appCredential", appCredential);
		}
		
		if (!StringUtils.isEmpty(userCredential)) {

			mapHeader.put("userCredential", userCredential);
		}
		if(!StringUtils.isEmpty(deviceCredential)){
			mapHeader.put("deviceCredential",deviceCredential);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("调用接口>>>url:【{}】,Header:【{}】,param:【{}】", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam));
		}

		HttpUtils.ResponseWrap responseWrap = null;

		try {

			responseWrap = HttpUtils.createPost(interfaceUrl)
					.addHeader(mapHeader)
					.addJsonBody(bodyParam)
					.execute();
		}
		catch (Exception e) {

			logger.error("调用接口失败:返回结果为空,url:【{}】,Header:【{}】,param:【{}】", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam));

			// The original exception propagates, so the caller sees the real transport failure
			// rather than a wrapped one.
			throw e;
		}

		String code = "";
		String message = "";

		if (responseWrap == null) {

			logger.error("调用接口失败:返回结果为空,url:【{}】,Header:【{}】,param:【{}】", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam));

			throw new RoamException(RoamExceptionCodeEnum.RES_EMPTY.getCode(), RoamExceptionCodeEnum.RES_EMPTY.getMessage());
		}

		// Only 200 counts as success, so other 2xx codes such as 204 also throw, and the HTTP
		// status becomes the exception code.
		if (200 != responseWrap.statusCode()) {

			logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回HTTP状态码错误{},", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), responseWrap.statusCode());

			throw new RoamException(responseWrap.statusCode(), "返回HTTP状态码错误," + responseWrap.statusCode());
		}

		// The business result is read from response headers, not from the body.
		code = responseWrap.getHeaderValue("code");
		message = responseWrap.getHeaderValue("message");

		// A missing "code" header gives null, which also fails this check and is reported as a
		// business error.
		if (!"0".equals(code)) {

			// The message header is used raw here, and the whole string is URL-decoded only when
			// the exception is built.
			String errorMsg = "返回业务错误状态码:" + code + "," + "错误消息：" + responseWrap.getHeaderValue("message");

			logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回code:【{}】,message:【{}】,", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), code, null != message ? URLDecoder.decode(message) : null);

			// Fallback for a code that is not numeric. For code "1003" the exception code is 1003,
			// while for "E01" or a null header parseInt throws and the code stays -1.
			int errorCode = -1;

			try {

				errorCode = Integer.parseInt(code);
			}
			catch (Exception e) {
				
				logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回code:【{}】,message:【{}】,", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), code, null != message ? URLDecoder.decode(message) : null);
			}

			// URLDecoder.decode turns percent escapes into characters and '+' into spaces, so a
			// message sent as "a+b%2Cc" ends up as "a b,c".
			throw new RoamException(errorCode, URLDecoder.decode(errorMsg));
		}

		// The body is read only after all checks pass, so the body of a failed response is never
		// returned.
		String result = responseWrap.getString();

		if (logger.isDebugEnabled()) {
			logger.debug("调用接口<<<url:【{}】,Header:【{}】,param:【{}】,resultCode:【{}】,resultMessage:【{}】,result:【{}】", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), code, null != message ? URLDecoder.decode(message) : null, result);
		}

		return result;
	}

	/**
	 * Region-based variant that also carries a device credential. It resolves the URL through
	 * getInterfaceUrl, then runs the same header, send and check steps as the URL-based
	 * executeCall, written out inline, so a change to those checks has to be repeated here to keep
	 * both paths alike.
	 */
	@Override
	public String executeCall(
			String regionalismCode,
			String networkCode,
			String interfaceCode,
			String messageId,
			String appCredential,
			String userCredential,
			String deviceCredential,

			Object bodyParam) 
			throws RoamException {

		String interfaceUrl = getInterfaceUrl(regionalismCode, networkCode, interfaceCode);

		Map<String, String> mapHeader = new HashMap<String, String>();
		// Same messageId rule as the URL-based path: an empty value means a new UUID.
		mapHeader.put("messageId", StringUtils.isEmpty(messageId) ? IdGeneratorUtil.nextUUID() : messageId);
		if (!StringUtils.isEmpty(appCredential)) {

			mapHeader.put("appCredential", appCredential);
		}

		if (!StringUtils.isEmpty(userCredential)) {

			mapHeader.put("userCredential", userCredential);
		}
		if(!StringUtils.isEmpty(deviceCredential)){
			mapHeader.put("deviceCredential",deviceCredential);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("调用接口>>>url:【{}】,Header:【{}】,param:【{}】", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam));
		}

		HttpUtils.ResponseWrap responseWrap = null;

		try {

			responseWrap = HttpUtils.createPost(interfaceUrl)
					.addHeader(mapHeader)
					.addJsonBody(bodyParam)
					.execute();
		}
		catch (Exception e) {

			logger.error("调用接口失败:返回结果为空,url:【{}】,Header:【{}】,param:【{}】", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam));

			throw e;
		}

		String code = "";
		String message = "";

		if (responseWrap == null) {

			logger.error("调用接口失败:返回结果为空,url:【{}】,Header:【{}】,param:【{}】", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam));

			throw new RoamException(RoamExceptionCodeEnum.RES_EMPTY.getCode(), RoamExceptionCodeEnum.RES_EMPTY.getMessage());
		}

		// Same rule as before: a non-200 status throws, with the status as the exception code.
		if (200 != responseWrap.statusCode()) {

			logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回HTTP状态码错误{},", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), responseWrap.statusCode());

			throw new RoamException(responseWrap.statusCode(), "返回HTTP状态码错误," + responseWrap.statusCode());
		}

		code = responseWrap.getHeaderValue("code");
		message = responseWrap.getHeaderValue("message");

		if (!"0".equals(code)) {

			String errorMsg = "返回业务错误状态码:" + code + "," + "错误消息：" + responseWrap.getHeaderValue("message");

			logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回code:【{}】,message:【{}】,", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), code, null != message ? URLDecoder.decode(message) : null);

			int errorCode = -1;

			try {

				// As in the URL-based path, a non-numeric or null code leaves the exception code
				// at -1.
				errorCode = Integer.parseInt(code);
			}
			catch (Exception e) {

				logger.error("调用接口失败url:【{}】,Header:【{}】,param:【{}】,:返回code:【{}】,message:【{}】,", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), code, null != message ? URLDecoder.decode(message) : null);
			}

			throw new RoamException(errorCode, URLDecoder.decode(errorMsg));
		}

		String result = responseWrap.getString();

		if (logger.isDebugEnabled()) {
			logger.debug("调用接口<<<url:【{}】,Header:【{}】,param:【{}】,resultCode:【{}】,resultMessage:【{}】,result:【{}】", interfaceUrl, JSON.toJSONString(mapHeader), Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), code, null != message ? URLDecoder.decode(message) : null, result);
		}

		return result;
	}
	/**
	 * Sends only the JSON body with no headers at all, so no messageId or credentials reach the
	 * target; the response checks match the other paths.
	 */
	@Override
	public String executeCall(String interfaceUrl, Object bodyParam) {

		// An empty URL is reported with the RES_EMPTY code here, not with PARAM_FAILED as in
		// getInterfaceUrl.
		if (StringUtils.isEmpty(interfaceUrl)) {
			logger.error("接口地址为空");
			throw new RoamException(RoamExceptionCodeEnum.RES_EMPTY.getCode(), RoamExceptionCodeEnum.RES_EMPTY.getMessage());
		}

		// Unlike the other paths, this logs the outgoing request at info level and always
		// serializes the body.
		if (logger.isInfoEnabled()) {
			logger.info("调用接口url:【{}】, param:【{}】>>>", interfaceUrl, JSON.toJSONString(bodyParam));
		}

		HttpUtils.ResponseWrap responseWrap = null;

		try {

			responseWrap = HttpUtils.createPost(interfaceUrl)
					.addJsonBody(bodyParam)
					.execute();
		}
		catch (Exception e) {

			logger.error("调用接口失败:返回结果为空,url:【{}】,,param:【{}】", interfaceUrl, Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam));

			throw e;
		}

		String code = "";
		String message = "";

		if (responseWrap == null) {

			logger.error("调用接口失败:返回结果为空,url:【{}】,param:【{}】", interfaceUrl, Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam));

			throw new RoamException(RoamExceptionCodeEnum.RES_EMPTY.getCode(), RoamExceptionCodeEnum.RES_EMPTY.getMessage());
		}

		if (200 != responseWrap.statusCode()) {

			logger.error("调用接口失败url:【{}】,param:【{}】,:返回HTTP状态码错误{},", interfaceUrl, Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), responseWrap.statusCode());

			throw new RoamException(responseWrap.statusCode(), "返回HTTP状态码错误," + responseWrap.statusCode());
		}

		code = responseWrap.getHeaderValue("code");
		message = responseWrap.getHeaderValue("message");

		if (!"0".equals(code)) {

			String errorMsg = "返回业务错误状态码:" + code + "," + "错误消息：" + responseWrap.getHeaderValue("message");

			logger.error("调用接口失败url:【{}】,param:【{}】,:返回code:【{}】,message:【{}】,", interfaceUrl, Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), code, null != message ? URLDecoder.decode(message) : null);

			int errorCode = -1;

			try {

				// Same fallback: a non-numeric or null code leaves the exception code at -1.
				errorCode = Integer.parseInt(code);
			}
			catch (Exception e) {

				logger.error("调用接口失败url:【{}】,param:【{}】,:返回code:【{}】,message:【{}】,", interfaceUrl, Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), code, null != message ? URLDecoder.decode(message) : null);
			}

			throw new RoamException(errorCode, URLDecoder.decode(errorMsg));
		}

		String result = responseWrap.getString();

		if (logger.isDebugEnabled()) {

            logger.debug("调用接口<<<url:【{}】,param:【{}】,resultCode:【{}】,resultMessage:【{}】,result:【{}】", interfaceUrl, Objects.isNull(bodyParam) ? "" : JSON.toJSONString(bodyParam), code, null != message ? URLDecoder.decode(message) : null, result);
		}

		// Returns the raw response text, and callers parse it themselves.
		return result;
	}
}
