/*
 * At bean initialization, sends the platform info to centralized control and then calls doHandler
 * on every AbstractSmcsHandler bean. If the platform push throws, afterPropertiesSet throws, no
 * handler is scheduled, and Spring fails to create this bean.
 */
package com.ralvalor.smcs.handler;

import com.ralvalor.smcs.service.impl.XdjaBasicPullSmcsServiceImpl;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

/**
 * Starts after ExecuteScheduleSyncHandler, which creates the tables the platform info is kept in.
 */
@Component
@DependsOn("executeScheduleSyncHandler")
public class ExecuteScheduleSmcsHandler implements InitializingBean {
    private static final Logger logger = LoggerFactory.getLogger(ExecuteScheduleSmcsHandler.class);

    @Autowired
    private Map<String, AbstractSmcsHandler> smcsHandlers;
    @Autowired
    private XdjaBasicPullSmcsServiceImpl xdjaBasicPullSmcsService;

    public void run() {
        // Every handler is offered the executor; those whose switch is "off" or whose system code
        // differs return without scheduling anything.
        for (AbstractSmcsHandler smcsHandler : smcsHandlers.values()) {
            smcsHandler.doHandler();
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        xdjaBasicPullSmcsService.platformInfoToSmcs();
        run();
    }

}
