/*
 * A Spring component that, once the application context is set, publishes it to
 * Consts.applicationContext and loads the HTTP timeout settings into Consts. It also works out
 * this application's system code from configuration.
 */
package com.ralvalor.common;

import com.ralvalor.sync.bean.common.Consts;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 描述： 系统初始
 */
@Component
public class BasicSystemInitUtil implements ApplicationContextAware {

    @Autowired
    private Environment environment;

    /**
     * 获取系统的编号
     */
    public String getSystemCode(){
        // Looks up spring.application.name first, then project.name, then falls back to
        // Const.uaaCode; StringUtils.isEmpty treats both null and "" as missing.
        String systemCode = environment.getProperty("spring.application.name");
        if (StringUtils.isEmpty(systemCode)){
            systemCode = environment.getProperty("project.name");
            if (StringUtils.isEmpty(systemCode)){
                systemCode = Const.uaaCode;
            }
        }
        return systemCode;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

        // The context is stored before the timeouts are read, so static helpers such as
        // BisRedisUtil.getStringRedisTemplate can look up beans through it.
        Consts.applicationContext = applicationContext;

        //读取http超时配置
        Environment env =  applicationContext.getBean(Environment.class);
        if (null != env){
            // The defaults of 60000 and 120000 apply when a property is absent; a non-numeric
            // value makes parseInt throw NumberFormatException out of this callback.
            String syncConnectTimeout =  env.getProperty("http.connectTimeout", "60000") ;
            String syncSocketTimeout = env.getProperty("http.socketTimeout", "120000");

            Consts.connectTimeout = Integer.parseInt(syncConnectTimeout);
            Consts.socketTimeout = Integer.parseInt(syncSocketTimeout);
        }
    }
}
