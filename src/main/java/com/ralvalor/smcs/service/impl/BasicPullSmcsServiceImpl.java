/*
 * Turns local sync records and operation logs into the payloads of the central control service,
 * and posts each batch as a JSON array to a fixed interface path. Each public method maps its
 * input rows into a list of beans, serializes the list with fastjson and passes the array to
 * executeCall. executeCall sends the POST on a shared static thread pool and only logs the reply,
 * so callers never learn whether a report arrived. Department and person pushes split their rows
 * by delete_flag into separate delete and upsert calls, while the audit variants report every row.
 * aspectLogToSmcs routes one logged operation by its content text to a delete call or to one of
 * the audit or identity helpers, which fill their operator fields through setBaseInfo.
 */
package com.ralvalor.smcs.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.log.enums.UaaLogType;
import com.ralvalor.smcs.bean.SmcsApp;
import com.ralvalor.smcs.bean.SmcsAppDelete;
import com.ralvalor.smcs.bean.SmcsDepartmentAudit;
import com.ralvalor.smcs.bean.SmcsDepartmentDelete;
import com.ralvalor.smcs.bean.SmcsIdentity;
import com.ralvalor.smcs.bean.SmcsPerson;
import com.ralvalor.smcs.bean.SmcsPersonApp;
import com.ralvalor.smcs.bean.SmcsPersonAudit;
import com.ralvalor.smcs.bean.SmcsPersonDelete;
import com.ralvalor.smcs.bean.SmcsPlatform;
import com.ralvalor.smcs.bean.SmcsPlatformAudit;
import com.ralvalor.smcs.bean.SmcsResource;
import com.ralvalor.smcs.bean.SmcsResourceApp;
import com.ralvalor.smcs.bean.SmcsResourceDelete;
import com.ralvalor.smcs.bean.SmcsResourceState;
import com.ralvalor.smcs.bean.SmsDepartment;
import com.ralvalor.smcs.enums.SmcsConst.SmcsOperateContent;
import com.ralvalor.smcs.service.BasicPullSmcsService;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.enums.SmcsInterfaceEnum;
import com.ralvalor.sync.util.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * A Spring service bean with no instance state; every report from every caller thread goes through
 * the one static pool below.
 */
@Service
public class BasicPullSmcsServiceImpl implements BasicPullSmcsService {

    private static final Logger log = LoggerFactory.getLogger(BasicPullSmcsServiceImpl.class);


    /**
     * Built once during class initialization through getExecutorService; being static, all
     * instances share the same ten threads and the same 1024-slot queue.
     */
    private static ExecutorService executorService = getExecutorService();


    /**
     * 新增或者修改应用信息
     *
     * @param listApp
     */
    @Override
    public void pullAddOrUpdateAppToSmcs(List<SyncApp> listApp) {
        // Any exception while mapping, for example a non-numeric status, aborts the whole batch:
        // nothing is submitted and only the log records it.
        try {
            List<SmcsApp> smcsApps = new ArrayList<>();
            for (SyncApp syncApp : listApp) {
                SmcsApp smcsApp = new SmcsApp();
                smcsApp.setAppId(syncApp.getAppId());
                smcsApp.setAppDescription(syncApp.getAppDescription());
                smcsApp.setAppPackage(syncApp.getAppPackage());
                smcsApp.setAppFileSize(syncApp.getAppFileSize());
                smcsApp.setBuildOrgId(syncApp.getAppRegionalismCode());
                smcsApp.setBuildOrgName(syncApp.getRegionalismName());
                smcsApp.setVersion(syncApp.getAppVersion());
                // An empty or null status defaults to 1; otherwise the text is parsed, so "3"
                // becomes 3 and "x" throws NumberFormatException, which the outer catch logs while
                // the batch is dropped.
                smcsApp.setState(StringUtils.isEmpty(syncApp.getAppStatus()) ? 1 : Integer.valueOf(syncApp.getAppStatus()));
                smcsApp.setName(syncApp.getAppName());
                // A null network area code throws inside gentNetworkCode's string switch and drops
                // the batch like any other mapping failure.
                smcsApp.setAppNetworkType(gentNetworkCode(syncApp.getNetworkAreaCode()));
                // A new formatter per row means no formatter is shared between rows or threads;
                // the epoch-millisecond times are rendered in the JVM default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                smcsApp.setCreateTime(dateFormat.format(new Date(syncApp.getCreateTime())));
                smcsApp.setUpdateTime(dateFormat.format(new Date(syncApp.getUpdateTime())));
                // Every app is tagged with this deployment's regionalism code as its platform id,
                // separate from the app's own region code stored in buildOrgId.
                smcsApp.setPlatformId(SmcsPlatformUtil.getRegionalismCode());
                // Same default rule as the state: an empty type means 1, otherwise the text is
                // parsed as an integer.
                smcsApp.setAssetsType(StringUtils.isEmpty(syncApp.getAppType()) ? 1 : Integer.valueOf(syncApp.getAppType()));
                smcsApps.add(smcsApp);
            }
            // One call carries the whole list, and an empty input still posts an empty array,
            // unlike the department and person pushes, which skip empty lists.
            executeCall(SmcsInterfaceEnum.IF_SMCS_01.getUrl(), (JSONArray) JSON.toJSON(smcsApps));
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }

    /**
     * 新增或者修改应用组织机构
     *
     * @param listDept
     */
    @Override
    public void pullAddDeptToSmcs(JSONArray listDept) {
        try {
            List<SmsDepartment> smsDepartments = new ArrayList<>();
            List<SmcsDepartmentDelete> departmentDeletes = new ArrayList<>();
            for (int i = 0; i < listDept.size(); i++) {
                JSONObject jsonObject = listDept.getJSONObject(i);
                // The flag is compared with Consts.DELETE_STATE; a missing or empty flag counts as
                // an add or update.
                String flag = jsonObject.getString("delete_flag");
                // Flagged rows go to the delete list only.
                if (!StringUtils.isEmpty(flag) && Consts.DELETE_STATE.equals(flag)) {
                    // Only the id goes into the delete record; the other columns of that row are
                    // not used.
                    departmentDeletes.add(new SmcsDepartmentDelete(jsonObject.getString("id")));
                    continue;
                }
                SmsDepartment smsDepartment = new SmsDepartment();
                // The snake_case input keys id, name, parent_id and code map onto the org fields
                // of the outgoing bean.
                smsDepartment.setOrgId(jsonObject.getString("id"));
                smsDepartment.setOrgName(jsonObject.getString("name"));
                smsDepartment.setParentOrgId(jsonObject.getString("parent_id"));
                smsDepartment.setCode(jsonObject.getString("code"));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // When n_last_update_time is absent the current time is used; the long goes to
                // format(Object), which treats a Number as epoch milliseconds.
                smsDepartment.setUpdateTime(simpleDateFormat.format(jsonObject.getLong("n_last_update_time") == null ? new Date().getTime() : jsonObject.getLong("n_last_update_time")));
                smsDepartments.add(smsDepartment);
            }
            // The delete ids are posted to IF_SMCS_04 and the other rows to IF_SMCS_03. For
            // example, 3 rows with one flagged produce one delete call and one IF_SMCS_03 call
            // with the other two.
            if(!departmentDeletes.isEmpty()){
                // Deletions are submitted before upserts, but both requests run on the ten-thread
                // pool, so they may reach the server in either order.
                executeCall(SmcsInterfaceEnum.IF_SMCS_04.getUrl(), (JSONArray) JSON.toJSON(departmentDeletes));
            }
            if(!smsDepartments.isEmpty()){
                executeCall(SmcsInterfaceEnum.IF_SMCS_03.getUrl(), (JSONArray) JSON.toJSON(smsDepartments));
            }
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }

    /**
     * 新增或者修改组织机构 审计
     *
     * @param listDept
     */
    @Override
    public void pullAddDeptAuditToSmcs(JSONArray listDept) {
        // Unlike pullAddDeptToSmcs, every row yields an audit entry whether deleted or not, and
        // the list is posted in one call even when the input is empty.
        try {
            List<SmcsDepartmentAudit> departmentAudits = new ArrayList<>();
            for (int i = 0; i < listDept.size(); i++) {
                JSONObject jsonObject = listDept.getJSONObject(i);
                String flag = jsonObject.getString("delete_flag");
                SmcsDepartmentAudit departmentAudit = new SmcsDepartmentAudit();
                departmentAudit.setOrgId(jsonObject.getString("id"));
                // Source system and platform id come from SmcsPlatformUtil, so all rows of a batch
                // carry the same values.
                departmentAudit.setSourceSysName(SmcsPlatformUtil.getSystemCode());
                departmentAudit.setPlatformId(SmcsPlatformUtil.getRegionalismCode());
                // The operator recorded is always the fixed name 超级管理员, not whoever triggered the
                // sync.
                departmentAudit.setOperateUserName("超级管理员");
                departmentAudit.setOperateType(1);
                if (!StringUtils.isEmpty(flag) && Consts.DELETE_STATE.equals(flag)) { // 1 删除 否则都是新增和修改
                    departmentAudit.setOperateType(2);
                }
                // The operate time is the moment of mapping, not the row's own update time, and
                // the result is always reported as 1.
                departmentAudit.setOperateTime(new Date().getTime());
                departmentAudit.setOperateResult(1);
                departmentAudits.add(departmentAudit);
            }

            executeCall(SmcsInterfaceEnum.IF_SMCS_05.getUrl(), (JSONArray) JSON.toJSON(departmentAudits));
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }

    /**
     * 新增或者修改用户信息
     *
     * @param listPerson
     */
    @Override
    public void pullAddPersonToSmcs(JSONArray listPerson) {
        // Same split-and-post flow as pullAddDeptToSmcs, except that the delete test here compares
        // the flag with the literal "1".
        try {
            List<SmcsPerson> smcsPersons = new ArrayList<>();
            List<SmcsPersonDelete> personDeletes = new ArrayList<>();
            for (int i = 0; i < listPerson.size(); i++) {
                JSONObject jsonObject = listPerson.getJSONObject(i);
                SmcsPerson smcsPerson = new SmcsPerson();
                String flag = jsonObject.getString("delete_flag");
                if (!StringUtils.isEmpty(flag) && "1".equals(flag)) {
                    personDeletes.add(new SmcsPersonDelete(jsonObject.getString("id")));
                    continue;
                }
                // Input and output names differ: identifier becomes cardNo, dep_id becomes orgId
                // and mail becomes email.
                smcsPerson.setUserId(jsonObject.getString("id"));
                smcsPerson.setUserName(jsonObject.getString("name"));
                smcsPerson.setCardNo(jsonObject.getString("identifier"));
                smcsPerson.setOrgId(jsonObject.getString("dep_id"));
                smcsPerson.setOfficePhone(jsonObject.getString("officePhone"));
                smcsPerson.setEmail(jsonObject.getString("mail"));
                smcsPerson.setPosition(jsonObject.getString("position"));
                smcsPerson.setPlatformId(SmcsPlatformUtil.getRegionalismCode());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Same fallback as for departments: a missing n_last_update_time means now,
                // formatted from epoch milliseconds.
                smcsPerson.setUpdateTime(simpleDateFormat.format(jsonObject.getLong("n_last_update_time") == null ? new Date().getTime() : jsonObject.getLong("n_last_update_time")));
                smcsPersons.add(smcsPerson);
            }
            // As with departments, the deletions go to IF_SMCS_07 and the other persons to
            // IF_SMCS_06.
            if(!personDeletes.isEmpty()){
                executeCall(SmcsInterfaceEnum.IF_SMCS_07.getUrl(), (JSONArray) JSON.toJSON(personDeletes));
            }
            if(!smcsPersons.isEmpty()){
                executeCall(SmcsInterfaceEnum.IF_SMCS_06.getUrl(), (JSONArray) JSON.toJSON(smcsPersons));
            }
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }

    /**
     * 新增或者修改用户信息 审计
     *
     * @param listPerson
     */
    @Override
    public void pullAddPersonAuditToSmcs(JSONArray listPerson) {
        // Mirrors pullAddDeptAuditToSmcs for persons: one audit per row, type 2 for a delete_flag
        // of "1" and 1 otherwise, with all entries posted together.
        try {
            List<SmcsPersonAudit> personAudits = new ArrayList<>();
            for (int i = 0; i < listPerson.size(); i++) {
                JSONObject jsonObject = listPerson.getJSONObject(i);
                String flag = jsonObject.getString("delete_flag");
                SmcsPersonAudit personAudit = new SmcsPersonAudit();
                personAudit.setUserId(jsonObject.getString("id"));
                personAudit.setSourceSysName(SmcsPlatformUtil.getSystemCode());
                personAudit.setPlatformId(SmcsPlatformUtil.getRegionalismCode());
                personAudit.setOperateUserName("超级管理员");
                personAudit.setOperateType(1);
                if (!StringUtils.isEmpty(flag) && "1".equals(flag)) { // 1 删除 否则都是新增和修改
                    personAudit.setOperateType(2);
                }
                personAudit.setOperateTime(new Date().getTime());
                personAudit.setOperateResult(1);
                personAudits.add(personAudit);
            }

            executeCall(SmcsInterfaceEnum.IF_SMCS_08.getUrl(), (JSONArray) JSON.toJSON(personAudits));
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }

    /**
     * 新增或者修改服务信息
     *
     * @param listAddSyncResource
     */
    @Override
    public void pullAddOrUpdateResourceToSmcs(List<SyncResource> listAddSyncResource) {
        // Each SyncResource becomes one SmcsResource, copied field for field apart from the
        // platform id and the collection timestamp.
        try {
            List<SmcsResource> smcsResources = new ArrayList<>();
            for (SyncResource syncResource : listAddSyncResource) {
                SmcsResource smcsResource = new SmcsResource();
                smcsResource.setPlatformId(SmcsPlatformUtil.getRegionalismCode());
                smcsResource.setResourceId(syncResource.getResourceId());
                smcsResource.setResourceName(syncResource.getResourceName());
                smcsResource.setResourceType(syncResource.getResourceType());
                smcsResource.setResourceStatus(syncResource.getStatus());
                smcsResource.setCreateTime(syncResource.getRegisterTime());
                // The collection time records when this report was built, in epoch milliseconds,
                // separate from the resource's own register and update times.
                smcsResource.setCollection(new Date().getTime());
                smcsResource.setOrg(syncResource.getDepName());
                // The publish scope is passed on unchanged as the release scope org code.
                smcsResource.setReleaseScopeOrgCode(syncResource.getPublishScope());
                smcsResource.setUpdateTime(syncResource.getUpdateTime());
                smcsResources.add(smcsResource);
            }
            executeCall(SmcsInterfaceEnum.IF_SMCS_09.getUrl(), (JSONArray) JSON.toJSON(smcsResources));
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }

    /**
     * 更新服务状态到集中管控
     *
     * @param resourceStates
     */
    @Override
    public void pullResourceStatusToSmcs(List<SyncResource> resourceStates) {
        // A slimmer form of the resource push: only id, status and the times are sent, without
        // name, type or org.
        try {
            List<SmcsResourceState> smcsResourceStates = new ArrayList<>();
            for (SyncResource syncResource : resourceStates) {
                SmcsResourceState resourceState = new SmcsResourceState();
                resourceState.setResourceId(syncResource.getResourceId());
                resourceState.setResourceStatus(syncResource.getStatus());
                resourceState.setCreateTime(syncResource.getRegisterTime());
                resourceState.setUpdateTime(syncResource.getUpdateTime());
                resourceState.setCollection(new Date().getTime());
                smcsResourceStates.add(resourceState);
            }
            executeCall(SmcsInterfaceEnum.IF_SMCS_11.getUrl(), (JSONArray) JSON.toJSON(smcsResourceStates));
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }

    /**
     * 新增或者修改资源应用授权信息
     *
     * @param listAddSyncAppResource
     */
    @Override
    public void pullAddOrUpdateAppResourceToSmcs(List<SyncAppResource> listAddSyncAppResource) {
        // One authorization row per app and resource pair; status and both times are copied as
        // given, and collectionTime stamps the report.
        try {
            List<SmcsResourceApp> resourceApps = new ArrayList<>();
            for (SyncAppResource syncAppResource : listAddSyncAppResource) {
                SmcsResourceApp resourceApp = new SmcsResourceApp();
                resourceApp.setResourceId(syncAppResource.getResourceId());
                resourceApp.setAppId(syncAppResource.getAppId());
                resourceApp.setAuthStatus(syncAppResource.getStatus());
                resourceApp.setCreateTime(syncAppResource.getCreateTime());
                resourceApp.setUpdateTime(syncAppResource.getLastUpdateTime());
                resourceApp.setCollectionTime(new Date().getTime());
                resourceApps.add(resourceApp);
            }
            executeCall(SmcsInterfaceEnum.IF_SMCS_10.getUrl(), (JSONArray) JSON.toJSON(resourceApps));
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }

    /**
     * 新增或者修改人员应用授权信息
     *
     * @param listAddSyncPersonApp
     */
    @Override
    public void pullAddOrUpdatePersonAppToSmcs(List<SyncPersonApp> listAddSyncPersonApp) {
        // Person-to-app grants carry the platform id, and the person id is sent as userId.
        try {
            List<SmcsPersonApp> smcsPersonApps = new ArrayList<>();
            for (SyncPersonApp personApp : listAddSyncPersonApp) {
                SmcsPersonApp smcsPersonApp = new SmcsPersonApp();
                smcsPersonApp.setPlatformId(SmcsPlatformUtil.getRegionalismCode());
                smcsPersonApp.setAppId(personApp.getAppId());
                smcsPersonApp.setUserId(personApp.getPersonId());
                smcsPersonApp.setStatus(personApp.getStatus());
                smcsPersonApp.setCreateTime(personApp.getCreateTime());
                smcsPersonApp.setUpdateTime(personApp.getLastUpdateTime());
                smcsPersonApp.setCollectionTime(new Date().getTime());
                smcsPersonApps.add(smcsPersonApp);
            }
            executeCall(SmcsInterfaceEnum.IF_SMCS_14.getUrl(), (JSONArray) JSON.toJSON(smcsPersonApps));
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }

    /**
     * 日志上报
     *
     * @param requestParams
     * @param logContent
     * @param logType
     * @param userId
     * @param userName
     */
    @Override
    public void aspectLogToSmcs(String requestParams, String logContent, int logType, String userId, String userName, String responseBody) {
        // logContent selects the report, and any text not listed falls to default so nothing is
        // sent. A null logContent or unparsable requestParams throws, and the catch logs it.
        try {
            JSONObject request = JSONObject.parseObject(requestParams);
            switch (logContent) {
                // An app cancellation sends a one-element delete list holding only the appId from
                // the request.
                case "注销应用":
                    List<SmcsAppDelete> appDeletes = new ArrayList<>();
                    SmcsAppDelete appDelete = new SmcsAppDelete();
                    appDelete.setAppId(request.getString("appId"));
                    appDeletes.add(appDelete);
                    executeCall(SmcsInterfaceEnum.IF_SMCS_02.getUrl(), (JSONArray) JSON.toJSON(appDeletes));
                    // 删除
                    break;
                // The four app operations share one audit report, with the case label itself
                // passed on as the action text.
                case "注册应用":
                case "发布应用":
                case "修改应用":
                case "上/下架应用":
                    setMamInfo(request, userId, userName, logContent);
                    // 新增或修改应用或者应用上下架

                    break;
                // Resource deletion works like app cancellation: a single-id delete list built
                // from the request's resourceId.
                case "资源删除":
                    String resourceId = request.getString("resourceId");
                    List<SmcsResourceDelete> resourceDeletes = new ArrayList<>();
                    SmcsResourceDelete resourceDelete = new SmcsResourceDelete();
                    resourceDelete.setResourceId(resourceId);
                    resourceDeletes.add(resourceDelete);
                    executeCall(SmcsInterfaceEnum.IF_SMCS_16.getUrl(), (JSONArray) JSON.toJSON(resourceDeletes));
                    // 资源删除
                    break;
                // All five resource operations become one platform audit whose service action is
                // the case label.
                case "资源上线":
                case "资源下线":
                case "资源注册":
                case "资源发布":
                case "资源更新":
                    setRsbInfo(request, userId, userName, logContent);
                    // 资源上下线 注册 发布
                    break;
                // An authentication log is reported only for the two UaaLogType authentication
                // codes, and other log types with this content send nothing. The response body is
                // parsed only in this branch.
                case "认证日志":
                    if (logType == UaaLogType.AppClientLogType.AUTHENTICATION || logType == UaaLogType.UserLogType.AUTHENTICATION) {
                        JSONObject response = JSONObject.parseObject(responseBody);
                        setUaaInfo(request, response);
                    }
                    // 认证日志 1401、1201
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }


    /**
     * 项目信息同步
     */
    @Override
    public void platformInfoToSmcs() {
        // Reports a single platform record whose parent platform id is its own regionalism code,
        // so the platform names itself as parent.
        try {
            List<SmcsPlatform> smcsPlatforms = new ArrayList<>();
            // The type comes from the configured application name; see getPlatformType for the
            // mapping.
            int type = getPlatformType();
            SmcsPlatform platform = new SmcsPlatform();
            platform.setPlatformId(SmcsPlatformUtil.getRegionalismCode());
            platform.setType(type);
            platform.setParentPlatformId(SmcsPlatformUtil.getRegionalismCode());
            smcsPlatforms.add(platform);
            executeCall(SmcsInterfaceEnum.IF_SMCS_12.getUrl(), (JSONArray) JSON.toJSON(smcsPlatforms));
        } catch (Exception e) {
            log.error("上报集中管控失败：" , e);
        }
    }

    /**
     * 资源授权 审计
     *
     * @param listAddSyncAppResource
     */
    @Override
    public void pullAppResourceAuditToSmcs(List<SyncAppResource> listAddSyncAppResource) {
        // This method has no try/catch, so a mapping error or a rejected submission propagates to
        // the caller instead of being logged. Each row is audited with operator id "0" and
        // permission type 1 carrying the resource id.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();
        for (SyncAppResource appResource : listAddSyncAppResource) {
            SmcsPlatformAudit platformAudit = setBaseInfo("0", "超级管理员");
            platformAudit.setPermissionType(1);
            platformAudit.setPermissionResourceId(appResource.getResourceId());
            platformAudit.setPermissionAuthAction("授权资源");
            smcsPlatformAudits.add(platformAudit);
        }
        // All audits of the batch go in one call to the same audit interface that the private
        // helpers below also use.
        executeCall(SmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));
    }

    /**
     * 应用授权 审计
     *
     * @param listAddSyncPersonApp
     */
    @Override
    public void pullPersonAppToAuditSmcs(List<SyncPersonApp> listAddSyncPersonApp) {
        // Like pullAppResourceAuditToSmcs, but with permission type 2 and the app id; the person
        // id is not part of the audit.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();
        for (SyncPersonApp personApp : listAddSyncPersonApp) {
            SmcsPlatformAudit platformAudit = setBaseInfo("0", "超级管理员");
            platformAudit.setPermissionType(2);
            platformAudit.setAppId(personApp.getAppId());
            platformAudit.setPermissionAuthAction("授权应用");
            smcsPlatformAudits.add(platformAudit);
        }
        executeCall(SmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));
    }


    /**
     * 上报集中管控接口
     *
     * @param interfaceUrl 请求集中管控接口地址
     * @param bodyParam    请求参数
     */
    private void executeCall(String interfaceUrl, JSONArray bodyParam) {
        // The task runs on the shared pool, so this method returns before the request is sent. A
        // failed HTTP call, an unparsable reply or a reply without a code is logged in the task,
        // which then returns 0. The callers' try/catch never sees it and covers only building the
        // payload and submitting it. A reply that parses to null counts as success (1). Only code
        // "1" counts as success; any other code is logged and the task returns 0.
        executorService.submit(() -> {
            try {
                String result = "";
                // The interface path is appended straight to the base URL, with no separator added
                // between them.
                result = HttpUtils.createPost(SmcsPlatformUtil.getSmcsUrl() + interfaceUrl)
                        .addJsonBody(bodyParam).execute().getString();
                JSONObject jsonObject = JSON.parseObject(result);
                if (null != jsonObject) {
                    String code = jsonObject.get("code").toString();
                    // The code is compared as text, so a numeric 1 in the reply also passes once
                    // toString turns it into "1".
                    if(!"1".equals(code)){
                        String errorMsg = "返回业务错误状态码:"+code+",错误消息："+jsonObject.getString("message");
                        log.error("上报集中管控失败：{}", errorMsg);
                        return 0;
                    }
                }
                return 1;
            } catch (Exception e) {
                log.error("上报集中管控失败：" , e);
                return 0;
            }
        });
    }

    /**
     * 创建应用网络类型
     * @param netWorkAreaCode
     * @return
     */
    private String gentNetworkCode(String netWorkAreaCode){
        // "1" gives SYS_I and "2" gives SYS_II, while any other non-null value, such as "3" or an
        // empty string, gives SYS_III; a null code throws NullPointerException from the string
        // switch.
        switch(netWorkAreaCode) {
            case "1":
                return "SYS_I";
            case "2":
                return "SYS_II";
        }
        return "SYS_III";
    }

    /**
     * 创建项目信息
     * @return
     */
    private int getPlatformType(){
        // Reads the Environment bean through the static Consts.applicationContext, which must
        // already be set when this runs.
        Environment environment = Consts.applicationContext.getBean(Environment.class);
        // A missing property defaults to "uaa", so an unset name yields type 3; a name outside the
        // four listed yields SmcsOperateContent.OTHER_SYSTEM.
        String applicationName = environment.getProperty(Consts.APPLICATION_NAME, "uaa");
        switch(applicationName){
            case "uas":
                return 4;
            case "mdp":
                return 1;
            case "rsb":
                return 2;
            case "uaa":
                return 3;
        }
        return SmcsOperateContent.OTHER_SYSTEM;
    }

    /**
     * 发布应用、注册应用、修改应用、上/下架应用
     * @param request
     * @param userId
     * @param userName
     * @param logContent
     */
    private void setMamInfo(JSONObject request, String userId, String userName, String logContent){
        // Builds one audit for an app operation; a missing or empty appId or appName is sent as an
        // empty string rather than null.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();
        SmcsPlatformAudit platformAudit = setBaseInfo(userId,userName);
        platformAudit.setAppId(StringUtils.isEmpty(request.getString("appId"))?"":request.getString("appId"));
        platformAudit.setAppName(StringUtils.isEmpty(request.getString("appName"))?"":request.getString("appName"));
        platformAudit.setAppAction(logContent);
        smcsPlatformAudits.add(platformAudit);
        executeCall(SmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));
    }

    /**
     * 资源上线、资源下线、资源注册、资源发布、资源更新
     * @param request
     * @param userId
     * @param userName
     * @param logContent
     */
    private void setRsbInfo(JSONObject request, String userId, String userName, String logContent){
        // The resource id is copied as is, so a request without resourceId sends null in that
        // field.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();
        SmcsPlatformAudit platformAudit = setBaseInfo(userId,userName);
        platformAudit.setServiceResourceId(request.getString("resourceId"));
        platformAudit.setServiceAction(logContent);
        smcsPlatformAudits.add(platformAudit);
        executeCall(SmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));
    }


    /**
     * 授权审计，permissionType 为 1 时记录应用，否则记录资源
     */
    private void setUpmInfo(JSONObject request, String userId, String userName, String logContent, Integer permissionType){
        // The comparison below unboxes permissionType, so a null type throws NullPointerException;
        // the log content becomes the permission action text.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();
        SmcsPlatformAudit platformAudit = setBaseInfo(userId, userName);
        platformAudit.setPermissionType(permissionType);
        platformAudit.setPermissionAuthAction(logContent);
        if(1 == permissionType){
            platformAudit.setAppId(request.getString("appId"));
        } else {
            platformAudit.setPermissionResourceId(request.getString("resourceId"));
        }
        smcsPlatformAudits.add(platformAudit);
        executeCall(SmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));
    }

    /**
     * 人员登录认证
     * @param request
     * @param response
     */
    private void setUaaInfo(JSONObject request, JSONObject response){
        // Builds a single identity record: the request's mode becomes the ticket, the ticket type
        // is fixed at 1 and the record id is the regionalism code.
        List<SmcsIdentity> smcsIdentities = new ArrayList<>();
        SmcsIdentity identity = new SmcsIdentity();
        identity.setTicket(request.getString("mode"));
        identity.setRecordId(SmcsPlatformUtil.getRegionalismCode());
        identity.setTicketType(1);
        identity.setAuthTime(new Date().getTime());
        // The result starts as success and becomes "0" unless the response status is exactly "0",
        // so a missing status counts as failure; status "0" yields "1", while status "500" yields
        // "0".
        identity.setAuthResult("1");
        if(!"0".equals(response.getString("status"))){
            identity.setAuthResult("0");
        }
        // An empty or missing appId falls back to SmcsOperateContent.DEFAULT_APP_ID.
        identity.setAppId(StringUtils.isEmpty(request.getString("appId"))?SmcsOperateContent.DEFAULT_APP_ID:request.getString("appId"));
        identity.setCollectionTime(new Date().getTime());
        smcsIdentities.add(identity);
        executeCall(SmcsInterfaceEnum.IF_SMCS_17.getUrl(), (JSONArray) JSON.toJSON(smcsIdentities));
    }

    /**
     * 提取基本信息
     * @param userId
     * @param userName
     * @return
     */
    private SmcsPlatformAudit setBaseInfo(String userId, String userName){
         // Common start of every platform audit: platform id, operator and the current time are
         // filled and the result is always 1, while the action-specific fields are left to the
         // caller.
         SmcsPlatformAudit platformAudit = new SmcsPlatformAudit();
         platformAudit.setPlatformId(SmcsPlatformUtil.getRegionalismCode());
         platformAudit.setOperatorId(userId);
         platformAudit.setOperatorName(userName);
         platformAudit.setOperatorTime(new Date().getTime());
         platformAudit.setOperatorResult(1);
         return platformAudit;
    }


    /**
     * 获取线程池
     *
     * @return
     */
    private static ExecutorService getExecutorService() {
        // During static initialization the field is still null, so the first call builds the pool,
        // and any later call returns that same pool.
        if (executorService == null) {
            // Ten core and ten maximum threads with a queue bounded at 1024 tasks; under the
            // default rejection policy a submit beyond that throws RejectedExecutionException back
            // into the calling method.
            executorService = new ThreadPoolExecutor(10, 10, 2,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<>(1024));
        }
        return executorService;
    }

}
