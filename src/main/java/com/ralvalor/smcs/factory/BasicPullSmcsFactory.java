/*
 * Chooses the reporting implementation on each call: Spring fills the map with every
 * BasicPullSmcsService bean keyed by bean name, and the smcs.factory property, passed through
 * Consts, picks the key.
 */
package com.ralvalor.smcs.factory;

import com.ralvalor.smcs.service.BasicPullSmcsService;
import com.ralvalor.sync.bean.common.Consts;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class BasicPullSmcsFactory {
	private static final Logger logger = LoggerFactory.getLogger(BasicPullSmcsFactory.class);
	
	@Autowired
	private Map<String, BasicPullSmcsService> mapBasicPullSmcsService;
	
	@Autowired
	private Environment environment;
	
	public BasicPullSmcsService getBasicPullSmcsService() {
		//根据配置的厂商选择上报实现
		String smcsFactory = environment.getProperty("smcs.factory", "xdja");
		// Returns null when no bean is registered under the mapped name.
		return mapBasicPullSmcsService.get(Consts.getSmcsServiceBeanName(smcsFactory));
	} 
}
