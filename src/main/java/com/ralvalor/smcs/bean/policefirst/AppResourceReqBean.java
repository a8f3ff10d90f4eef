package com.ralvalor.smcs.bean.policefirst;

/**
 * Unlike the beans in com.ralvalor.smcs.bean, this does not implement Serializable. Java serialization
 * of an object that holds one fails with NotSerializableException.
 */
public class AppResourceReqBean {

    /** 资源/服务ID */
    private String resServiceId;

    /** 申请/授权应用ID */
    private String appId;

    /** 授权人用户ID */
    private String authoriserUserId;

    /** 授权时间（毫秒数） */
    private Long authorizationTime;

    public String getResServiceId() {
        return resServiceId;
    }

    public void setResServiceId(String resServiceId) {
        this.resServiceId = resServiceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAuthoriserUserId() {
        return authoriserUserId;
    }

    public void setAuthoriserUserId(String authoriserUserId) {
        this.authoriserUserId = authoriserUserId;
    }

    public Long getAuthorizationTime() {
        return authorizationTime;
    }

    public void setAuthorizationTime(Long authorizationTime) {
        this.authorizationTime = authorizationTime;
    }
}
