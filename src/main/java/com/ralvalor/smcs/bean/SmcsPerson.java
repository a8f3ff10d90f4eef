/*
 * Serializable person record in which every field is a nullable String behind a getter and setter.
 * This includes updateTime, which is text in a date-time pattern rather than a millisecond Long as
 * in SmcsPersonApp.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 上报集中管控的人员信息（IF_SMCS_06）
 */
public class SmcsPerson implements Serializable {

    /** 人员ID */
    private String userId;

    /** 姓名 */
    private String userName;

    /** 身份证号 */
    private String cardNo;

    /** 所属部门ID */
    private String orgId;

    /** 办公电话 */
    private String officePhone;

    /** 邮箱 */
    private String email;

    /** 职位 */
    private String position;

    /** 平台ID */
    private String platformId;

    /** 更新时间 yyyy-MM-dd HH:mm:ss */
    private String updateTime;

    /** 人员类型：1民警，2辅警 */
    private String type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Kept as text, so leading zeros and non-digit characters in the number are preserved.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Holds a department id of the same String kind as the one in SmcsDepartmentDelete.
     */
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Phone numbers are Strings, so separators and leading zeros survive.
     */
    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Stored as a String, so the codes 1 and 2 arrive as "1" and "2". Comparing them with Integer
     * values will not match.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
