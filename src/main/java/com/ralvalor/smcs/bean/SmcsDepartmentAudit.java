/*
 * Serializable audit record for one department change. It is built with the no-arg constructor and
 * filled through setters. operateType and operateResult are nullable Integers, and operateTime is
 * a millisecond Long.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 部门变更审计（IF_SMCS_05）
 */
public class SmcsDepartmentAudit implements Serializable {

    /** 部门ID */
    private String orgId;

    /** 来源系统 */
    private String sourceSysName;

    /** 平台ID */
    private String platformId;

    /** 操作人 */
    private String operateUserName;

    /** 操作类型：1新增/修改，2删除 */
    private Integer operateType;

    /** 操作时间（毫秒数） */
    private Long operateTime;

    /** 操作结果 */
    private Integer operateResult;

    /**
     * Holds the same kind of String department id as SmcsDepartmentDelete.orgId.
     */
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getSourceSysName() {
        return sourceSysName;
    }

    public void setSourceSysName(String sourceSysName) {
        this.sourceSysName = sourceSysName;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getOperateUserName() {
        return operateUserName;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public Integer getOperateType() {
        return operateType;
    }

    /**
     * Only 1 and 2 are documented. An Integer also accepts any other value or null, so senders
     * must keep to those two codes.
     */
    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public Long getOperateTime() {
        return operateTime;
    }

    /**
     * Takes a boxed Long, so a value such as System.currentTimeMillis() autoboxes directly.
     */
    public void setOperateTime(Long operateTime) {
        this.operateTime = operateTime;
    }

    public Integer getOperateResult() {
        return operateResult;
    }

    /**
     * Like operateType, this is a nullable Integer with no enum bound to it.
     */
    public void setOperateResult(Integer operateResult) {
        this.operateResult = operateResult;
    }
}
