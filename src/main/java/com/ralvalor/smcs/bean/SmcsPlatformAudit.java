/*
 * Serializable record of one audit entry about a platform, holding operator fields plus three
 * further groups: application approval, service availability testing and permission requests. Each
 * field has a plain getter and setter with no checks, so every field not set for an entry stays
 * null.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * Fields are boxed types and start null. collectionTime holds epoch milliseconds as a Long, and
 * operatorResult and permissionType are Integer, so unboxing an unset one throws
 * NullPointerException.
 */
public class SmcsPlatformAudit implements Serializable {

    /** 被审计平台id */
    private String platformId;

    /** 操作人员ID */
    private String operatorId;

    /** 操作人员姓名 */
    private String operatorName;

    /**
     * 操作时间
     */
    private Long operatorTime;

    /** 操作结果 */
    private Integer operatorResult;

    /** 采集时间（毫秒数） */
    private Long collectionTime;

    //应用审批字段

    /** 应用ID */
    private String appId;

    /** 应用名称 */
    private String appName;

    /** 应用操作 */
    private String appAction;

    /** 应用审批结果 */
    private String appApproveResult;

    /**
     * 资源服务ID（可用性测试）
     * */
    private String serviceResourceId;

    /**
     * 服务可用性测试操作（测试、回测、挂起）
     * */
    private String serviceAction;

    /** 权限类型【0:本端,1:允许,2:默认】 */
    private Integer permissionType;

    /** 允许申请或默认申请应用ID,本端不填 */
    private String permissionAppId;

    /** 允许申请或默认申请应用名称,本端不填 */
    private String permissionAppName;

    /** 权限申请鉴权操作:
     * 获取权限：GET_PERMISSION
     * 权限验证：VERIFY_PERMISSION*/
    private String permissionAuthAction;

    /** 权限申请鉴权操作(AOC_RES_***)/系统资源ID(SYS_RS_***) */
    private String permissionResourceId;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * operatorResult is an Integer code, unlike appApproveResult, which is a String; the two
     * results are stored independently and nothing here keeps them consistent.
     */
    public Integer getOperatorResult() {
        return operatorResult;
    }

    public void setOperatorResult(Integer operatorResult) {
        this.operatorResult = operatorResult;
    }

    /**
     * collectionTime is kept apart from operatorTime, and setting one does not touch the other.
     */
    public Long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(Long collectionTime) {
        this.collectionTime = collectionTime;
    }

    /**
     * appId, appName, appAction and appApproveResult form the application-approval group.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppAction() {
        return appAction;
    }

    public void setAppAction(String appAction) {
        this.appAction = appAction;
    }

    public String getAppApproveResult() {
        return appApproveResult;
    }

    public void setAppApproveResult(String appApproveResult) {
        this.appApproveResult = appApproveResult;
    }

    /**
     * serviceResourceId and serviceAction belong to availability testing and are set independently
     * of the application fields.
     */
    public String getServiceResourceId() {
        return serviceResourceId;
    }

    public void setServiceResourceId(String serviceResourceId) {
        this.serviceResourceId = serviceResourceId;
    }

    public String getServiceAction() {
        return serviceAction;
    }

    public void setServiceAction(String serviceAction) {
        this.serviceAction = serviceAction;
    }

    /**
     * The permission fields are not cross-checked: setting permissionType to 0 does not clear
     * permissionAppId or permissionAppName, so callers must leave them empty themselves.
     */
    public Integer getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(Integer permissionType) {
        this.permissionType = permissionType;
    }

    public String getPermissionAppId() {
        return permissionAppId;
    }

    public void setPermissionAppId(String permissionAppId) {
        this.permissionAppId = permissionAppId;
    }

    public String getPermissionAppName() {
        return permissionAppName;
    }

    public void setPermissionAppName(String permissionAppName) {
        this.permissionAppName = permissionAppName;
    }

    /**
     * The setter accepts any string; it does not restrict the value to the two actions listed on
     * the field.
     */
    public String getPermissionAuthAction() {
        return permissionAuthAction;
    }

    public void setPermissionAuthAction(String permissionAuthAction) {
        this.permissionAuthAction = permissionAuthAction;
    }

    public String getPermissionResourceId() {
        return permissionResourceId;
    }

    public void setPermissionResourceId(String permissionResourceId) {
        this.permissionResourceId = permissionResourceId;
    }

    /**
     * operatorTime's accessors come last although the field is declared fourth; only the position
     * of the methods differs.
     */
    public Long getOperatorTime() {
        return operatorTime;
    }

    public void setOperatorTime(Long operatorTime) {
        this.operatorTime = operatorTime;
    }
}
