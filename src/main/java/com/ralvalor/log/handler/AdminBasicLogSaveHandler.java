/*
 * Writes one system operation log record into t_sys_log with a single parameterised insert.
 * saveLog first reads four configuration switches and nulls the request header, request body,
 * response header and response body on the passed bean unless the matching switch is exactly "on".
 * It then binds the bean's fields in column order and runs the insert through BasicSyncCommonDao,
 * inside a transaction that rolls back on any exception.
 */
package com.ralvalor.log.handler;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.sync.dao.BasicSyncCommonDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under an explicit bean name, but BasicLogHandlerFactory skips this class by type when
 * collecting save handlers, so handlerLog never calls it.
 */
@Component("basicLogSaveHandler_1")
public class AdminBasicLogSaveHandler implements BasicLogSaveHandler{
	private static final Logger logger = LoggerFactory.getLogger(AdminBasicLogSaveHandler.class);

	@Autowired
	private Environment environment;


	/**
	 * Lists 23 columns and 23 placeholders, and the argument array in saveLog must keep exactly
	 * this order.
	 */
	private static final String INSERT_SQL = "insert into t_sys_log (id, client_type, log_type, operate_type, log_content, "
			+ "user_id, user_code, user_name, ip, request_method, request_url, "
			+ "request_type, request_header, request_body, response_header, response_body, "
			+ "cost_time, status, error_msg, create_by, create_time, update_by, update_time) VALUES ("
			+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	@Autowired
	private BasicSyncCommonDao basicSyncCommonDao;

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void saveLog(LogCacheBean logCacheBean) {
		if (logger.isDebugEnabled()) {
			logger.debug("保存系统操作日志:LogCacheBean:【{}】",JSON.toJSONString(logCacheBean));
		}
		// 请求头、请求体、响应头、响应体按各自开关决定是否保存

		String reqHeaderSwitch = environment.getProperty("log.req.header.switch", "off");
		String reqBodySwitch = environment.getProperty("log.req.body.switch", "off");
		String resHeaderSwitch = environment.getProperty("log.res.header.switch", "off");
		String resBodySwitch = environment.getProperty("log.res.body.switch", "off");
		// Only the exact lowercase value "on" keeps a payload; a missing key falls back to "off",
		// and values such as "ON" or "true" also drop it. The caller's bean itself is modified.
		if (!"on".equals(reqHeaderSwitch)) {
			logCacheBean.setRequestHeader(null);
		}
		if (!"on".equals(reqBodySwitch)) {
			logCacheBean.setRequestBody(null);
		}
		if (!"on".equals(resHeaderSwitch)) {
			logCacheBean.setResponseHeader(null);
		}
		if (!"on".equals(resBodySwitch)) {
			logCacheBean.setResponseBody(null);
		}
		basicSyncCommonDao.updateBySql(INSERT_SQL, new Object[]{logCacheBean.getId(), logCacheBean.getClientType(), logCacheBean.getLogType(), logCacheBean.getOperateType(), logCacheBean.getLogContent(),
				logCacheBean.getUserId(), logCacheBean.getUserCode(), logCacheBean.getUserName(), logCacheBean.getIp(), logCacheBean.getRequestMethod(),
				logCacheBean.getRequestUrl(), logCacheBean.getRequestType(), logCacheBean.getRequestHeader(), logCacheBean.getRequestBody(), logCacheBean.getResponseHeader(),
				logCacheBean.getResponseBody(), logCacheBean.getCostTime(), logCacheBean.getStatus(), logCacheBean.getErrorMsg(), logCacheBean.getCreateBy(), logCacheBean.getCreateTime(),
				logCacheBean.getUpdateBy(), logCacheBean.getUpdateTime()});

	}

}
