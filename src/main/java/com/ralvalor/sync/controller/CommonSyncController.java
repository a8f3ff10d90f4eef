/*
 * Maps HTTP paths under /common/sync to manual triggers of the sync handlers. Each endpoint first
 * checks that the server address it needs is set in Consts, then calls one handler method. The ccm
 * address gates six endpoints: apps, resources, regions, business types, interfaces and
 * app-resource links. The pams address gates three: departments and both person paths. A missing
 * address stops the request with a RuntimeException before any handler runs, and handler results
 * are never returned because every endpoint is void.
 */
package com.ralvalor.sync.controller;

import com.ralvalor.common.BaseController;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.handler.AppResourceSyncHandler;
import com.ralvalor.sync.handler.AppSyncHandler;
import com.ralvalor.sync.handler.CcmSyncHandler;
import com.ralvalor.sync.handler.PamsSyncHandler;
import com.ralvalor.sync.handler.ResourceSyncHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CommonSyncController extends BaseController {

    private static final Logger logger = LoggerFactory.getLogger(CommonSyncController.class);

    @Autowired
    private AppSyncHandler appSyncHandler;
    @Autowired
    private ResourceSyncHandler resourceSyncHandler;
    @Autowired
    private CcmSyncHandler ccmSyncHandler;
    @Autowired
    private PamsSyncHandler pamsSyncHandler;
    @Autowired
    private AppResourceSyncHandler appResourceSyncHandler;

    /**
     * 判断ccmServerUrl是否存在,不存在直接抛出异常
     */
    private void checkCcmServerUrl(String errorMsg) {
        // Null and the empty string both count as not configured, while a whitespace-only value
        // passes. Reassigning errorMsg changes only the local copy, so syncApp fails with
        // "ccm地址没有配置,无法同步应用信息".
        if(null == Consts.ccmServerUrl || "".equals(Consts.ccmServerUrl)) {
            errorMsg = "ccm地址没有配置,"+errorMsg;
            logger.error(errorMsg);
            throw new RuntimeException(errorMsg);
        }
    }

    /**
     *  判断pamsServerUrl是否存在,不存在直接抛出异常
     */
    private void checkPamsServerUrl(String errorMsg) {
        // Uses the same rule as checkCcmServerUrl but on Consts.pamsServerUrl, read at call time,
        // so a later change to the address takes effect on the next request.
        if(null == Consts.pamsServerUrl || "".equals(Consts.pamsServerUrl)) {
            errorMsg = "pams地址没有配置,"+errorMsg;
            logger.error(errorMsg);
            throw new RuntimeException(errorMsg);
        }
    }

    /**
     * 同步应用信息
     */
    @RequestMapping("/common/sync/syncApp")
    public void syncApp() {
        checkCcmServerUrl("无法同步应用信息");
        appSyncHandler.syncApp();
    }

    /**
     * 同步资源信息
     */
    @RequestMapping("/common/sync/syncResource")
    public void syncResource() {
        checkCcmServerUrl("无法同步资源信息");
        resourceSyncHandler.syncResource();
    }

    /**
     * 同步行政区划编码信息
     */
    @RequestMapping("/common/sync/syncRegionalism")
    public void syncRegionalism() {
        checkCcmServerUrl("无法同步行政区划编码信息");
        ccmSyncHandler.syncRegionalism();
    }

    /**
     * 同步业务类型信息
     */
    @RequestMapping("/common/sync/syncBusinessType")
    public void syncBusinessType() {
        checkCcmServerUrl("无法同步业务类型信息");
        ccmSyncHandler.syncBusinessType();
    }

    /**
     * 同步接口服务信息
     */
    @RequestMapping("/common/sync/syncServiceAndInterfaceInfo")
    public void syncServiceAndInterfaceInfo() {
        checkCcmServerUrl("无法同步接口服务信息");
        ccmSyncHandler.syncServiceAndInterfaceInfo();
    }

    /**
     * 同步单位信息
     */
    @RequestMapping("/common/sync/syncDept")
    public void syncDept() {
        checkPamsServerUrl("无法同步单位信息");
        pamsSyncHandler.syncDept();
    }

    /**
     * 同步人员信息
     */
    @RequestMapping("/common/sync/syncPerson")
    public void syncPerson() {
        checkPamsServerUrl("无法同步人员信息");
        pamsSyncHandler.syncPerson();
    }

    /**
     * 同步人员信息
     */
    @RequestMapping("/common/sync/getSyncPerson")
    public void getSyncPerson() {
        // Shares its check text and handler call with syncPerson, so both paths trigger the same
        // person sync.
        checkPamsServerUrl("无法同步人员信息");
        pamsSyncHandler.syncPerson();
    }


    /**
     * 同步应用资源关系信息
     */
    @RequestMapping("/common/sync/getSyncAppResource")
    public void getSyncAppResource() {
        // Although this syncs links between apps and resources, it is gated only on the ccm
        // address, like syncApp and syncResource.
        checkCcmServerUrl("同步应用资源关系信息");
        appResourceSyncHandler.syncAppResource();
    }


}
