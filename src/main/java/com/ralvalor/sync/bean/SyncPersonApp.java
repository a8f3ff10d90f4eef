/*
 * Holds one row of t_sync_person_app, linking a person to an application by their ids and
 * regionalism codes. The row also carries a network code, creation and last-update timestamps, and
 * a status. The two public constants give the status values, so code that sets or tests status
 * need not repeat bare numbers.
 */
package com.ralvalor.sync.bean;

/**
 * 人员与应用权限关系，对应 t_sync_person_app。
 */
public class SyncPersonApp {
    /**
     * Only 1 and 3 have constants here; no 2 is defined. The constants are Integer objects, so
     * compare them with equals. With == the comparison only works because small autoboxed values
     * come from the Integer cache.
     */
    public static final Integer status_grant_1 = 1;
    public static final Integer status_delete_3 = 3;

    private Long personAppId;
    private String appId;
    private String appRegionalismCode;
    private String appNetworkCode;
    private String personId;
    private String personRegionalismCode;
    private Long createTime;
    private Long lastUpdateTime;
    private Integer status; // 1授权，3删除

    public Long getPersonAppId() {
        return personAppId;
    }

    public void setPersonAppId(Long personAppId) {
        this.personAppId = personAppId;
    }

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

    public String getAppNetworkCode() {
        return appNetworkCode;
    }

    public void setAppNetworkCode(String appNetworkCode) {
        this.appNetworkCode = appNetworkCode;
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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
