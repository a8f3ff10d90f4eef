/*
 * Carries one app-to-resource authorization record as a serializable bean with getters and setters
 * and no logic. The three time fields hold epoch milliseconds as nullable Long values, so an unset
 * time stays null rather than zero.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 应用资源授权关系（IF_SMCS_10）
 */
public class SmcsResourceApp implements Serializable {

    /** 资源ID */
    private String resourceId;

    /** 应用ID */
    private String appId;

    /** 授权状态 */
    private Integer authStatus;

    /** 创建时间（毫秒数） */
    private Long createTime;

    /** 更新时间（毫秒数） */
    private Long updateTime;

    /** 采集时间（毫秒数） */
    private Long collectionTime;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns the boxed status as stored; null means it was never set, and unboxing it into an int
     * throws NullPointerException.
     */
    public Integer getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(Integer authStatus) {
        this.authStatus = authStatus;
    }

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

    public Long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(Long collectionTime) {
        this.collectionTime = collectionTime;
    }
}
