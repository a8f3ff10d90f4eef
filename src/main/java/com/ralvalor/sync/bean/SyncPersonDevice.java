/*
 * Holds one row of t_sync_person_device, linking a person id to a device id with the person's
 * regionalism code. The row also carries a timestamp and a status, whose two values the constants
 * name.
 */
package com.ralvalor.sync.bean;

/**
 * 人员与设备权限关系，对应 t_sync_person_device。
 */
public class SyncPersonDevice {
    /**
     * Revocation here is 2, whereas removal in SyncPersonApp is 3, so status codes cannot be
     * carried over between the two classes.
     */
    public static final Integer status_grant_1 = 1;
    public static final Integer status_revoke_2 = 2;

    private Long personDeviceId;
    private String personId;
    private String deviceId;
    private String personRegionalismCode;
    private Long createTime; // 最近一次变更时间
    private Integer status; // 1授权，2撤销

    public Long getPersonDeviceId() {
        return personDeviceId;
    }

    public void setPersonDeviceId(Long personDeviceId) {
        this.personDeviceId = personDeviceId;
    }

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

    public String getPersonRegionalismCode() {
        return personRegionalismCode;
    }

    public void setPersonRegionalismCode(String personRegionalismCode) {
        this.personRegionalismCode = personRegionalismCode;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
