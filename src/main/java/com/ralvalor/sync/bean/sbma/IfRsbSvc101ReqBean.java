/*
 * Carries the two IF-RSB-SVC-101 request parameters: an application id and that application's
 * regionalism code. Both are plain strings, and neither is checked here.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-RSB-SVC-101 请求参数
 */
public class IfRsbSvc101ReqBean {

    private String appId;

    private String appRegionalismCode;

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

}
