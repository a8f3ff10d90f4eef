/*
 * Request body granting one app to one authorization object, recording who granted it and when, in
 * epoch milliseconds. It only holds data and makes no checks.
 */
package com.ralvalor.smcs.bean.policefirst;

/**
 * 人员应用授权（/cmc/api/v1/pm/auth）
 */
public class UserAppReqBean {

    /** 应用ID */
    private String appId;

    /** 授权对象ID */
    private String objectId;

    /** 授权对象类型：0人员 */
    private Integer objectType;

    /** 授权人用户ID */
    private String authoriserUserId;

    /** 授权时间（毫秒数） */
    private Long authorizationTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Only 0 is documented; the setter stores any Integer or null, so choosing a valid type is up
     * to the caller.
     */
    public Integer getObjectType() {
        return objectType;
    }

    public void setObjectType(Integer objectType) {
        this.objectType = objectType;
    }

    public String getAuthoriserUserId() {
        return authoriserUserId;
    }

    public void setAuthoriserUserId(String authoriserUserId) {
        this.authoriserUserId = authoriserUserId;
    }

    /**
     * Epoch milliseconds as a boxed Long; null if never set.
     */
    public Long getAuthorizationTime() {
        return authorizationTime;
    }

    public void setAuthorizationTime(Long authorizationTime) {
        this.authorizationTime = authorizationTime;
    }
}
