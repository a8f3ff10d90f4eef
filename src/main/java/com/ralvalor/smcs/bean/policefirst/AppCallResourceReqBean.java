/*
 * Request body for one app call log entry against a resource: when the call happened in epoch
 * milliseconds, which app made it, and the outcome code.
 */
package com.ralvalor.smcs.bean.policefirst;

/**
 * 应用调用资源日志（/cmc/api/v1/mr/resservice/{id}/logs）
 */
public class AppCallResourceReqBean {

    /** 访问时间（毫秒数） */
    private Long accessTime;

    /** 应用ID */
    private String appId;

    /** 状态：1成功，3失败 */
    private Integer state;

    public Long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(Long accessTime) {
        this.accessTime = accessTime;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Only 1 and 3 are documented; the setter stores any Integer or null.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
