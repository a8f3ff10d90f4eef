/*
 * Lets static callers reach Spring beans: after the container builds this component and runs init,
 * the static field holds it so pullPlatformInfo can use the injected service, while getSystemCode
 * reads the application name from the Environment.
 */
package com.ralvalor.sync.util;

import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.service.BasicPullSmcsService;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class SmcsPlatformUtil {
    public static SmcsPlatformUtil platformUtil;
    @Autowired
    private BasicPullSmcsService basicPullSmcsService;
    // Exposes the Spring-managed instance to the static helpers below
    @PostConstruct
    public void init() {
        platformUtil = this;
        platformUtil.basicPullSmcsService = this.basicPullSmcsService;
    }

    public static void pullPlatformInfo(){
       // Throws NullPointerException if called before Spring has run init, because platformUtil is
       // still null.
       platformUtil.basicPullSmcsService.platformInfoToSmcs();
    }

    public static String getSystemCode(){
        Environment environment = Consts.applicationContext.getBean(Environment.class);
        // Returns an empty string when spring.application.name is unset.
        return environment.getProperty("spring.application.name","");
    }
}
