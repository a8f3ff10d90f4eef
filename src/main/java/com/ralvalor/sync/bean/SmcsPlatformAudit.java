/*
 * Carries one platform audit entry as a Serializable bean grouping who acted and when, an
 * application action with its approval result, a service resource action, and a permission grant
 * naming an application, action and resource. Every field is plain state set and read through its
 * own accessor pair; nothing is computed, checked or linked between fields.
 */
package com.ralvalor.sync.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the serialized identity is derived from the class shape, so
 * adding, removing or retyping a field affects reading instances written before.
 */
public class SmcsPlatformAudit implements Serializable{
    /**
     * 源平台id
     */
    private String platformId;
    /**
     * 操作人Id
     */
    private String operatorId;
    /**
     * 操作人姓名
     */
    private String operatorName;
    /**
     * 操作时间
     */
    private Long operatorTime;
    /**
     * 操作结果
     */
    private Integer operatorResult;
    /**
     * 采集时间
     */
    private Long collectionTime;
    /**
     * 应用id
     */
    private String appId;
    /**
     * 应用名称
     */
    private String appName;
    /**
     * 应用操作
     */
    private String appAction;
    /**
     * 应用审批结果
     */
    private String appApproveResult;
    /**
     * 服务资源id
     */
    private String serviceResourceId;
    /**
     * 服务资源操作
     */
    private String serviceAction;
    /**
     * 权限类型
     */
    private Integer permissionType;
    /**
     * 权限应用id
     */
    private String permissionAppId;
    /**
     * 权限应用名称
     */
    private String permissionAppName;
    /**
     * 授权action
     */
    private String permissionAuthAction;
    /**
     * 服务资源id
     */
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
     * operatorResult is a boxed Integer, so it stays null until set, and a caller unboxing it into
     * an int throws NullPointerException on an unset entry.
     */
    public Integer getOperatorResult() {
        return operatorResult;
    }

    public void setOperatorResult(Integer operatorResult) {
        this.operatorResult = operatorResult;
    }

    public Long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(Long collectionTime) {
        this.collectionTime = collectionTime;
    }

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
     * serviceResourceId and permissionResourceId carry the same field comment but are separate
     * fields, so setting one leaves the other unchanged.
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
     * permissionType is also a boxed Integer and returns null until setPermissionType is called.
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
     * permissionAuthAction, permissionAppId and permissionAppName together describe one grant, but
     * the bean does not check that they are set together.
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
     * The operatorTime accessors sit here at the end rather than beside the other operator fields;
     * like collectionTime, operatorTime is a boxed Long and may be null.
     */
    public Long getOperatorTime() {
        return operatorTime;
    }

    public void setOperatorTime(Long operatorTime) {
        this.operatorTime = operatorTime;
    }
}
