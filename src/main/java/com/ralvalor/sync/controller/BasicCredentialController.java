/*
 * Exposes two HTTP endpoints that look up an app or a person through the sync services and return
 * a generated credential. Each endpoint loads the record first. If nothing is found, it replies
 * through the inherited failure writer with code -1 and returns early. Otherwise it passes the
 * record to CredentialUtil and writes a one-entry map through the inherited success writer, which
 * is why both methods return void.
 */
package com.ralvalor.sync.controller;

import com.ralvalor.log.controller.LogBaseController;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncPerson;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.service.BasicSyncAppService;
import com.ralvalor.sync.service.BasicSyncPersonService;
import com.ralvalor.sync.util.CredentialUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户、应用凭证
 */
@RestController
public class BasicCredentialController extends LogBaseController {

    private static final Logger log = LoggerFactory
            .getLogger(BasicCredentialController.class);

    @Autowired
    private BasicSyncAppService basicSyncAppService;
    @Autowired
    private BasicSyncPersonService basicSyncPersonService;

    /**
     * 生成应用凭证
     * @param appId 应用id
     * @param appRegionalismCode 所属区划
     */
    @RequestMapping("/admin/v1/public/createAppCredential")
    public void createAppCredential(String appId, String appRegionalismCode) {

        if (log.isDebugEnabled()) {
            log.debug("创建应用凭证>>>appId：【{}】, appRegionalismCode：【{}】", appId, appRegionalismCode);
        }
        // Both parameters are passed on as received; a request parameter that is left out binds as
        // null.
        SyncApp syncApp = basicSyncAppService.querySyncAppById(appId, appRegionalismCode);
        if (null == syncApp) {
            log.error("创建应用凭证>>>appId：【{}】, appRegionalismCode：【{}】,应用信息不存在", appId, appRegionalismCode);
            super.writeAndFlushFailResponse(-1, "应用信息不存在");
            return;
        }
        String appCredential = CredentialUtil.getAppCredential(syncApp);
        if (log.isDebugEnabled()) {
            log.debug("创建应用凭证<<<appId：【{}】, appRegionalismCode：【{}】", appId, appRegionalismCode);
        }
        Map<String, String> map = new HashMap<String,String>();
        // The key matches Consts.APP_CREDENTIAL but is written as a literal, so renaming the
        // constant does not change this response.
        map.put("appCredential", appCredential);
        super.writeAndFlushSuccessResponse(map);
    }

    /**
     * 生成用户凭证
     * @param userId 用户id
     * @param personCode 人员编码
     */
    @RequestMapping("/admin/v1/public/createUserCredential")
    public void createUserCredential(String userId, String personCode) {

        if (log.isDebugEnabled()) {
            log.debug("创建用户凭证>>>userId：【{}】, personCode：【{}】", userId, personCode);
        }
        SyncPerson syncPerson = null;
        // The two lookups are not exclusive: when both userId and personCode are non-empty, the
        // personCode result always replaces the id result.
        if(!StringUtils.isEmpty(userId)) {
            syncPerson = basicSyncPersonService.querySyncPersonById(userId);
        }
        if(!StringUtils.isEmpty(personCode)) {
            syncPerson = basicSyncPersonService.querySyncPersonByCode(personCode);
        }
        // syncPerson is still null when both inputs are empty, so a request with neither parameter
        // gets the failure response.
        if (null == syncPerson) {
            log.error("创建用户凭证>>>userId：【{}】, personCode：【{}】,用户信息不存在", userId, personCode);
            super.writeAndFlushFailResponse(-1, "人员信息不存在");
            return;
        }
        // The credential uses this node's own region code, not one taken from the person record or
        // the request.
        String regionalismCode = Consts.local_regionalismCode;
        String userCredential = CredentialUtil.getUserCredential(regionalismCode, syncPerson);
        if (log.isDebugEnabled()) {
            log.debug("创建用户凭证<<<userId：【{}】,  personCode：【{}】", userId, personCode);
        }
        Map<String, String> map = new HashMap<String,String>();
        // The literal key matches Consts.USER_CREDENTIAL, but the two are not linked.
        map.put("userCredential", userCredential);
        super.writeAndFlushSuccessResponse(map);
    }
}
