/*
 * Carries the IF-UPM-SVC-03 request as an application id and regionalism code. Neither is checked
 * for null or format here.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-UPM-SVC-03 请求参数
 */
public class IfUpmSvc03ReqBean {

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
