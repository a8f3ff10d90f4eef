/*
 * Converts locally synchronised records (apps, departments, persons, resources, resource and
 * person grants, platform details and operation-log entries) into SMCS request beans and posts
 * each batch as a JSON array. The target is the configured SMCS base URL plus an interface path
 * from XdjaSmcsInterfaceEnum. App, resource and resource-state batches go out synchronously
 * through executeRequest on the caller's thread; every other batch goes to executeCall, which runs
 * the POST on the shared executorService and only logs the outcome. That pool is built by
 * afterPropertiesSet when the SMCS switch is "on" and smcs.factory is "xdja", so executeCall
 * depends on that callback having run under those settings. Platform identity is kept as a JSON
 * string in t_sync_system_config under "smcs_info", created with defaults on first read and edited
 * by updatePlatformInfo.
 */
package com.ralvalor.smcs.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.common.BasicSystemInitUtil;
import com.ralvalor.log.bean.LogCacheBean;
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
import com.ralvalor.smcs.enums.SmcsSystemEnum;
import com.ralvalor.smcs.enums.SystemInfoEnum;
import com.ralvalor.smcs.enums.SystemTypeEnum;
import com.ralvalor.smcs.service.BasicPullSmcsService;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.enums.XdjaSmcsInterfaceEnum;
import com.ralvalor.sync.util.HttpUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.TextUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Registered as the bean named "xdjaBasicPullSmcsService". It also implements InitializingBean so
 * the worker pool can be created once the injected collaborators are set.
 */
@Service("xdjaBasicPullSmcsService")
public class XdjaBasicPullSmcsServiceImpl implements BasicPullSmcsService,InitializingBean{
    private static final Logger log = LoggerFactory.getLogger(XdjaBasicPullSmcsServiceImpl.class);
    /**
     * Source of the SMCS switch, the SMCS base URL, the regionalism code and the other configured
     * platform values, read afresh on each call.
     */
    @Autowired
    private SmcsPlatformUtil smcsPlatformUtil;
    /**
     * Supplies the system code that getPlatformType maps to a numeric platform type.
     */
    @Autowired
    private BasicSystemInitUtil basicSystemInitUtil;
    /**
     * Used only in afterPropertiesSet to read the smcs.factory property.
     */
    @Autowired
    private Environment environment;
    /**
     * Worker pool used by executeCall and shared across all calls. It stays null unless
     * afterPropertiesSet or getExecutorService creates it.
     */
    private ExecutorService executorService = null;
    /**
     * Runs the SQL that reads, inserts and updates the smcs_info configuration row.
     */
    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    /**
     * Maps each SyncApp to an SmcsApp and posts the whole list in one synchronous request to
     * IF_SMCS_01. A mapping error on any app is caught below, so nothing from that batch is sent;
     * a non-numeric status, for example, makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public void pullAddAppToSmcs(List<SyncApp> listApp) {
        try{
            List<SmcsApp> smcsApps = new ArrayList<>();
            SimpleDateFormat dateFormat;
            for(SyncApp syncApp:listApp){
                SmcsApp smcsApp = new SmcsApp();
                smcsApp.setAppId(syncApp.getAppId());
                smcsApp.setAppDescription(syncApp.getAppDescription());
                smcsApp.setAppPackage(syncApp.getAppPackage());
                smcsApp.setFileSize(0.0f);
                // Sizes are held in bytes and reported in megabytes rounded to two places, half
                // up. For example, 5,767,168 / 1,048,576 gives 5.50, and 1,000,000 bytes gives
                // 0.9537, which rounds to 0.95. A null or zero size keeps the 0.0 set above.
                if(syncApp.getAppFileSize() != null && syncApp.getAppFileSize() != 0){
                    BigDecimal bigDecimalResult = new BigDecimal(syncApp.getAppFileSize()).divide(new BigDecimal(1024*1024), 2, RoundingMode.HALF_UP);
                    smcsApp.setFileSize(bigDecimalResult.floatValue());
                }
                smcsApp.setBuildOrgId(syncApp.getAppRegionalismCode());
                smcsApp.setBuildOrgName(syncApp.getRegionalismName());
                smcsApp.setVersion(syncApp.getAppVersion());
                // An empty status defaults to 1; otherwise the text must parse as an integer. The
                // asset type below follows the same rule.
                smcsApp.setState(StringUtils.isEmpty(syncApp.getAppStatus()) ? 1 : Integer.valueOf(syncApp.getAppStatus()));
                smcsApp.setName(syncApp.getAppName());
                // A null network area code makes the String switch in gentNetworkCode throw
                // NullPointerException, which aborts the batch through the catch below.
                smcsApp.setAppNetworkType(gentNetworkCode(syncApp.getNetworkAreaCode()));
                // A new formatter per record keeps SimpleDateFormat, which is not thread-safe,
                // confined to this call. Create and update times are epoch milliseconds rendered
                // in the JVM's default time zone.
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                smcsApp.setCreateTime(dateFormat.format(new Date(syncApp.getCreateTime())));
                smcsApp.setUpdateTime(dateFormat.format(new Date(syncApp.getUpdateTime())));
                // The platform id and the app platform id both take the regionalism code from
                // SmcsPlatformUtil. Develop languages and middlewares also come from its
                // configuration rather than from the SyncApp.
                smcsApp.setPlatformId(smcsPlatformUtil.getRegionalismCode());
                smcsApp.setAssetsType(StringUtils.isEmpty(syncApp.getAppType()) ? 1 : Integer.valueOf(syncApp.getAppType()));
                // Host id is the placeholder "无" and HA status is fixed at 1 for every app.
                smcsApp.setHostId("无");
                smcsApp.setHaStatus(1);
                smcsApp.setDevelopLanguages(smcsPlatformUtil.getDevelopLanguage());
                smcsApp.setMiddlewares(smcsPlatformUtil.getMiddlewares());
                smcsApp.setAppPlatformId(smcsPlatformUtil.getRegionalismCode());
                smcsApp.setType(syncApp.getAppTypeName());
                smcsApps.add(smcsApp);
            }
            // executeRequest runs on this thread, so an HTTP failure or a reply without a "code"
            // field surfaces here as an exception and is logged by the catch.
            executeRequest(XdjaSmcsInterfaceEnum.IF_SMCS_01.getUrl(), (JSONArray) JSON.toJSON(smcsApps));
        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Updates are sent exactly like additions, through the same synchronous IF_SMCS_01 request.
     */
    @Override
    public void pullUpdateAppToSmcs(List<SyncApp> listApp) {
        pullAddAppToSmcs(listApp);
    }

    /**
     * Splits the incoming department rows into deletions and upserts. A row flagged as deleted is
     * added to both lists, because the delete branch does not skip the rest of the loop body.
     */
    @Override
    public void pullAddDeptToSmcs(JSONArray listDept) {
        try{
            List<SmsDepartment> smsDepartments = new ArrayList<>();
            List<SmcsDepartmentDelete> departmentDeletes = new ArrayList<>();
            SimpleDateFormat simpleDateFormat;
            for (int i = 0;i < listDept.size(); i ++ ){
                /*部门信息*/
                JSONObject jsonObject = listDept.getJSONObject(i);
                String flag = jsonObject.getString("delete_flag");
                /*部门删除*/
                if(!StringUtils.isEmpty(flag) && Consts.DELETE_STATE.equals(flag)){
                    departmentDeletes.add(new SmcsDepartmentDelete(jsonObject.getString("id")));
                }
                SmsDepartment smsDepartment = new SmsDepartment();
                smsDepartment.setOrgId(jsonObject.getString("id"));
                smsDepartment.setOrgName(jsonObject.getString("name"));
                smsDepartment.setParentOrgId(jsonObject.getString("parent_id"));
                smsDepartment.setCode(jsonObject.getString("code"));
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the Long is
                // formatted directly. A missing n_last_update_time falls back to the current time.
                smsDepartment.setUpdateTime(simpleDateFormat.format(jsonObject.getLong("n_last_update_time") == null ? new Date().getTime() : jsonObject.getLong("n_last_update_time")));
                smsDepartments.add(smsDepartment);
            }
            //删除部门
            if(!departmentDeletes.isEmpty()){
                executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_04.getUrl(), (JSONArray) JSON.toJSON(departmentDeletes));
            }
            //新增部门
            if(!smsDepartments.isEmpty()){
                executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_03.getUrl(), (JSONArray) JSON.toJSON(smsDepartments));
            }

        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Sends one audit record per department row to IF_SMCS_05 with a fixed operator name and
     * result 1. Operate type is 1, or 2 for a row whose delete_flag equals Consts.DELETE_STATE. An
     * empty input array still posts an empty JSON array.
     */
    @Override
    public void pullAddDeptAuditToSmcs(JSONArray listDept){
        try{
            List<SmcsDepartmentAudit> departmentAudits = new ArrayList<>();
            for (int i = 0;i < listDept.size(); i ++ ) {
                JSONObject jsonObject = listDept.getJSONObject(i);
                String flag = jsonObject.getString("delete_flag");
                SmcsDepartmentAudit departmentAudit = new SmcsDepartmentAudit();
                departmentAudit.setOrgId(jsonObject.getString("id"));
                departmentAudit.setSourceSysName(smcsPlatformUtil.getSystemCode());
                departmentAudit.setPlatformId(smcsPlatformUtil.getRegionalismCode());
                departmentAudit.setOperateUserName("超级管理员");
                departmentAudit.setOperateType(1);
                if (!StringUtils.isEmpty(flag) && Consts.DELETE_STATE.equals(flag)) {
                    departmentAudit.setOperateType(2);
                }
                // Operate time is the moment of reporting, not the row's own n_last_update_time.
                departmentAudit.setOperateTime(new Date().getTime());
                departmentAudit.setOperateResult(1);
                departmentAudits.add(departmentAudit);
            }
            executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_05.getUrl(), (JSONArray) JSON.toJSON(departmentAudits));
        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }

    }

    /**
     * Mirrors the department flow for person rows. Rows with delete_flag "1" go to IF_SMCS_07 for
     * deletion, and every row, flagged or not, is sent to IF_SMCS_06, with deletions submitted
     * first.
     */
    @Override
    public void pullAddPersonToSmcs(JSONArray listPerson) {
        try{
            List<SmcsPerson>  smcsPersons = new ArrayList<>();
            List<SmcsPersonDelete> personDeletes = new ArrayList<>();
            SimpleDateFormat simpleDateFormat;
            for (int i = 0;i < listPerson.size(); i ++ ){
                /*人员信息*/
                JSONObject jsonObject = listPerson.getJSONObject(i);
                SmcsPerson smcsPerson = new SmcsPerson();
                String flag = jsonObject.getString("delete_flag");
                /*人员删除*/
                if(!StringUtils.isEmpty(flag) && "1".equals(flag)){
                    personDeletes.add(new SmcsPersonDelete(jsonObject.getString("id")));
                }
                smcsPerson.setUserId(jsonObject.getString("id"));
                smcsPerson.setUserName(jsonObject.getString("name"));
                smcsPerson.setCardNo(jsonObject.getString("identifier"));
                smcsPerson.setOrgId(jsonObject.getString("dep_id"));
                smcsPerson.setOfficePhone(jsonObject.getString("officePhone"));
                // Email is set only when non-empty, so an empty mail leaves the bean's default
                // value.
                if(!StringUtils.isEmpty(jsonObject.getString("mail"))){
                    smcsPerson.setEmail(jsonObject.getString("mail"));
                }
                smcsPerson.setPosition(jsonObject.getString("position"));
                smcsPerson.setPlatformId(smcsPlatformUtil.getRegionalismCode());
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                smcsPerson.setUpdateTime(simpleDateFormat.format(jsonObject.getLong("n_last_update_time") == null ? new Date().getTime() : jsonObject.getLong("n_last_update_time")));
            	// Any person type other than POLICE_CODE, including a missing or empty one, is
            	// reported as AUX_POLICE_CODE.
            	String personType = jsonObject.getString("personType");
            	if(StringUtils.isEmpty(personType)){
            		personType = SmcsOperateContent.AUX_POLICE_CODE;
                }
            	smcsPerson.setType(personType.equals(SmcsOperateContent.POLICE_CODE) ? SmcsOperateContent.POLICE_CODE : SmcsOperateContent.AUX_POLICE_CODE);
                smcsPersons.add(smcsPerson);
            }
            if(!personDeletes.isEmpty()){
                executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_07.getUrl(), (JSONArray) JSON.toJSON(personDeletes));
            }
            if(!smcsPersons.isEmpty()){
                executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_06.getUrl(), (JSONArray) JSON.toJSON(smcsPersons));
            }
        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Builds one person audit record per row for IF_SMCS_08, with operate type 2 when delete_flag
     * is "1" and 1 otherwise. Every record carries result 1 and the current time, and an empty
     * input still posts an empty array.
     */
    @Override
    public void pullAddPersonAuditToSmcs(JSONArray listPerson) {
        try{
            List<SmcsPersonAudit>  personAudits = new ArrayList<>();
            for (int i = 0;i < listPerson.size(); i ++ ) {
                /*人员信息*/
                JSONObject jsonObject = listPerson.getJSONObject(i);
                String flag = jsonObject.getString("delete_flag");
                SmcsPersonAudit personAudit = new SmcsPersonAudit();
                personAudit.setUserId(jsonObject.getString("id"));
                personAudit.setSourceSysName(smcsPlatformUtil.getSystemCode());
                personAudit.setPlatformId(smcsPlatformUtil.getRegionalismCode());
                personAudit.setOperateUserName("超级管理员");
                personAudit.setOperateType(1);
                if (!StringUtils.isEmpty(flag) && "1".equals(flag)) {
                    personAudit.setOperateType(2);
                }
                personAudit.setOperateTime(new Date().getTime());
                personAudit.setOperateResult(1);
                personAudits.add(personAudit);

            }
            executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_08.getUrl(), (JSONArray) JSON.toJSON(personAudits));
        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Maps each SyncResource to an SmcsResource and posts the list synchronously to IF_SMCS_09.
     * Errors, including HTTP failures and an unparsable reply code, are caught and logged here.
     */
    @Override
    public void pullAddResourceToSmcs(List<SyncResource> listAddSyncResource) {
        try{
            List<SmcsResource> smcsResources = new ArrayList<>();
            for(SyncResource syncResource:listAddSyncResource){
                SmcsResource smcsResource = new SmcsResource();
                smcsResource.setPlatformId(smcsPlatformUtil.getRegionalismCode());
                smcsResource.setResourceId(syncResource.getResourceId());
                smcsResource.setResourceName(syncResource.getResourceName());
                smcsResource.setResourceType(syncResource.getResourceType());
                // Only status 1 is reported as 1; every other status becomes 2.
                smcsResource.setResourceStatus(syncResource.getStatus() == 1 ? 1:2);
                smcsResource.setCreateTime(syncResource.getRegisterTime());
                // Collect time is when this report is built. Version and factory are fixed values,
                // and the resource regionalism code comes from configuration rather than from the
                // resource.
                smcsResource.setCollectTime(new Date().getTime());
                smcsResource.setOrg(syncResource.getDepName());
                smcsResource.setReleaseScopeOrgCode(syncResource.getPublishScope());
                smcsResource.setUpdateTime(syncResource.getUpdateTime());
                smcsResource.setVersion(SmcsOperateContent.DEFAULT_VERSION);
                smcsResource.setFactory("未知");
                // The network area code is an Integer here (a String for apps), so it goes in as
                // text; only "1" and "2" map to SYS_I and SYS_II, everything else to SYS_III.
                smcsResource.setNetwork(gentNetworkCode(String.valueOf(syncResource.getNetworkAreaCode())));
                // An empty interface address is sent as the placeholder "无".
                smcsResource.setUrl(StringUtils.isEmpty(syncResource.getResourceInterfaceAddress()) ? "无":syncResource.getResourceInterfaceAddress());
                smcsResource.setReleaseTime(syncResource.getApproveTime());
                smcsResource.setResourceReginalismCode(smcsPlatformUtil.getRegionalismCode());
                smcsResources.add(smcsResource);
            }
            executeRequest(XdjaSmcsInterfaceEnum.IF_SMCS_09.getUrl(), (JSONArray) JSON.toJSON(smcsResources));
        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Sends a status snapshot per resource to IF_SMCS_11 synchronously. Status is mapped as in
     * pullAddResourceToSmcs (1 stays 1, anything else becomes 2), and the invoke count is fixed at
     * 0.
     */
    @Override
    public void pullResourceStatusToSmcs(List<SyncResource> resourceStates) {
        try{
            List<SmcsResourceState> smcsResourceStates = new ArrayList<>();
            for(SyncResource syncResource:resourceStates){
                SmcsResourceState resourceState = new SmcsResourceState();
                resourceState.setResourceId(syncResource.getResourceId());
                resourceState.setResourceStatus(syncResource.getStatus() == 1 ? 1:2);
                resourceState.setCreateTime(syncResource.getRegisterTime());
                resourceState.setUpdateTime(syncResource.getUpdateTime());
                resourceState.setCollectionTime(new Date().getTime());
                resourceState.setInvokeCount(0L);
                smcsResourceStates.add(resourceState);
            }
            executeRequest(XdjaSmcsInterfaceEnum.IF_SMCS_11.getUrl(), (JSONArray) JSON.toJSON(smcsResourceStates));
        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Reports resource-to-app grants to IF_SMCS_10. The status from SyncAppResource is passed
     * through as authStatus unchanged, and the collection time is now.
     */
    @Override
    public void pullAddAppResourceToSmcs(List<SyncAppResource> listAddSyncAppResource) {
        try{
            List<SmcsResourceApp> resourceApps = new ArrayList<>();
            for(SyncAppResource syncAppResource:listAddSyncAppResource){
                SmcsResourceApp resourceApp = new SmcsResourceApp();
                resourceApp.setResourceId(syncAppResource.getResourceId());
                resourceApp.setAppId(syncAppResource.getAppId());
                resourceApp.setAuthStatus(syncAppResource.getStatus());
                resourceApp.setCreateTime(syncAppResource.getCreateTime());
                resourceApp.setUpdateTime(syncAppResource.getLastUpdateTime());
                resourceApp.setCollectionTime(new Date().getTime());
                resourceApps.add(resourceApp);
            }
            executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_10.getUrl(), (JSONArray) JSON.toJSON(resourceApps));
        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Uses the same mapping and the same IF_SMCS_10 interface as pullAddAppResourceToSmcs. The
     * body carries no separate delete marker, only each row's own status.
     */
    @Override
    public void pullDeleteAppResourceToSmcs(List<SyncAppResource> listDeleteSyncAppResource) {
        try{
            List<SmcsResourceApp> resourceApps = new ArrayList<>();
            for(SyncAppResource syncAppResource:listDeleteSyncAppResource){
                SmcsResourceApp resourceApp = new SmcsResourceApp();
                resourceApp.setResourceId(syncAppResource.getResourceId());
                resourceApp.setAppId(syncAppResource.getAppId());
                resourceApp.setAuthStatus(syncAppResource.getStatus());
                resourceApp.setCreateTime(syncAppResource.getCreateTime());
                resourceApp.setUpdateTime(syncAppResource.getLastUpdateTime());
                resourceApp.setCollectionTime(new Date().getTime());
                resourceApps.add(resourceApp);
            }
            executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_10.getUrl(), (JSONArray) JSON.toJSON(resourceApps));
        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Reports person-to-app grants to IF_SMCS_14, with the status passed through, the regionalism
     * code as platform id and the collection time set to now.
     */
    @Override
    public void pullAddPersonAppToSmcs(List<SyncPersonApp> listAddSyncPersonApp) {
        try{
            List<SmcsPersonApp> smcsPersonApps = new ArrayList<>();
            for(SyncPersonApp personApp:listAddSyncPersonApp){
                SmcsPersonApp smcsPersonApp = new SmcsPersonApp();
                smcsPersonApp.setPlatformId(smcsPlatformUtil.getRegionalismCode());
                smcsPersonApp.setAppId(personApp.getAppId());
                smcsPersonApp.setUserId(personApp.getPersonId());
                smcsPersonApp.setStatus(personApp.getStatus());
                smcsPersonApp.setCreateTime(personApp.getCreateTime());
                smcsPersonApp.setUpdateTime(personApp.getLastUpdateTime());
                smcsPersonApp.setCollectionTime(new Date().getTime());
                smcsPersonApps.add(smcsPersonApp);
            }
            executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_14.getUrl(), (JSONArray) JSON.toJSON(smcsPersonApps));
        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Same mapping and IF_SMCS_14 interface as pullAddPersonAppToSmcs. The body has no separate
     * delete marker, only each row's status.
     */
    @Override
    public void pullDeletePersonAppToSmcs(List<SyncPersonApp> listDeleteSyncPersonApp) {
        try{
            List<SmcsPersonApp> smcsPersonApps = new ArrayList<>();
            for(SyncPersonApp personApp:listDeleteSyncPersonApp){
                SmcsPersonApp smcsPersonApp = new SmcsPersonApp();
                smcsPersonApp.setPlatformId(smcsPlatformUtil.getRegionalismCode());
                smcsPersonApp.setAppId(personApp.getAppId());
                smcsPersonApp.setUserId(personApp.getPersonId());
                smcsPersonApp.setStatus(personApp.getStatus());
                smcsPersonApp.setCreateTime(personApp.getCreateTime());
                smcsPersonApp.setUpdateTime(personApp.getLastUpdateTime());
                smcsPersonApp.setCollectionTime(new Date().getTime());
                smcsPersonApps.add(smcsPersonApp);
            }
            executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_14.getUrl(), (JSONArray) JSON.toJSON(smcsPersonApps));

        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Unpacks the cached log entry into the argument order aspectLogToSmcs expects: request body
     * first, response body last.
     */
    @Override
    public void pullLogCacheBeanToSmcs(LogCacheBean logCacheBean) {
        aspectLogToSmcs(logCacheBean.getRequestBody(), logCacheBean.getLogContent(), logCacheBean.getLogType(), logCacheBean.getUserId(), logCacheBean.getUserName(), logCacheBean.getResponseBody());
    }

    /**
     * 处理要上报到集中管控的数据
     * @param logContent 操作类型
     * @param requestParams 请求数据
     * @param logType 类型
     */
    public void aspectLogToSmcs(String requestParams, String logContent, int logType,String userId, String userName, String responseBody){
        // The log content text selects the report. App cancellation sends a one-entry app delete
        // to IF_SMCS_02, and resource deletion a one-entry delete to IF_SMCS_16. App register,
        // publish, modify and shelve actions, and resource register, publish, update, online and
        // offline actions, become platform audits, while user authentication becomes an identity
        // record. Any other content is ignored, and a null content makes the String switch throw,
        // which the catch logs.
        try{
            JSONObject request = JSONObject.parseObject(requestParams);
            switch (logContent){
                case "注销应用":
                    List<SmcsAppDelete> appDeletes = new ArrayList<>();
                    SmcsAppDelete appDelete = new SmcsAppDelete();
                    appDelete.setAppId(request.getString("appId"));
                    appDeletes.add(appDelete);
                    executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_02.getUrl(), (JSONArray) JSON.toJSON(appDeletes));
                    break;
                case "注册应用":
                case "发布应用":
                case "修改应用":
                case "上/下架应用":
                    setMamInfo(request,userId,userName,logContent);
                    break;
                case "删除资源":
                    String resourceId = request.getString("resourceId");
                    List<SmcsResourceDelete> resourceDeletes = new ArrayList<>();
                    SmcsResourceDelete resourceDelete = new SmcsResourceDelete();
                    resourceDelete.setResourceId(resourceId);
                    resourceDeletes.add(resourceDelete);
                    executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_16.getUrl(), (JSONArray) JSON.toJSON(resourceDeletes));
                    break;
                case "资源注册":
                case "资源发布":
                case "资源更新":
                case "资源下线":
                case "资源上线":
                    setRsbInfo(request,userId,userName,logContent);
                    break;
                case "用户认证":
                    // Authentication is reported only for the app-client or user authentication
                    // log types, and the response body is parsed only in that case.
                    if(logType==UaaLogType.AppClientLogType.AUTHENTICATION || logType==UaaLogType.UserLogType.AUTHENTICATION){
                        JSONObject response = JSONObject.parseObject(responseBody);
                        setUaaInfo(request,response);
                    }
                    break;

            }
        }catch (Exception e){
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * 平台信息上报
     */
    @Override
    public void platformInfoToSmcs() {
        // Does nothing unless the SMCS switch is exactly "on".
        if(!"on".equals(smcsPlatformUtil.getSmcsSwitch())){
            return;
        }
        // Reading and parsing the stored platform info happens before the try, so a database or
        // JSON error here propagates to the caller instead of being logged.
        String platformInfo = getPlatformInfoFromDB();
        JSONObject jsonObject = JSON.parseObject(platformInfo);
        String platformId = jsonObject.getString("platformId");
        int type = jsonObject.getIntValue("type");
        String parentPlatformId = jsonObject.getString("parentPlatformId");
        try{
            List<SmcsPlatform> smcsPlatforms = new ArrayList<>();
            SmcsPlatform platform = new SmcsPlatform();
            platform.setPlatformId(platformId);
            // Type, name and capability description are looked up from enums by the system code,
            // not from the stored JSON. Only platformId and parentPlatformId come from the
            // database record.
            platform.setType(SystemTypeEnum.getTypeCode(smcsPlatformUtil.getSystemCode()));
            platform.setParentPlatformId(parentPlatformId);
            platform.setSupportConn(1);
            platform.setDeveloper("示例科技");
            platform.setName(SmcsSystemEnum.getSystemName(smcsPlatformUtil.getSystemCode()));
            platform.setUrl(smcsPlatformUtil.getWebUrl());
            platform.setCapabilityDescription(SystemInfoEnum.getSystemInfo(smcsPlatformUtil.getSystemCode()));
            platform.setOwnerName(smcsPlatformUtil.getOwnerName());
            platform.setOwnerPhone(smcsPlatformUtil.getOwnerPhone());
            platform.setStatus(1);
            platform.setCreateTime(System.currentTimeMillis());
            smcsPlatforms.add(platform);
            executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_12.getUrl(), (JSONArray) JSON.toJSON(smcsPlatforms));
        }catch (Exception e) {
            log.error("上报集中管控失败：", e);
        }
    }

    /**
     * Merges the non-empty arguments into the stored platform JSON and writes it back; empty or
     * null arguments leave their existing keys untouched. If no row exists yet, the read through
     * getPlatformInfoFromDB first inserts the default one.
     */
    @Override
    public void updatePlatformInfo(String devOrg, String contactPerson, String contactPhone) {
        //1、读数据库
        String platformInfo = getPlatformInfoFromDB();
        //2、解析字符串
        JSONObject jsonObject = JSON.parseObject(platformInfo);
        //3、修改值
        if(!TextUtils.isEmpty(devOrg)){
            jsonObject.put("devOrg", devOrg);
        }
        if(!TextUtils.isEmpty(contactPerson)){
            jsonObject.put("contactPerson", contactPerson);
        }
        if(!TextUtils.isEmpty(contactPhone)){
            jsonObject.put("contactPhone", contactPhone);
        }
        //4、回写数据库
        String updateSql = "UPDATE t_sync_system_config SET config_value = ? WHERE config_id = ?";
        // The update matches on config_id while the read matches on config_code. The default row
        // inserted by getPlatformInfoFromDB sets both to "smcs_info", so both statements address
        // the same row.
        basicSyncCommonDao.updateBySql(updateSql, new Object[]{jsonObject.toJSONString(), "smcs_info"});
    }

    /**
     * Returns the stored smcs_info JSON text. When the lookup yields an empty value, it inserts a
     * default and returns that instead.
     */
    private String getPlatformInfoFromDB(){
        //1、读数据库
        String sql = "SELECT config_value FROM t_sync_system_config WHERE config_code = 'smcs_info'";
        String smcsInfo = basicSyncCommonDao.selectOne(sql,null,String.class);
        if(TextUtils.isEmpty(smcsInfo)){
            //2、为空插入默认值
            String insertSql = "INSERT INTO t_sync_system_config (config_id,config_code,config_value) VALUES (?,?,?)";
            String regionalismCode = smcsPlatformUtil.getRegionalismCode();
            // The default uses single-quoted JSON, which fastjson's parser accepts. For example,
            // with regionalism code "R" on an "rsb" system, getPlatformType returns 2, which gives
            // platformId "R2", type 2 and parentPlatformId "R".
            String platformInfo = "{'platformId' : '"+regionalismCode+getPlatformType()+"','type' : "+getPlatformType()+",'parentPlatformId' : '"+regionalismCode+"'}";
            basicSyncCommonDao.updateBySql(insertSql, new Object[]{"smcs_info", "smcs_info", 
                    platformInfo});
            return platformInfo;
        }
        return smcsInfo;
    }

    /**
     * 上报应用授权结果到平台上报相关接口
     * @param listAddSyncAppResource
     */
    @Override
    public void pullAppResourceAuditToSmcs(List<SyncAppResource> listAddSyncAppResource){
        // Builds one platform audit per resource grant, with operator "0"/"超级管理员", permission type
        // 1 and the resource id, and posts them to IF_SMCS_13. There is no try/catch here, so a
        // mapping error or a rejected submission propagates to the caller.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();
        for (SyncAppResource appResource :listAddSyncAppResource) {
            SmcsPlatformAudit platformAudit = setBaseInfo("0", "超级管理员");
            platformAudit.setPermissionType(1);
            platformAudit.setPermissionResourceId(appResource.getResourceId());
            platformAudit.setPermissionAuthAction("授权资源");
            smcsPlatformAudits.add(platformAudit);
        }
        executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));
    }

    /**
     * 上报人员应用授权数据
     * @param listAddSyncPersonApp
     */
    @Override
    public void pullPersonAppToAuditSmcs(List<SyncPersonApp> listAddSyncPersonApp){
        // Same flow as pullAppResourceAuditToSmcs, but for person grants: each audit has
        // permission type 2 and carries the app id.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();
        for (SyncPersonApp personApp :listAddSyncPersonApp) {
            SmcsPlatformAudit platformAudit = setBaseInfo("0", "超级管理员");
            platformAudit.setPermissionType(2);
            platformAudit.setAppId(personApp.getAppId());
            platformAudit.setPermissionAuthAction("授权应用");
            smcsPlatformAudits.add(platformAudit);
        }
        executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));
    }

    /**
     *
     * @param interfaceUrl 接口地址
     * @param bodyParam 参数
     */
    private void executeCall(String interfaceUrl,JSONArray bodyParam){
        // Fire-and-forget. The returned Future is never taken, so the 0/1 result is not seen by
        // callers and the response is checked only inside the worker, which also logs a failed
        // call or reply. If the queue holds 1024 tasks and all 10 threads are busy, the default
        // rejection policy throws RejectedExecutionException on the caller's thread.
        executorService.submit(() -> {
            // The task returns 1 for success and 0 for a missing SMCS URL, a reply code other than
            // "1", or any exception. A reply that parses to null counts as success. A reply
            // lacking a "code" field throws NullPointerException at get("code").toString() and is
            // logged as a failure.
            try {
                String result = "";
                String smcsUrl = smcsPlatformUtil.getSmcsUrl();
                // An empty base URL ends the task with 0 before any HTTP call is made.
                if(TextUtils.isEmpty(smcsUrl)){
                    log.warn("上报集中管控失败：smcs服务地址为空");
                    return 0;
                }
                if (log.isDebugEnabled()) {
                    log.debug("上报集中管控请求参数：{}", JSON.toJSONString(bodyParam));
                }
                // The full address is the base URL with the interface path appended directly, and
                // the body is the JSONArray built by the caller.
                result = HttpUtils.createPost(smcsUrl + interfaceUrl).addJsonBody(bodyParam).execute().getString();
                JSONObject jsonObject = JSON.parseObject(result);
                if (log.isDebugEnabled()) {
                    log.debug("上报集中管控返回参数：{}", JSON.toJSONString(jsonObject));
                }
                if(null != jsonObject) {
                    String code = jsonObject.get("code").toString();
                    if(!"1".equals(code)){
                        String errorMsg = "返回业务错误状态码:"+code+",错误消息：" + jsonObject.getString("message");
                        log.error("上报集中管控失败：{}",errorMsg);
                        return 0;
                    }
                }
                return 1;
            } catch (Exception e) {
                log.error("上报集中管控失败：", e);
                return 0;
            }
        });
    }

    /**
     * Maps network area codes "1" and "2" to SYS_I and SYS_II and every other string to SYS_III.
     * Switching on a null String throws NullPointerException.
     */
    private String gentNetworkCode(String netWorkAreaCode){
        switch (netWorkAreaCode){
            case "1":
                return "SYS_I";
            case "2":
                return "SYS_II";
            default:
                return "SYS_III";
        }
    }

    /**
     *
     * @param interfaceUrl 接口地址
     * @param bodyParam 参数
     */
    private void executeRequest(String interfaceUrl,JSONArray bodyParam){
        // Unlike executeCall, this runs on the caller's thread and returns nothing. A business
        // error code is only logged, while transport errors and a reply without "code" throw to
        // the caller.
        String result = "";
        String smcsUrl = smcsPlatformUtil.getSmcsUrl();
        if (log.isDebugEnabled()) {
            log.debug("上报集中管控请求参数：{}", JSON.toJSONString(bodyParam));
        }
        result = HttpUtils.createPost(smcsUrl + interfaceUrl).addJsonBody(bodyParam).execute().getString();
        JSONObject jsonObject = JSON.parseObject(result);
        if (log.isDebugEnabled()) {
            log.debug("上报集中管控返回参数：{}", JSON.toJSONString(jsonObject));
        }
        if(null != jsonObject){
            String code = jsonObject.get("code").toString();
            if(!"1".equals(code)){
                String errorMsg = "返回业务错误状态码:"+code+",错误消息：" + jsonObject.getString("message");
                log.error("上报集中管控失败：{}",errorMsg);
            }
        }
    }

    /**
     * 获取当前服务
     * 1:mdp;2：rsb;3：uaa;4:uas;其他:99
     * @return
     */
    private int getPlatformType(){
        // The system code selects the type: "mdp" gives 1, "rsb" 2, "uaap-web", "uaa" and
        // "uaas-api" all 3, "uas" 4, and anything else SmcsOperateContent.OTHER_SYSTEM. The code
        // comes from BasicSystemInitUtil, not SmcsPlatformUtil, and a null code would make the
        // switch throw.
        Environment environment = Consts.applicationContext.getBean(Environment.class);
        String applicationName = basicSystemInitUtil.getSystemCode();
        switch (applicationName){
            case "mdp" :
                return 1;
            case "rsb" :
                return 2;
            case "uaap-web" :
            case "uaa" :
            case "uaas-api" :
                return 3;
            case "uas" :
                return 4;
            default:
                return SmcsOperateContent.OTHER_SYSTEM;
        }
    }

    /**
     * 设置应用信息
     * @param request
     * @param userId
     * @param userName
     * @param logContent
     */
    private void setMamInfo(JSONObject request,String userId, String userName, String logContent){
        // Builds one app-action audit for IF_SMCS_13, using the log content as the app action. A
        // missing appId or appName is sent as an empty string rather than null.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();
        SmcsPlatformAudit platformAudit = setBaseInfo(userId,userName);
        platformAudit.setAppId((StringUtils.isEmpty(request.getString("appId")) ? "" : request.getString("appId")));
        platformAudit.setAppName((StringUtils.isEmpty(request.getString("appName")) ? "" : request.getString("appName")));
        platformAudit.setAppAction(logContent);
        smcsPlatformAudits.add(platformAudit);
        executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));
    }

    /**
     * 设置资源信息
     * @param request
     * @param userId
     * @param userName
     * @param logContent(serviceAction)
     */
    private void setRsbInfo(JSONObject request, String userId, String userName, String logContent) {
        // Builds one resource-action audit for IF_SMCS_13, with the log content as the service
        // action. The request's resourceId is passed through as is, even when absent.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();
        SmcsPlatformAudit platformAudit = setBaseInfo(userId,userName);
        platformAudit.setServiceResourceId(request.getString("resourceId"));
        platformAudit.setServiceAction(logContent);
        smcsPlatformAudits.add(platformAudit);
        executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));
    }

    /**
     * 设置权限信息
     * @param request
     * @param userId
     * @param userName
     * @param logContent
     */
    private void setUpmInfo(JSONObject request,String userId, String userName, String logContent,Integer permissionType){
        // Permission type 1 attaches the request's appId, and any other value its resourceId. A
        // null permissionType throws on unboxing in the comparison.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();
        SmcsPlatformAudit platformAudit = setBaseInfo(userId,userName);
        platformAudit.setPermissionType(permissionType);
        platformAudit.setPermissionAuthAction(logContent);
        if(1 == permissionType){
            platformAudit.setAppId(request.getString("appId"));
        }else{
            platformAudit.setPermissionResourceId(request.getString("resourceId"));
        }
        smcsPlatformAudits.add(platformAudit);
        executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));
    }

    /**
     * 设置认证信息
     * @param request
     * @param response
     */
    private void setUaaInfo(JSONObject request, JSONObject response){
        // Builds the identity record for IF_SMCS_17. The auth result is "1" unless the response
        // has a non-empty status other than "0": a status of "0" or none gives "1", while a status
        // of "5" gives "0". A missing mode or appId falls back to the SmcsOperateContent defaults.
        List<SmcsIdentity> smcsIdentities = new ArrayList<>();
        SmcsIdentity identity = new SmcsIdentity();
        identity.setTicket(StringUtils.isEmpty(request.getString("mode")) ? SmcsOperateContent.DEFAULT_MODEL : request.getString("mode"));
        identity.setRecordId(smcsPlatformUtil.getRegionalismCode());
        identity.setTicketType(1);
        identity.setAuthTime(new Date().getTime());
        identity.setAuthResult("1");//1:通过 0：未通过
        if(!StringUtils.isEmpty(response.getString("status")) && !"0".equals(response.getString("status"))){
            identity.setAuthResult("0");//1:通过 0：未通过
        }
        identity.setAppId(StringUtils.isEmpty(request.getString("appId"))? SmcsOperateContent.DEFAULT_APP_ID : request.getString("appId"));
        identity.setCollectionTime(new Date().getTime());
        smcsIdentities.add(identity);
        executeCall(XdjaSmcsInterfaceEnum.IF_SMCS_17.getUrl(), (JSONArray) JSON.toJSON(smcsIdentities));
    }

    /**
     * Fills the fields shared by every platform audit: the regionalism code as platform id, the
     * given operator id and name, the current time and result 1.
     */
    private SmcsPlatformAudit setBaseInfo(String userId, String userName){
        SmcsPlatformAudit platformAudit = new SmcsPlatformAudit();
        platformAudit.setPlatformId(smcsPlatformUtil.getRegionalismCode());
        platformAudit.setOperatorId(userId);
        platformAudit.setOperatorName(userName);
        platformAudit.setOperatorTime(new Date().getTime());
        platformAudit.setOperatorResult(1);
        return platformAudit;
    }

    /**
     * Creates a pool of 10 core threads with a 1024-slot queue, but only when the switch is "on"
     * and no pool exists yet. Otherwise it returns the current field, which may still be null.
     */
    private ExecutorService getExecutorService(){
        //如果开启了，则初始化工作线程
        if("on".equals(smcsPlatformUtil.getSmcsSwitch())) {
            if(executorService == null){
                executorService = new ThreadPoolExecutor(10,10,2, TimeUnit.SECONDS
                        ,new LinkedBlockingQueue<Runnable>(1024));
            }
        }
        return executorService;
    }

    /**
     * Runs once after injection and creates the pool only when the SMCS switch is "on" and the
     * smcs.factory property is "xdja". The pool has one core thread and grows toward 10 only once
     * the 1024-task queue is full; idle extra threads end after 2 seconds.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        //模块启动时加载线程池
        String smcsFactory = environment.getProperty("smcs.factory");
        if("on".equals(smcsPlatformUtil.getSmcsSwitch()) && "xdja".equals(smcsFactory)){
            executorService = new ThreadPoolExecutor(1,10,2, TimeUnit.SECONDS
                    ,new LinkedBlockingQueue<Runnable>(1024));
        }
    }
}
