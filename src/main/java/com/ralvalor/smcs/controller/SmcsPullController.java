/*
 * Exposes an endpoint that runs an immediate report to centralized control on the request thread,
 * separate from the scheduled runs that ExecuteScheduleSmcsHandler starts at startup.
 */
package com.ralvalor.smcs.controller;

import com.ralvalor.log.controller.LogBaseController;
import com.ralvalor.smcs.handler.AbstractSmcsHandler;
import com.ralvalor.smcs.util.SmcsPlatformUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SmcsPullController extends LogBaseController {
    private static final Logger logger = LoggerFactory.getLogger(SmcsPullController.class);

    @Autowired
    private Map<String, AbstractSmcsHandler> smcsHandlers;

    @Autowired
    private SmcsPlatformUtil smcsPlatformUtil;

    @RequestMapping(value = "/v1/smcs/pull")
    @ResponseBody
    public void pullSmcs() throws Exception {
        // Spring fills the map with every AbstractSmcsHandler bean keyed by bean name. Only
        // handlers whose pool name equals the system code run, so for "uas" two handlers run in
        // turn.
        for (AbstractSmcsHandler smcsHandler : smcsHandlers.values()) {
            if (smcsHandler.getPoolName().equals(smcsPlatformUtil.getSystemCode())) {
                smcsHandler.doPullHandler();
            }
        }

    }
}
