/*
 * Carries the IF-UPM-SVC-21 request, which names a single device by its id.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-UPM-SVC-21 请求参数
 */
public class IfUpmSvc21ReqBean {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
