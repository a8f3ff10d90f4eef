/*
 * Carries the IF-UPM-SVC-04 request, naming an application and a person, each by an id paired with
 * its own regionalism code.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-UPM-SVC-04 请求参数
 */
public class IfUpmSvc04ReqBean {

    private String appId;

    private String appRegionalismCode;

    /**
     * The person's id and region are separate from the application's pair. A request that
     * identifies both sides needs all four set, and the bean enforces none of them.
     */
    private String personId;

    private String personRegionalismCode;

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

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonRegionalismCode() {
        return personRegionalismCode;
    }

    public void setPersonRegionalismCode(String personRegionalismCode) {
        this.personRegionalismCode = personRegionalismCode;
    }

}
