/*
 * Carries the two values of a person-deletion notice, the person id and its region code, as plain
 * strings with no checks or defaults.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * 删除用户后通知sbma消息实体
 */
public class IfUpmSvc02ReqBean {

    private String personId;
    private String appRegionalismCode;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getAppRegionalismCode() {
        return appRegionalismCode;
    }

    public void setAppRegionalismCode(String appRegionalismCode) {
        this.appRegionalismCode = appRegionalismCode;
    }
}
