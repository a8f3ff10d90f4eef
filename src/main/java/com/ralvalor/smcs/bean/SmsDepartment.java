/*
 * Carries one department as reported upward, with its ID, name, parent ID, code and update time,
 * and no logic. Unlike the other beans here, updateTime is formatted text rather than epoch
 * milliseconds, so callers must format it before setting.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 上报集中管控的部门信息（IF_SMCS_03）
 */
public class SmsDepartment implements Serializable {

    /** 部门ID */
    private String orgId;

    /** 部门名称 */
    private String orgName;

    /** 上级部门ID */
    private String parentOrgId;

    /** 部门编码 */
    private String code;

    /** 更新时间 yyyy-MM-dd HH:mm:ss */
    private String updateTime;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getParentOrgId() {
        return parentOrgId;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * No parsing or format check happens here; a malformed string is kept as given.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
