/*
 * Carries one resource's status snapshot: its ID, a numeric status, three epoch-millisecond times
 * and a call count. It is a serializable bean with no logic or validation, so any Integer can be
 * set as status, not just the two listed values.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 资源状态（IF_SMCS_11）
 */
public class SmcsResourceState implements Serializable {

    /** 资源ID */
    private String resourceId;

    /** 资源状态：1正常，2停用 */
    private Integer resourceStatus;

    /** 创建时间（毫秒数） */
    private Long createTime;

    /** 更新时间（毫秒数） */
    private Long updateTime;

    /** 采集时间（毫秒数） */
    private Long collectionTime;

    /** 调用次数 */
    private Long invokeCount;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Returned exactly as set; nothing here restricts it to the documented values.
     */
    public Integer getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(Integer resourceStatus) {
        this.resourceStatus = resourceStatus;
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

    /**
     * The count is a boxed Long; null means unset, which is distinct from zero calls.
     */
    public Long getInvokeCount() {
        return invokeCount;
    }

    public void setInvokeCount(Long invokeCount) {
        this.invokeCount = invokeCount;
    }
}
