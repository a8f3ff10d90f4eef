/*
 * Carries the IF-UPM-SVC-05 request as an application id and a resource id. Unlike the
 * IF-UPM-SVC-08 request, no regionalism codes go with them.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-UPM-SVC-05 请求参数
 */
public class IfUpmSvc05ReqBean {

    private String appId;

    private String resourceId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

}
