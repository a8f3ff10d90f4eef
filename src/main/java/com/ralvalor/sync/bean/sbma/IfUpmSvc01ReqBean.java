/*
 * Carries the IF-UPM-SVC-01 request parameters, a person id and an application id, as unchecked
 * strings.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-UPM-SVC-01 请求参数
 */
public class IfUpmSvc01ReqBean {

    private String personId;

    private String appId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
