/*
 * Serializable link between one user and one app on a platform, with a grant status and three
 * millisecond Long timestamps. All fields are nullable wrappers with getters and setters.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 人员应用授权关系（IF_SMCS_14）
 */
public class SmcsPersonApp implements Serializable {

    /** 平台ID */
    private String platformId;

    /** 应用ID */
    private String appId;

    /** 人员ID */
    private String userId;

    /** 授权状态 */
    private Integer status;

    /** 创建时间（毫秒数） */
    private Long createTime;

    /** 更新时间（毫秒数） */
    private Long updateTime;

    /** 采集时间（毫秒数） */
    private Long collectionTime;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Status is an Integer with no enum referenced to restrict it, and it may be null.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * The three timestamps are Longs, so they subtract directly. For example, updateTime minus
     * createTime equal to 3600000 means one hour passed.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * This property is named collectionTime, whereas SmcsResource uses collectTime. Serializers
     * keyed on property names treat the two as different fields.
     */
    public Long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(Long collectionTime) {
        this.collectionTime = collectionTime;
    }
}
