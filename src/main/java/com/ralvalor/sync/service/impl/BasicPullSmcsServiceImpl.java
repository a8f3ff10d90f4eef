/*
 * Converts local sync data into SMCS beans and reports it to a central management service over
 * HTTP. The data covers apps, departments, persons, resources, authorizations, audit entries and
 * platform details. Each public method builds a list of beans and serializes it with fastjson into
 * a JSONArray. It then hands the array to executeCall, which appends the interface path to the
 * configured smcs.server.url, posts the array and turns any reply whose code is not 1 into a
 * RoamException. aspectLogToSmcs routes a business log entry by its text either to a delete report
 * or to one of three audit builders that share setBaseInfo. The platform id, server URL and
 * application name are read from the Spring Environment in Consts.applicationContext on every
 * call, so that context must be set before any method runs.
 */
package com.ralvalor.sync.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.sync.bean.SmcsApp;
import com.ralvalor.sync.bean.SmcsAppDelete;
import com.ralvalor.sync.bean.SmcsDepartmentAudit;
import com.ralvalor.sync.bean.SmcsDepartmentDelete;
import com.ralvalor.sync.bean.SmcsPerson;
import com.ralvalor.sync.bean.SmcsPersonApp;
import com.ralvalor.sync.bean.SmcsPersonAudit;
import com.ralvalor.sync.bean.SmcsPersonDelete;
import com.ralvalor.sync.bean.SmcsPlatform;
import com.ralvalor.sync.bean.SmcsPlatformAudit;
import com.ralvalor.sync.bean.SmcsResource;
import com.ralvalor.sync.bean.SmcsResourceApp;
import com.ralvalor.sync.bean.SmcsResourceDelete;
import com.ralvalor.sync.bean.SmcsResourceState;
import com.ralvalor.sync.bean.SmsDepartment;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.smcs.enums.RegionalismEnum;
import com.ralvalor.sync.enums.SmcsInterfaceEnum;
import com.ralvalor.sync.exception.RoamException;
import com.ralvalor.sync.service.BasicPullSmcsService;
import com.ralvalor.sync.util.HttpUtils;
import com.ralvalor.sync.util.SmcsPlatformUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 同步到集中管控的service发起动作类
 *
 */
@Service
public class BasicPullSmcsServiceImpl implements BasicPullSmcsService {

    /**
     * Every public method maps its input into SMCS beans, posts them as one JSON array in a single
     * request (departments and persons: one for the deletes, one for the rest) and rethrows any
     * failure as RoamException with code -1. An empty input list still posts an empty array, except
     * for departments and persons, which post nothing.
     */
    private final static Logger log = LoggerFactory.getLogger(BasicPullSmcsServiceImpl.class);

    /**
     * 上报添加/修改应用信息
     * @param listApp
     */
    @Override
    public void pullAddOrUpdateAppToSmcs(List<SyncApp> listApp) {
        try {
            // The output list keeps the input order; one bean is built per SyncApp, with no
            // filtering or de-duplication.
            List<SmcsApp> smcsApps = new ArrayList<>();
            for (SyncApp syncApp : listApp) {
                SmcsApp smcsApp = new SmcsApp();
                smcsApp.setAppId(syncApp.getAppId());  //应用id
                smcsApp.setAppDescription(syncApp.getAppDescription());  //应用描述
                smcsApp.setAppPackage(syncApp.getAppPackage());  //应用包名
                smcsApp.setAppFileSize(syncApp.getAppFileSize());  //应用文件大小
                smcsApp.setBuildOrgId(syncApp.getAppRegionalismCode());  //行政区划编码
                smcsApp.setBuildOrgName(syncApp.getRegionalismName());  //行政区划名称
                smcsApp.setVersion(syncApp.getAppVersion());  //应用版本号
                // An empty or null status defaults to 1. Any other value must parse as an integer:
                // "0" gives 0, while "abc" throws NumberFormatException, which the catch below
                // turns into RoamException(-1).
                smcsApp.setState(StringUtils.isEmpty(syncApp.getAppStatus())?1:Integer.valueOf(syncApp.getAppStatus()));  //上/下架状态 默认上架
                smcsApp.setName(syncApp.getAppName());  //应用名称
                // Area code "1" maps to SYS_I, "2" to SYS_II and anything else to SYS_III. A null
                // code throws inside the switch and aborts the whole batch.
                smcsApp.setAppNetworkType(gentNetworkCode(syncApp.getNetworkAreaCode()));  //应用网络区域类型
                // A new formatter is made per item. The pattern renders epoch milliseconds in the
                // JVM default time zone, so 0 in UTC becomes 1970-01-01 00:00:00.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                smcsApp.setCreateTime(dateFormat.format(new Date(syncApp.getCreateTime())));   //创建时间
                smcsApp.setUpdateTime(dateFormat.format(new Date(syncApp.getUpdateTime())));   //更新时间
                // Every bean carries the same platform id, read from configuration by
                // getRegionalismCode; it is an empty string when the property is missing.
                smcsApp.setPlatformId(getRegionalismCode());  //当前mam编号
                // Same parsing rule as the status: an empty asset type defaults to 1, otherwise
                // the text must be an integer.
                smcsApp.setAssetsType(StringUtils.isEmpty(syncApp.getAppType())?1:Integer.valueOf(syncApp.getAppType()));  //资产类型 默认1应用

                smcsApps.add(smcsApp);
            }
            // JSON.toJSON on a List yields a JSONArray, which makes the cast hold. One request
            // carries the whole batch, so one bad item or one rejected reply fails all of them.
            executeCall(SmcsInterfaceEnum.IF_SMCS_01.getUrl(), (JSONArray) JSON.toJSON(smcsApps));
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
    }

    /**
     * 上报添加修改组织机构信息
     * @param listDept
     */
    @Override
    public void pullAddDeptToSmcs(JSONArray listDept) {
        try {
            //新增/修改组织机构
            List<SmsDepartment> smsDepartments = new ArrayList<>();
            //删除组织机构
            List<SmcsDepartmentDelete> departmentDeletes = new ArrayList<>();

            // Each element is read as a fastjson object with snake_case keys. getJSONObject fails
            // if an element is not an object, which ends the loop and the whole report.
            for (int i=0;i<listDept.size();i++) {
                JSONObject jsonObject = listDept.getJSONObject(i);
                // Only the exact string "1" marks a delete. "0", "true", an absent key or an empty
                // value all take the add/update path.
                String flag = jsonObject.getString("delete_flag");
                //当删除标示存在并为1 则视为删除
                if (!StringUtils.isEmpty(flag) && "1".equals(flag)) {
                    // A delete carries only the id; the name, parent and code of that record are
                    // not sent.
                    departmentDeletes.add(new SmcsDepartmentDelete(jsonObject.getString("id")));
                    continue;
                }

                SmsDepartment smsDepartment = new SmsDepartment();
                smsDepartment.setOrgId(jsonObject.getString("id"));  //机构ID
                smsDepartment.setOrgName(jsonObject.getString("name"));  //机构名称
                smsDepartment.setParentOrgId(jsonObject.getString("parent_id"));  //父机构ID
                smsDepartment.setCode(jsonObject.getString("code"));  //组织机构代码
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A missing n_last_update_time falls back to the current time, so the reported
                // time is the moment of conversion. A present value is taken as epoch
                // milliseconds, so 1000 becomes 1970-01-01 00:00:01 in UTC.
                smsDepartment.setUpdateTime(simpleDateFormat.format(jsonObject.getLong("n_last_update_time") == null ? new Date().getTime() : jsonObject.getLong("n_last_update_time")));  //最后修改时间

                smsDepartments.add(smsDepartment);
            }


            // Flagged records go to the delete report only, the others to the add/update report;
            // a batch with both sends both.
            if(!departmentDeletes.isEmpty()) {
                //组织机构删除上报
                executeCall(SmcsInterfaceEnum.IF_SMCS_04.getUrl(), (JSONArray) JSON.toJSON(departmentDeletes));
            }

            if(!smsDepartments.isEmpty()) {
                executeCall(SmcsInterfaceEnum.IF_SMCS_03.getUrl(), (JSONArray) JSON.toJSON(smsDepartments));
            }
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }

    }

    /**
     * 上报集中管控组织机构同步审计
     */
    @Override
    public void pullAddDeptAuditToSmcs(JSONArray listDept) {
        try {
            // Built from the same input as pullAddDeptToSmcs but reported through a separate
            // interface.
            List<SmcsDepartmentAudit> departmentAudits = new ArrayList<>();
            for (int i=0;i<listDept.size();i++) {
                JSONObject jsonObject = listDept.getJSONObject(i);
                String flag = jsonObject.getString("delete_flag");
                // Unlike the data report, every record produces exactly one audit entry, deleted
                // or not, so the audit array has as many elements as listDept.
                SmcsDepartmentAudit departmentAudit = new SmcsDepartmentAudit();
                departmentAudit.setOrgId(jsonObject.getString("id"));  //操作机构id
                departmentAudit.setSourceSysName(SmcsPlatformUtil.getSystemCode());  //来源系统名称
                departmentAudit.setPlatformId(getRegionalismCode());  //mam编号
                departmentAudit.setOperateUserName("超级管理员");  //操作员名称
                // The type starts as sync (1) and switches to delete (2) under the same "1" rule
                // that pullAddDeptToSmcs uses to split its reports.
                departmentAudit.setOperateType(1);  //操作类型 默认1同步
                //当删除标示存在并为1 则视为删除
                if (!StringUtils.isEmpty(flag) && "1".equals(flag)) {
                    departmentAudit.setOperateType(2);  //1-同步,2-删除
                }

                // The operate time is the moment of conversion, not the record's
                // n_last_update_time, and the result is always reported as success (1).
                departmentAudit.setOperateTime(new Date().getTime());  //操作时间
                departmentAudit.setOperateResult(1);  //操作结果

                departmentAudits.add(departmentAudit);
            }

            // Unlike the department data report, this posts even when listDept is empty, sending
            // an empty array.
            executeCall(SmcsInterfaceEnum.IF_SMCS_05.getUrl(), (JSONArray) JSON.toJSON(departmentAudits));
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
    }

    /**
     * 上报添加修改人员信息
     * @param listPerson
     */
    @Override
    public void pullAddPersonToSmcs(JSONArray listPerson) {
        try {
            //新增/修改
            List<SmcsPerson> smcsPersons = new ArrayList<>();
            //删除
            List<SmcsPersonDelete> personDeletes = new ArrayList<>();

            for (int i=0;i<listPerson.size();i++) {
                JSONObject jsonObject = listPerson.getJSONObject(i);
                // The bean is created before the delete check and is simply dropped for flagged
                // records.
                SmcsPerson smcsPerson = new SmcsPerson();
                String flag = jsonObject.getString("delete_flag");
                //当删除标示存在并为1 则视为删除
                if (!StringUtils.isEmpty(flag) && "1".equals(flag)) {
                    personDeletes.add(new SmcsPersonDelete(jsonObject.getString("id")));
                    continue;
                }

                // Person keys mix snake_case (dep_id, delete_flag) and camelCase (officePhone). A
                // key spelled differently in the input reads as null and is sent as null.
                smcsPerson.setUserId(jsonObject.getString("id"));  //用户id
                smcsPerson.setUserName(jsonObject.getString("name"));  //用户名
                smcsPerson.setCardNo(jsonObject.getString("identifier"));  //证件号
                smcsPerson.setOrgId(jsonObject.getString("dep_id"));  //直属机构id
                smcsPerson.setOfficePhone(jsonObject.getString("officePhone"));  //办公电话
                smcsPerson.setEmail(jsonObject.getString("mail"));  //邮箱
                smcsPerson.setPosition(jsonObject.getString("position"));  //职位
                smcsPerson.setPlatformId(getRegionalismCode());  //mam编号
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Same fallback as for departments: when n_last_update_time is absent, the current
                // time is reported.
                smcsPerson.setUpdateTime(simpleDateFormat.format(jsonObject.getLong("n_last_update_time") == null ? new Date().getTime() : jsonObject.getLong("n_last_update_time")));  //最后修改时间

                smcsPersons.add(smcsPerson);
            }

            // Same rule as for departments: flagged persons go to the delete report, the others to
            // the add/update report.
            if (!personDeletes.isEmpty()) {
                //人员删除上报
                executeCall(SmcsInterfaceEnum.IF_SMCS_07.getUrl(), (JSONArray) JSON.toJSON(personDeletes));
            }

            if (!smcsPersons.isEmpty()) {
                executeCall(SmcsInterfaceEnum.IF_SMCS_06.getUrl(), (JSONArray) JSON.toJSON(smcsPersons));
            }
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
    }

    /**
     * 上报集中管控人员同步审计
     */
    @Override
    public void pullAddPersonAuditToSmcs(JSONArray listPerson) {
        try {
            // One audit entry is built per input person, kept in input order.
            List<SmcsPersonAudit> personAudits = new ArrayList<>();
            for (int i=0;i<listPerson.size();i++) {
                JSONObject jsonObject = listPerson.getJSONObject(i);
                String flag = jsonObject.getString("delete_flag");
                // A flagged person is reported with type 2 instead of being skipped.
                SmcsPersonAudit personAudit = new SmcsPersonAudit();
                personAudit.setUserId(jsonObject.getString("id"));  //操作人员id
                personAudit.setSourceSysName(SmcsPlatformUtil.getSystemCode());  //来源系统名称
                personAudit.setPlatformId(getRegionalismCode());  //mam编号
                personAudit.setOperateUserName("超级管理员");  //操作员名称
                personAudit.setOperateType(1);  //操作类型 默认1同步
                //当删除标示存在并为1 则视为删除
                if (!StringUtils.isEmpty(flag) && "1".equals(flag)) {
                    personAudit.setOperateType(2);  //1-同步,2-删除
                }

                personAudit.setOperateTime(new Date().getTime());  //操作时间
                personAudit.setOperateResult(1);  //操作结果

                personAudits.add(personAudit);
            }

            // Posts once for the whole list, even when it is empty.
            executeCall(SmcsInterfaceEnum.IF_SMCS_08.getUrl(), (JSONArray) JSON.toJSON(personAudits));
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
    }

    /**
     * 上报添加/修改资源信息
     * @param listAddSyncResource
     */
    @Override
    public void pullAddOrUpdateResourceToSmcs(List<SyncResource> listAddSyncResource) {
        try {
            List<SmcsResource> smcsResources = new ArrayList<>();
            for (SyncResource syncResource : listAddSyncResource) {
                SmcsResource smcsResource = new SmcsResource();
                // The same configured platform id is stamped on every resource in the batch.
                smcsResource.setPlatformId(getRegionalismCode());   //MAM编号
                smcsResource.setResourceId(syncResource.getResourceId());   //资源数据项ID
                smcsResource.setResourceName(syncResource.getResourceName());   //资源名称
                smcsResource.setResourceType(syncResource.getResourceType());   //资源类型
                smcsResource.setResourceStatus(syncResource.getStatus());   //资源状态
                // Register and update times are passed through as the source holds them; they are
                // not formatted to text like the app times.
                smcsResource.setCreateTime(syncResource.getRegisterTime());   //资源注册时间
                // Collection time is the current epoch milliseconds, read separately for each item
                // as it is converted.
                smcsResource.setCollection(new Date().getTime());   //采集时间
                smcsResource.setOrg(syncResource.getDepName());   //机构名称
                smcsResource.setReleaseScopeOrgCode(syncResource.getPublishScope());   //发布范围机构编码
                smcsResource.setUpdateTime(syncResource.getUpdateTime());   //更新时间
                smcsResources.add(smcsResource);
            }
            executeCall(SmcsInterfaceEnum.IF_SMCS_09.getUrl(), (JSONArray) JSON.toJSON(smcsResources));
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
    }

    /**
     * 上报资源状态信息
     * @param resourceStates
     */
    @Override
    public void pullResourceStatusToSmcs(List<SyncResource> resourceStates) {
        try {
            List<SmcsResourceState> smcsResourceStates = new ArrayList<>();
            // Takes the same SyncResource type as the resource report but copies only its id,
            // status and times.
            for (SyncResource syncResource : resourceStates) {
                SmcsResourceState resourceState = new SmcsResourceState();
                resourceState.setResourceId(syncResource.getResourceId());   //资源数据项ID
                resourceState.setResourceStatus(syncResource.getStatus());   //资源状态
                resourceState.setCreateTime(syncResource.getRegisterTime());   //资源注册时间
                resourceState.setUpdateTime(syncResource.getUpdateTime());   //更新时间
                // The state bean gets no platform id, only the id, status, the two source times
                // and the collection time.
                resourceState.setCollection(new Date().getTime());   //采集时间
                smcsResourceStates.add(resourceState);
            }

            // Sent to the state interface rather than the resource interface used by
            // pullAddOrUpdateResourceToSmcs.
            executeCall(SmcsInterfaceEnum.IF_SMCS_11.getUrl(), (JSONArray) JSON.toJSON(smcsResourceStates));
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
    }

    /**
     * 应用资源上报
     * @param listAddSyncAppResource
     */
    @Override
    public void pullAddOrUpdateAppResourceToSmcs(List<SyncAppResource> listAddSyncAppResource) {
        try {
            List<SmcsResourceApp> resourceApps = new ArrayList<>();
            // One authorization bean is built per app-resource pair, in input order.
            for (SyncAppResource syncAppResource : listAddSyncAppResource) {
                SmcsResourceApp resourceApp = new SmcsResourceApp();
                resourceApp.setResourceId(syncAppResource.getResourceId());   //资源ID
                resourceApp.setAppId(syncAppResource.getAppId());   //应用ID
                resourceApp.setAuthStatus(syncAppResource.getStatus());   //授权状态
                resourceApp.setCreateTime(syncAppResource.getCreateTime());   //创建时间
                resourceApp.setUpdateTime(syncAppResource.getLastUpdateTime());   //更新时间
                // The create and update times come from the source, while the collection time is
                // stamped here at conversion.
                resourceApp.setCollectionTime(new Date().getTime());   //采集时间

                resourceApps.add(resourceApp);
            }

            // Posts the whole list in one request, an empty array included.
            executeCall(SmcsInterfaceEnum.IF_SMCS_10.getUrl(), (JSONArray) JSON.toJSON(resourceApps));
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
    }

    /**
     * 用户应用信息上报
     * @param listAddSyncPersonApp
     */
    @Override
    public void pullAddOrUpdatePersonAppToSmcs(List<SyncPersonApp> listAddSyncPersonApp) {
        try {
            List<SmcsPersonApp> smcsPersonApps = new ArrayList<>();
            // Each person-app pair becomes one bean carrying the configured platform id.
            for (SyncPersonApp personApp : listAddSyncPersonApp) {
                SmcsPersonApp smcsPersonApp = new SmcsPersonApp();
                smcsPersonApp.setPlatformId(getRegionalismCode());   //mam编号
                smcsPersonApp.setAppId(personApp.getAppId());   //应用id
                // The source's person id is reported under the SMCS userId field.
                smcsPersonApp.setUserId(personApp.getPersonId());   //用户id
                smcsPersonApp.setStatus(personApp.getStatus());   //授权状态

                smcsPersonApp.setCreateTime(personApp.getCreateTime());   //创建时间
                smcsPersonApp.setUpdateTime(personApp.getLastUpdateTime());   //更新时间
                // The collection time is the conversion moment, independent of the source's create
                // and update times.
                smcsPersonApp.setCollectionTime(new Date().getTime());   //采集时间

                smcsPersonApps.add(smcsPersonApp);
            }

            // One request carries all pairs; a rejected reply fails the whole list.
            executeCall(SmcsInterfaceEnum.IF_SMCS_14.getUrl(), (JSONArray) JSON.toJSON(smcsPersonApps));
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
    }

    /**
     * 集中管控业务审计
     *
     * @param requestParams
     */
    @Override
    public void aspectLogToSmcs(String requestParams, String logContent, String userId, String userName) {
        try {
            // The request is parsed before the switch, so requestParams must be valid JSON even
            // when the log text matches no case.
            JSONObject request = JSONObject.parseObject(requestParams);
            // Matching is on the exact log text. A text that matches no case sends nothing and
            // returns normally, and a null text throws inside the switch.
            switch (logContent) {
                //注销应用 上报 删除应用
                case "注销应用":
                    // The delete interface takes a list even for a single app, so a one-element
                    // array is posted.
                    List<SmcsAppDelete> appDeletes = new ArrayList<>();
                    SmcsAppDelete appDelete = new SmcsAppDelete();
                    appDelete.setAppId(request.getString("appId"));

                    appDeletes.add(appDelete);
                    //删除应用上报
                    executeCall(SmcsInterfaceEnum.IF_SMCS_02.getUrl(), (JSONArray) JSON.toJSON(appDeletes));
                    break;
                //资源删除 上报 删除资源
                case "资源删除":
                    // The resourceId is sent as read; when it is absent, the element carries a
                    // null id.
                    String resourceId = request.getString("resourceId");
                    List<SmcsResourceDelete> resourceDeletes = new ArrayList<>();
                    SmcsResourceDelete resourceDelete = new SmcsResourceDelete();
                    resourceDelete.setResourceId(resourceId);

                    resourceDeletes.add(resourceDelete);
                    //删除资源上报
                    executeCall(SmcsInterfaceEnum.IF_SMCS_16.getUrl(), (JSONArray) JSON.toJSON(resourceDeletes));
                    break;
                // These four app actions share one audit interface. The log text itself becomes
                // appAction, so the receiver can tell them apart.
                case "上/下架应用":
                case "注册应用":
                case "发布应用":
                case "修改应用":
                    setMamInfo(request,userId,userName,logContent);
                    break;
                // Resource lifecycle actions are audited with the resource id and the log text as
                // serviceAction.
                case "资源注册":
                case "资源发布":
                case "资源更新":
                case "资源下线":
                case "资源上线":
                    setRsbInfo(request,userId,userName,logContent);
                    break;
                case "授权应用":
                    // Permission type 1 reads appId from the request; type 2 below reads
                    // resourceId.
                    setUpmInfo(request, userId, userName, logContent, 1);
                    break;
                case "授权资源":
                    setUpmInfo(request, userId, userName, logContent, 2);
                    break;
            }
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
    }

    /**
     * 平台信息上报
     */
    @Override
    public void platformInfoToSmcs() {
        try {
            // The list holds exactly one platform, describing the running instance.
            List<SmcsPlatform> smcsPlatforms = new ArrayList<>();

            // The type comes from spring.application.name through getApplicationName.
            int type = getApplicationName();

            SmcsPlatform platform = new SmcsPlatform();
            platform.setPlatformId(getRegionalismCode());
            platform.setType(type);
            //上级平台编号取当前平台编号
            platform.setParentPlatformId(getRegionalismCode());

            smcsPlatforms.add(platform);
            //添加平台信息
            executeCall(SmcsInterfaceEnum.IF_SMCS_12.getUrl(), (JSONArray) JSON.toJSON(smcsPlatforms));
        } catch (Exception e) {
            log.error("上报集中管控失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
    }

    /**
     * 集中管控 各个接口访问
     *
     * @param interfaceUrl 访问接口路径
     * @param jsonArray    参数
     * @return
     */
    private String executeCall(String interfaceUrl, JSONArray jsonArray) {
        //获取集中管控路径
        Environment environment = Consts.applicationContext.getBean(Environment.class);
        // The base URL is read on every call and the interface path is appended with no separator
        // inserted, so the property and the path together must form the full address.
        String smcsUrl = environment.getProperty("smcs.server.url");
        // Returns the raw reply text, which none of the public callers in this class use.
        String result = "";
        try {
            // Posts the array as a JSON body and reads the whole reply as a string.
            result = HttpUtils.createPost(smcsUrl + interfaceUrl).
                    addJsonBody(jsonArray).
                    execute().getString();

            // fastjson returns null for an empty reply text. In that case no code is checked and
            // the call counts as success.
            JSONObject jsonObject = JSON.parseObject(result);
            if (null != jsonObject) {
                // A reply object without a code throws NullPointerException here, which fails the
                // call. Codes are compared as text, so numeric 1 and string "1" both pass.
                String code = jsonObject.get("code").toString();
                //错误码不为1 抛出异常
                if (!"1".equals(code)) {
                    String errorMsg = "返回业务错误状态码:" + code + ",错误消息：" + jsonObject.getString("message");
                    // The code must be an integer for parseInt. The message passes through decode,
                    // so percent-escapes in it become characters. This exception is caught by the
                    // same catch and rethrown with code -1 and the same message.
                    throw new RoamException(Integer.parseInt(code), decode(errorMsg));
                }
            }
        } catch (Exception e) {
            // Every failure, including the business error above, leaves as RoamException(-1), and
            // the public methods wrap it once more.
            log.error("响应结果失败：", e);
            throw new RoamException(-1, e.getMessage());
        }
        return result;
    }

    /**
     * URLDecoder解码
     *
     * @param message 需要解码的消息
     * @return 解码后的信息
     */
    private String decode(String message) {
        try {
            // Decodes the whole text as UTF-8, so a plus sign also becomes a space. A percent sign
            // not followed by two hex digits throws IllegalArgumentException, which this catch
            // does not handle.
            message = URLDecoder.decode(message, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the JVM; if this branch were reached, the message would
            // be returned undecoded.
            log.error("响应结果失败：", e);
        }
        return message;
    }

    /**
     * 网络区域码
     */
    private String gentNetworkCode(String netWorkAreaCode) {
        // A null code throws NullPointerException in the switch; every value other than "1" and
        // "2" falls to SYS_III.
        switch (netWorkAreaCode) {
            case "1":
                return "SYS_I";
            case "2":
                return "SYS_II";
            default:
                return "SYS_III";
        }
    }

    /**
     * 根据名称获取应用类型
     * @return
     */
    private int getApplicationName() {
        //获取当前应用名称
        Environment environment = Consts.applicationContext.getBean(Environment.class);
        // When the property is unset, the name defaults to uaa, giving type 3. Any name not
        // listed, such as gateway, gives 99.
        String applicationName = environment.getProperty("spring.application.name", "uaa");
        switch (applicationName) {
            case "mdp":
                return 1;
            case "rsb":
                return 2;
            case "uaa":
                return 3;
            case "uas":
                return 4;
            default:
                return 99;
        }
    }

    /**
     * 上报 集中管控 mam 操作信息
     * @param request
     * @param userId
     * @param userName
     * @param logContent
     * @return
     */
    private SmcsPlatformAudit setMamInfo(JSONObject request, String userId, String userName, String logContent) {
        // A one-element list, because the audit interface expects an array.
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();

        SmcsPlatformAudit platformAudit = setBaseInfo(userId, userName);
        // A null or empty appId or appName is sent as "" rather than null.
        platformAudit.setAppId(StringUtils.isEmpty(request.getString("appId")) ? "" : request.getString("appId"));
        platformAudit.setAppName(StringUtils.isEmpty(request.getString("appName")) ? "" : request.getString("appName"));
        platformAudit.setAppAction(logContent);

        smcsPlatformAudits.add(platformAudit);
        executeCall(SmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));

        // The returned bean is ignored by aspectLogToSmcs; the report has already been posted.
        return platformAudit;
    }

    /**
     * 上报 集中管控 rsb 操作信息
     * @param request
     * @param userId
     * @param userName
     * @param logContent
     * @return
     */
    private SmcsPlatformAudit setRsbInfo(JSONObject request, String userId, String userName, String logContent) {
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();

        SmcsPlatformAudit platformAudit = setBaseInfo(userId, userName);
        // Unlike setMamInfo, a missing resourceId stays null.
        platformAudit.setServiceResourceId(request.getString("resourceId"));
        platformAudit.setServiceAction(logContent);

        smcsPlatformAudits.add(platformAudit);
        executeCall(SmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));

        return platformAudit;
    }

    /**
     * 上报 集中管控 upm 操作信息
     * @param request
     * @param userId
     * @param userName
     * @param logContent
     * @param permissionType
     * @return
     */
    private SmcsPlatformAudit setUpmInfo(JSONObject request, String userId, String userName, String logContent, Integer permissionType) {
        List<SmcsPlatformAudit> smcsPlatformAudits = new ArrayList<>();

        SmcsPlatformAudit platformAudit = setBaseInfo(userId, userName);
        platformAudit.setPermissionType(permissionType);
        platformAudit.setPermissionAuthAction(logContent);
        // Any permission type other than 1 takes the resource branch. A null permissionType would
        // throw when unboxed for this comparison, but aspectLogToSmcs passes only 1 or 2.
        if(1 == permissionType) {
            platformAudit.setAppId(request.getString("appId"));
        } else {
            platformAudit.setPermissionResourceId(request.getString("resourceId"));
        }

        smcsPlatformAudits.add(platformAudit);
        executeCall(SmcsInterfaceEnum.IF_SMCS_13.getUrl(), (JSONArray) JSON.toJSON(smcsPlatformAudits));

        return platformAudit;
    }

    /**
     * 设置基础参数
     * @param userId
     * @param userName
     * @return
     */
    private SmcsPlatformAudit setBaseInfo(String userId, String userName) {
        SmcsPlatformAudit platformAudit = new SmcsPlatformAudit();
        // This header is shared by the mam, rsb and upm audits, so all three carry the same
        // platform id, operator and timestamp fields.
        platformAudit.setPlatformId(getRegionalismCode());
        platformAudit.setOperatorId(userId);
        platformAudit.setOperatorName(userName);
        // The operator time is the moment the audit is built, and the result is always success
        // (1), whatever the logged operation returned.
        platformAudit.setOperatorTime(new Date().getTime());
        platformAudit.setOperatorResult(1);

        return platformAudit;
    }

    /**
     * Looks up a property whose key RegionalismEnum derives from the system code and returns ""
     * when that property is absent. Every platform id in this class comes from here.
     */
    private String getRegionalismCode() {
        Environment environment = Consts.applicationContext.getBean(Environment.class);
        return environment.getProperty(RegionalismEnum.getRegionalismCode(SmcsPlatformUtil.getSystemCode()),"");
    }
}
