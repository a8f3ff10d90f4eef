/*
 * Carries the IF-UPM-SVC-23 request as a person id and a device id, the same two fields as
 * IF-UPM-SVC-20.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-UPM-SVC-23 请求参数
 */
public class IfUpmSvc23ReqBean {

    private String personId;

    private String deviceId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
