/*
 * Carries the IF-UPM-SVC-08 request, naming both an application and a resource. Each is given by
 * an id paired with its own regionalism code.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-UPM-SVC-08 请求参数
 */
public class IfUpmSvc08ReqBean {

    private String appId;

    private String appRegionalismCode;

    /**
     * The resource pair is kept apart from the application pair, so one request carries four
     * independent strings. None of them is checked or defaulted here.
     */
    private String resourceId;

    private String resourceRegionalismCode;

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

}
