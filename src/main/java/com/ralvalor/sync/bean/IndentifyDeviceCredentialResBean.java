/*
 * Holds a device credential check result: the device ID, its secret and a validity flag, with no
 * logic.
 */
package com.ralvalor.sync.bean;

/**
 * 设备凭证校验结果 (IF-UA-SVC)
 */
public class IndentifyDeviceCredentialResBean {

    private String deviceId;

    private String deviceSecret;

    private Boolean valid;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    /**
     * valid is a boxed Boolean, so null means no result was set; writing if (getValid()) throws
     * NullPointerException in that case.
     */
    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

}
