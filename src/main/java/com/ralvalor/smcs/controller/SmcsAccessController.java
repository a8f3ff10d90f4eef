/*
 * Serves one HTTP endpoint that reads a JSON body, passes three of its values to the platform-info
 * update service and writes a success or failure response through the inherited LogBaseController
 * helpers.
 */
package com.ralvalor.smcs.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralvalor.log.controller.LogBaseController;
import com.ralvalor.log.enums.LogStatus;
import com.ralvalor.smcs.service.impl.XdjaBasicPullSmcsServiceImpl;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class SmcsAccessController extends LogBaseController {

    private static final Logger logger = LoggerFactory.getLogger(SmcsAccessController.class);

    @Autowired
    private XdjaBasicPullSmcsServiceImpl basicPullSmcsService;

    /**
     * 上级接口：审计注册信息
     * @param request
     * @param response
     */
    @RequestMapping(value = {"/v1/scms/updateRegisterInfo","/v1/scms/updateRegisterInfo.do"})
    public void updateRegisterInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {

        // Reading and parsing run before the try block, so an IOException or a JSON parse error
        // leaves the method instead of producing the fail response.
        String requestJson = IOUtils.toString(request.getInputStream(), "utf-8");
        Map<String,String> condition = JSON.parseObject(requestJson,new TypeReference<Map<String,String>>(){});

        try {
            // A key missing from the body arrives as null. Exceptions from the update are logged
            // by message only and answered with LogStatus.FAIL's code and the exception message.
            basicPullSmcsService.updatePlatformInfo(condition.get("devOrg"),condition.get("contactPerson"),condition.get("contactPhone"));
            super.writeAndFlushSuccessResponse(request,response);
        }  catch (Exception ex) {
            logger.error(ex.getMessage());
            super.writeAndFlushFailResponse(request, response, LogStatus.FAIL.getCode(), ex.getMessage());
        }
    }

}
