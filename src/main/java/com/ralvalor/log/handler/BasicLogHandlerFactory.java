/*
 * Collects every BasicLogSaveHandler bean except AdminBasicLogSaveHandler when the Spring context
 * is set, and passes each log record to all of them. Spring calls setApplicationContext before
 * afterPropertiesSet, so the handler list exists before log consumption and clearing start through
 * BasicLogCacheService. That start happens only when log.switch is exactly "on".
 */
package com.ralvalor.log.handler;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.service.BasicLogCacheService;
import com.ralvalor.sync.bean.common.Consts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class BasicLogHandlerFactory implements ApplicationContextAware, InitializingBean{
	private static final Logger logger = LoggerFactory.getLogger(BasicLogHandlerFactory.class);

	@Autowired
	private BasicLogCacheService basicLogCacheService;

	@Autowired
	private Environment environment;

	private List<BasicLogSaveHandler> listLogHandler = null;


	/**
	 * True when at least one handler other than AdminBasicLogSaveHandler was found, and false
	 * before the context is set.
	 */
	public boolean existExcludeAdminLogHandler() {
		return null != listLogHandler && listLogHandler.size() > 0;
	}


	public void handlerLog(LogCacheBean logCacheBean) {

		if (null == listLogHandler || listLogHandler.isEmpty()) {
			return;
		}
		// Handlers run in the iteration order of the map from getBeansOfType, and an exception
		// from one stops the rest.
		for (BasicLogSaveHandler logSaveHandler : listLogHandler) {
			logSaveHandler.saveLog(logCacheBean);
		}

	}

	/**
	 * 设置spring上下文，可通过上下文获取spring管理的bean
	 */
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		Map<String, BasicLogSaveHandler> logHandlerMap = context.getBeansOfType(BasicLogSaveHandler.class);
		listLogHandler = new ArrayList<BasicLogSaveHandler>();
		logger.info("日志处理类:【{}】",JSON.toJSONString(logHandlerMap));
		for (BasicLogSaveHandler logSaveHandler : logHandlerMap.values()) {
			if (logSaveHandler instanceof AdminBasicLogSaveHandler) {
				continue;
			}
			listLogHandler.add(logSaveHandler);
		}
		// Also stored in the static Consts.applicationContext field for code that reads the
		// context from there.
		Consts.applicationContext = context;
	}
	/**
	 * 在bean的属性设置完后执行，日志开关开启时启动日志消费和日志清除
	 */
	public void afterPropertiesSet() throws Exception {

		String logSwitch = environment.getProperty("log.switch", "off");
		logger.info("日志处理类logSwitch:【{}】", logSwitch);
		if ("on".equals(logSwitch)) {
			basicLogCacheService.consumeLog();

			basicLogCacheService.clearLog();
		}
	}

}
