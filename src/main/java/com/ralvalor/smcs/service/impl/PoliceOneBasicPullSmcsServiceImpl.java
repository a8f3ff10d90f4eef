/*
 * Reports local sync changes to a central control platform over REST: each public method turns its
 * list into one request bean per item, fills a URL template and hands it to execute. execute
 * submits the HTTP call to a shared pool and returns at once, so callers never see responses or
 * errors, which only reach the log. getExecutorService builds the pool lazily, the first time it
 * is needed while the report switch reads "on", and every method then reuses it. The app update
 * and delete methods filter on complementary status values.
 */
package com.ralvalor.smcs.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.enums.RsbLogType;
import com.ralvalor.smcs.bean.policefirst.AppCallResourceReqBean;
import com.ralvalor.smcs.bean.policefirst.AppResourceReqBean;
import com.ralvalor.smcs.bean.policefirst.DeviceAddAppReqBean;
import com.ralvalor.smcs.bean.policefirst.PoliceFirstResBean;
import com.ralvalor.smcs.bean.policefirst.ResServiceReqBean;
import com.ralvalor.smcs.bean.policefirst.UserAppReqBean;
import com.ralvalor.smcs.service.BasicPullSmcsService;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.util.HttpUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring registers this implementation under this bean name, which is the key the factory's map
 * uses to find it.
 */
@Service("policeOneBasicPullSmcsService")
public class PoliceOneBasicPullSmcsServiceImpl implements BasicPullSmcsService {

    private static final Logger logger = LoggerFactory.getLogger(PoliceOneBasicPullSmcsServiceImpl.class);

    @Autowired
    private SmcsPlatformUtil smcsPlatformUtil;

    /**
     * Shared by every report method; stays null until getExecutorService first runs with the
     * switch on, and is never replaced after that.
     */
    private ExecutorService executorService = null;//异步上报线程池

    /**
     * 功能：获取异步上报的线程池，上报开关为on时才创建
     */
    private ExecutorService getExecutorService() {
        // Checked on each call but built once: after the pool exists, later calls reuse it
        // whatever the switch reads. Ten fixed threads share a queue of 1024 waiting tasks; once
        // both are full, ThreadPoolExecutor's default policy throws RejectedExecutionException
        // back into the submitting report method.
        if ("on".equals(smcsPlatformUtil.getSmcsSwitch()) && null == executorService) {
            executorService = new ThreadPoolExecutor(
                    10, 10, 2L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1024));
        }
        return executorService;
    }

    /**
     * 说明：调用公安部一所集中管控平台接口
     *
     * @param interfaceUrl 集中管控接口地址
     * @param protocolType 集中管控HTTP请求协议类型（POST_JSON，GET，PUT，DELETE）
     * @param bodyParam    集中管控接口参数
     * @return 请求异步执行，始终返回null
     */
    private PoliceFirstResBean execute(String interfaceUrl, String protocolType, Object bodyParam) {
        // The task is submitted and its Future is dropped, so the caller never waits for the HTTP
        // call and the parsed response is only seen in the debug log.
        this.getExecutorService().submit(() -> {
            PoliceFirstResBean policeFirstResBean = null;
            String url = "";
            try {
                // The base URL is read when the task runs, so it reflects the platform setting at
                // send time, not at submit time.
                url = smcsPlatformUtil.getSmcsUrl() + interfaceUrl;
                if (logger.isDebugEnabled()) {
                    logger.debug("上报集中管控>>>url:【{}】, params：【{}】", url, JSON.toJSONString(bodyParam));
                }
                String result = null;
                // Any protocol type other than these four sends nothing and leaves result null.
                if ("POST_JSON".equals(protocolType)) {
                    result = HttpUtils.createPost(url).addJsonBody(bodyParam).execute().getString();
                } else if ("GET".equals(protocolType)) {
                    result = HttpUtils.createGet(url).execute().getString();
                } else if ("PUT".equals(protocolType)) {
                    result = HttpUtils.createPut(url).addJsonBody(bodyParam).execute().getString();
                } else if ("DELETE".equals(protocolType)) {
                    result = HttpUtils.createDelete(url).addJsonBody(bodyParam).execute().getString();
                }
                // Parsing happens inside the try, so a malformed response is logged like a failed
                // request.
                policeFirstResBean = JSON.parseObject(result, PoliceFirstResBean.class);
            } catch (Exception e) {
                // Errors are swallowed per task: one failed item does not stop the others, and
                // nothing is retried.
                logger.error("调用公安部一所集中管控上报接口失败：", e);
            }
            if (logger.isDebugEnabled()) {
                logger.debug("上报集中管控<<<url:【{}】, result：【{}】", url, JSON.toJSONString(policeFirstResBean));
            }
            return policeFirstResBean;
        });
        // Always null, since the response only exists later on a pool thread.
        return null;
    }

    /**
     * 说明：将新增的应用数据上报SMCS平台
     */
    @Override
    public void pullAddAppToSmcs(List<SyncApp> listApp) {
        String addUrl = "/cmc/api/v1/mdm/devices/apps";
        // A null or empty list sends nothing; otherwise each app becomes its own POST, submitted
        // in list order though pool threads may finish them in any order.
        if (CollectionUtils.isEmpty(listApp)) return;
        DeviceAddAppReqBean deviceAddAppReqBean = null;
        for (SyncApp syncApp : listApp) {
            deviceAddAppReqBean = new DeviceAddAppReqBean();
            // The app id fills the terminal id here, and the same id fills the terminal part of
            // the update and delete URLs.
            deviceAddAppReqBean.setTerminalId(syncApp.getAppId());
            deviceAddAppReqBean.setPackageName(syncApp.getAppPackage());
            deviceAddAppReqBean.setAppName(syncApp.getAppName());
            deviceAddAppReqBean.setVersionName(syncApp.getAppVersion());
            deviceAddAppReqBean.setVersionCode(syncApp.getVersionCode());
            deviceAddAppReqBean.setAppSize(syncApp.getAppFileSize());
            deviceAddAppReqBean.setFirstInstallTime(syncApp.getCreateTime());
            this.execute(addUrl, "POST_JSON", deviceAddAppReqBean);
        }
    }

    /**
     * 说明：将应用数据修改后上报SMCS平台
     */
    @Override
    public void pullUpdateAppToSmcs(List<SyncApp> listApp) {
        String updateUrl = "/cmc/api/v1/mdm/devices/apps/{terminalId}/{packageName}";
        DeviceAddAppReqBean deviceAddAppReqBean = null;
        // A null list throws NullPointerException at the loop, while an empty one sends nothing.
        for (SyncApp syncApp : listApp) {
            String appStatus = syncApp.getAppStatus();
            // Apps with status "0" are left to pullDeleteAppToSmcs, which reports exactly those,
            // so each app in a list passed to both is sent once.
            if ("0".equals(appStatus)) {
                continue;
            }
            deviceAddAppReqBean = new DeviceAddAppReqBean();
            deviceAddAppReqBean.setTerminalId(syncApp.getAppId());
            deviceAddAppReqBean.setAppName(syncApp.getAppName());
            deviceAddAppReqBean.setVersionName(syncApp.getAppVersion());
            deviceAddAppReqBean.setVersionCode(syncApp.getVersionCode());
            deviceAddAppReqBean.setAppSize(syncApp.getAppFileSize());
            deviceAddAppReqBean.setFirstInstallTime(syncApp.getCreateTime());
            // Placeholders are replaced literally: app id A1 and package p.q give
            // /cmc/api/v1/mdm/devices/apps/A1/p.q. The package travels only in the path, and a
            // null id or package throws NullPointerException here, ending the loop in the caller's
            // thread.
            String appUpdateUrl = updateUrl.replace("{terminalId}", syncApp.getAppId());
            appUpdateUrl = appUpdateUrl.replace("{packageName}", syncApp.getAppPackage());
            this.execute(appUpdateUrl, "POST_JSON", deviceAddAppReqBean);
        }
    }

    /**
     * 说明：将应用数据删除后上报SMCS平台
     */
    @Override
    public void pullDeleteAppToSmcs(List<SyncApp> listApp) {
        String deleteUrl = "/cmc/api/v1/mdm/devices/apps/{terminalId}/{packageName}";
        for (SyncApp syncApp : listApp) {
            String appStatus = syncApp.getAppStatus();
            // Only status "0" apps are deleted; all others belong to the update method.
            if (!"0".equals(appStatus)) {
                continue;
            }
            String appDeleteUrl = deleteUrl.replace("{terminalId}", syncApp.getAppId());
            appDeleteUrl = appDeleteUrl.replace("{packageName}", syncApp.getAppPackage());
            // DELETE carries no body; the target is named entirely by the path.
            this.execute(appDeleteUrl, "DELETE", null);
        }
    }

    /**
     * 说明：将资源应用服务同步至SMCS
     */
    @Override
    public void pullAddResourceToSmcs(List<SyncResource> listAddSyncResource) {
        if (CollectionUtils.isEmpty(listAddSyncResource)) return;
        String url = "/cmc/api/v1/mr/resservices";
        //组装参数
        ResServiceReqBean resServiceReqBean = null;
        for (SyncResource syncResource : listAddSyncResource) {
            resServiceReqBean = new ResServiceReqBean();
            resServiceReqBean.setResServiceId(syncResource.getResourceId());
            resServiceReqBean.setResServiceName(syncResource.getResourceName());
            // Only the first character of the service type becomes the numeric type, so "2..."
            // gives 2; an empty type throws StringIndexOutOfBoundsException and a non-digit first
            // character throws NumberFormatException, ending the loop.
            resServiceReqBean.setType(Integer.parseInt(syncResource.getResourceServiceType().substring(0, 1)));
            resServiceReqBean.setServiceUrl(syncResource.getResourceInterfaceAddress());
            resServiceReqBean.setServiceType(syncResource.getResourceType());
            // The delete state is reported as 2; any other status is sent as stored.
            resServiceReqBean.setStatus(syncResource.getStatus() == Consts.RESOURCE_DELETE_STATE ? 2 : syncResource.getStatus());
            resServiceReqBean.setCreateTime(syncResource.getRegisterTime());
            resServiceReqBean.setPublishTime(syncResource.getApproveTime());
            resServiceReqBean.setUpdateTime(syncResource.getUpdateTime());
            // The version is fixed at "1.0" and the vendor field carries the regionalism code.
            resServiceReqBean.setVersion("1.0");
            resServiceReqBean.setVendor(syncResource.getRegionalismCode());
            this.execute(url, "POST_JSON", resServiceReqBean);
        }
    }

    /**
     * 说明：资源服务修改上报SMCS
     */
    @Override
    public void pullUpdateResourceToSmcs(List<SyncResource> listUpdateSyncResource) {
        if (CollectionUtils.isEmpty(listUpdateSyncResource)) return;
        // Unlike add, the resource id goes in the path rather than the body, and the description
        // is sent.
        String url = "/cmc/api/v1/mr/resservice/{resServiceId}";
        //组装参数
        ResServiceReqBean resServiceReqBean = null;
        for (SyncResource syncResource : listUpdateSyncResource) {
            resServiceReqBean = new ResServiceReqBean();
            resServiceReqBean.setResServiceName(syncResource.getResourceName());
            resServiceReqBean.setType(Integer.parseInt(syncResource.getResourceServiceType().substring(0, 1)));
            resServiceReqBean.setDescription(syncResource.getResourceDescription());
            resServiceReqBean.setServiceUrl(syncResource.getResourceInterfaceAddress());
            resServiceReqBean.setServiceType(syncResource.getResourceType());
            resServiceReqBean.setStatus(syncResource.getStatus() == Consts.RESOURCE_DELETE_STATE ? 2 : syncResource.getStatus());
            resServiceReqBean.setCreateTime(syncResource.getRegisterTime());
            resServiceReqBean.setPublishTime(syncResource.getApproveTime());
            resServiceReqBean.setUpdateTime(syncResource.getUpdateTime());
            resServiceReqBean.setVersion("1.0");
            resServiceReqBean.setVendor(syncResource.getRegionalismCode());
            // Replaced into a new string per item, so url stays the template for the next
            // resource.
            String resServiceUrl = url.replace("{resServiceId}", syncResource.getResourceId());
            this.execute(resServiceUrl, "PUT", resServiceReqBean);
        }
    }

    /**
     * 说明：资源服务删除上报SMCS
     */
    @Override
    public void pullDeleteResourceToSmcs(List<SyncResource> listDeleteSyncResource) {
        if (CollectionUtils.isEmpty(listDeleteSyncResource)) return;
        String url = "/cmc/api/v1/mr/resservice/{resServiceId}";
        for (SyncResource syncResource : listDeleteSyncResource) {
            String resServiceUrl = url.replace("{resServiceId}", syncResource.getResourceId());
            // No body is sent; the resource is named by the path only.
            this.execute(resServiceUrl, "DELETE", null);
        }
    }

    /**
     * 说明：上报SMCS应用资源关系变化
     */
    @Override
    public void pullAddAppResourceToSmcs(List<SyncAppResource> listAddSyncAppResource) {
        if (CollectionUtils.isEmpty(listAddSyncAppResource)) return;
        String url = "/cmc/api/v1/mr/resservice/app_authorization";
        for (SyncAppResource syncAppResource : listAddSyncAppResource) {
            AppResourceReqBean appResourceReqBean = new AppResourceReqBean();
            appResourceReqBean.setResServiceId(syncAppResource.getResourceId());
            appResourceReqBean.setAppId(syncAppResource.getAppId());
            // The authoriser is always sent as "0", and the relation's creation time serves as the
            // authorization time.
            appResourceReqBean.setAuthoriserUserId("0");
            appResourceReqBean.setAuthorizationTime(syncAppResource.getCreateTime());
            this.execute(url, "POST_JSON", appResourceReqBean);
        }
    }

    /**
     * 说明：上报SMCS应用资源关系变化(注销)
     */
    @Override
    public void pullDeleteAppResourceToSmcs(List<SyncAppResource> listDeleteSyncAppResource) {
        if (CollectionUtils.isEmpty(listDeleteSyncAppResource)) return;
        String url = "/cmc/api/v1/mr/resservice/app_authorization";
        for (SyncAppResource syncAppResource : listDeleteSyncAppResource) {
            AppResourceReqBean appResourceReqBean = new AppResourceReqBean();
            appResourceReqBean.setResServiceId(syncAppResource.getResourceId());
            appResourceReqBean.setAppId(syncAppResource.getAppId());
            // Revocation uses the same path as granting, with DELETE and a body holding only the
            // two ids.
            this.execute(url, "DELETE", appResourceReqBean);
        }
    }

    /**
     * 功能：同步人员应用关联关系
     */
    @Override
    public void pullAddPersonAppToSmcs(List<SyncPersonApp> listAddSyncPersonApp) {
        if (CollectionUtils.isEmpty(listAddSyncPersonApp)) return;
        String url = "/cmc/api/v1/pm/auth";
        UserAppReqBean userAppReqBean = null;
        for (SyncPersonApp syncPersonApp : listAddSyncPersonApp) {
            userAppReqBean = new UserAppReqBean();
            userAppReqBean.setAppId(syncPersonApp.getAppId());
            userAppReqBean.setObjectId(syncPersonApp.getPersonId());
            // Object type 0 is sent for every person, both when granting and when revoking.
            userAppReqBean.setObjectType(0);
            userAppReqBean.setAuthoriserUserId("0");
            userAppReqBean.setAuthorizationTime(syncPersonApp.getCreateTime());
            this.execute(url, "POST_JSON", userAppReqBean);
        }
    }

    /**
     * 功能：同步人员应用关联关系（注销）
     */
    @Override
    public void pullDeletePersonAppToSmcs(List<SyncPersonApp> listDeleteSyncPersonApp) {
        if (CollectionUtils.isEmpty(listDeleteSyncPersonApp)) return;
        String url = "/cmc/api/v1/pm/auth";
        UserAppReqBean userAppReqBean = null;
        for (SyncPersonApp syncPersonApp : listDeleteSyncPersonApp) {
            userAppReqBean = new UserAppReqBean();
            userAppReqBean.setAppId(syncPersonApp.getAppId());
            userAppReqBean.setObjectId(syncPersonApp.getPersonId());
            userAppReqBean.setObjectType(0);
            this.execute(url, "DELETE", userAppReqBean);
        }
    }

    /**
     * 功能：将资源服务调用日志上报SMCS
     */
    @Override
    public void pullLogCacheBeanToSmcs(LogCacheBean logCacheBean) {
        // A null bean sends nothing.
        if (null == logCacheBean) return;
        String url = "";
        //资源调用信息上报，状态取值：1成功、3失败
        Integer logType = logCacheBean.getLogType();
        // Only resource call logs are reported; every other log type returns without sending.
        if (RsbLogType.CallLogType.RESOURCE_CALL == logType) {
            String requestBody = logCacheBean.getRequestBody();
            // The request body must be JSON holding appId, resourceId and status; a missing
            // resourceId makes the URL replace throw NullPointerException.
            if (StringUtils.isEmpty(requestBody)) return;
            url = "/cmc/api/v1/mr/resservice/{resServiceId}/logs";
            JSONObject jsonObject = JSON.parseObject(requestBody);
            String appId = jsonObject.getString("appId");
            String resourceId = jsonObject.getString("resourceId");
            Integer status = jsonObject.getInteger("status");
            // Access time comes from the cache bean, not from the parsed body.
            Long createTime = logCacheBean.getCreateTime();
            AppCallResourceReqBean appCallResourceReqBean = new AppCallResourceReqBean();
            appCallResourceReqBean.setAccessTime(createTime);
            appCallResourceReqBean.setAppId(appId);
            // Status 0 maps to 1 (success) and any other value or none maps to 3 (failure), e.g.
            // status 5 gives 3.
            appCallResourceReqBean.setState((null != status && 0 == status) ? 1 : 3);
            // The resource id from the body fills the per-resource log path, e.g. id R7 gives
            // /cmc/api/v1/mr/resservice/R7/logs.
            this.execute(url.replace("{resServiceId}", resourceId), "POST_JSON", appCallResourceReqBean);
        }
    }

}
