/*
 * A row of the app-resource permission relation, linking one app to one resource. It keeps each
 * side's regionalism and network codes, two times, and a grant-or-delete status exposed as
 * constants.
 */
package com.ralvalor.sync.bean;

/**
 * 应用与资源权限关系，对应 t_sync_app_resource。
 */
public class SyncAppResource {
    public static final Integer status_grant_1 = 1;
    /**
     * Delete is 3 here, while AppAddressWhiteBean uses 2 for delete, so always use the constant
     * from the bean in hand.
     */
    public static final Integer status_delete_3 = 3;

    private String appResourceId;
    private String appId;
    /**
     * The app-side and resource-side codes are stored separately, so one row can record an app and
     * a resource in different areas.
     */
    private String appRegionalismCode;
    private String appNetworkCode;
    private String resourceId;
    private String resourceRegionalismCode;
    private String resourceNetworkCode;
    private Long createTime;
    /**
     * lastUpdateTime is separate from createTime; nothing here sets either, so both stay null
     * until a caller or mapper fills them.
     */
    private Long lastUpdateTime;
    private Integer status; // 1授权，3删除

    public String getAppResourceId() {
        return appResourceId;
    }

    public void setAppResourceId(String appResourceId) {
        this.appResourceId = appResourceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppRegionalismCode() {
        return appRegionalismCode;
    }

    public void setAppRegionalismCode(String appRegionalismCode) {
        this.appRegionalismCode = appRegionalismCode;
    }

    public String getAppNetworkCode() {
        return appNetworkCode;
    }

    public void setAppNetworkCode(String appNetworkCode) {
        this.appNetworkCode = appNetworkCode;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceRegionalismCode() {
        return resourceRegionalismCode;
    }

    public void setResourceRegionalismCode(String resourceRegionalismCode) {
        this.resourceRegionalismCode = resourceRegionalismCode;
    }

    public String getResourceNetworkCode() {
        return resourceNetworkCode;
    }

    public void setResourceNetworkCode(String resourceNetworkCode) {
        this.resourceNetworkCode = resourceNetworkCode;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Boxed Integer; compare it with the constants using equals, because unboxing a null status
     * throws.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
