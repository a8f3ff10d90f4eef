/*
 * Holds an IF-UPM-SVC-02 result as an application id plus its regionalism code. These are the same
 * two fields as several request beans beside it.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-UPM-SVC-02 返回结果
 */
public class IfUpmSvc02ResBean {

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
