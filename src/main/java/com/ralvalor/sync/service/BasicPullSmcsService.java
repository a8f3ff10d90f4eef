package com.ralvalor.sync.service;

import com.alibaba.fastjson.JSONArray;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.SyncResource;

import java.util.List;

/**
 * Every method returns void, so a caller learns of a failure only through an exception; no count
 * or status comes back. The dept and person methods take the same JSONArray type, and the
 * signature does not fix whether an element is an employee or a department.
 */
public interface BasicPullSmcsService {
    /**
     * 批量新增或更新应用到智认云平台
     */
    void pullAddOrUpdateAppToSmcs(List<SyncApp> appList);

    /**
     * 同步部门到智认云(新建|删除)
     *
     * @param empOrDeptJsonArray    员工或部门信息
     */
    void pullAddDeptToSmcs(JSONArray empOrDeptJsonArray);

    /**
     * 同步部门到智认云(变更记录)
     * @param empOrDeptJsonArray    员工或部门信息
     */
    void pullAddDeptAuditToSmcs(JSONArray empOrDeptJsonArray);

    /**
     * 同步人员到智认云（新建|删除）
     *
     * @param empOrDeptJsonArray    员工或部门信息
     */
    void pullAddPersonToSmcs(JSONArray empOrDeptJsonArray);

    /**
     * 同步人员到智认云（变更记录）
     * @param empOrDeptJsonArray    员工或部门信息
     */
    void pullAddPersonAuditToSmcs(JSONArray empOrDeptJsonArray);

    /**
     * 新增或更新资源到智认云
     *
     * @param resourceList       资源列表
     */
    void pullAddOrUpdateResourceToSmcs(List<SyncResource> resourceList);

    /**
     * 资源状态修改到智认云
     *
     * @param resourceList  待更新状态的资源列表
     */
    void pullResourceStatusToSmcs(List<SyncResource> resourceList);

    /**
     * 应用资源授权信息同步到智认云
     *
     * @param appResourceList 应用资源授权信息
     */
    void pullAddOrUpdateAppResourceToSmcs(List<SyncAppResource> appResourceList);

    /**
     * 人员授权信息同步到智认云
     *
     * @param personAppList     授权信息
     */
    void pullAddOrUpdatePersonAppToSmcs(List<SyncPersonApp> personAppList);

    /**
     * 上传日志
     *
     * @param operationType     操作类型
     * @param optResult         操作结果
     * @param reqParams         请求参数
     * @param optResultData     返回数据
     */
    void aspectLogToSmcs(String operationType,String optResult,String reqParams,String optResultData);

    /**
     * 平台基本信息
     */
    void platformInfoToSmcs();

}
