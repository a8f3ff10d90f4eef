/*
 * Serializable holder for one application address entry: the app id, its regional and network area
 * codes, direct and proxy addresses, URL type and number, update time and status. It has only
 * getters and setters and checks nothing, so any value, including null, can be stored in any
 * object field.
 */
package com.ralvalor.sync.bean;

import java.io.Serializable;

public class AppAddressBean implements Serializable{

    /**
     * Status value 1, paired with status_delete_3; the bean never compares status against either
     * constant, so callers must, using equals because both sides are boxed Integers.
     */
    public static final Integer status_grant_1 = 1;
    /**
     * 已删除
     */
    public static final Integer status_delete_3 = 3;

    private String id ;
    private String appId ;
    private String appRegionalismCode ;
    private String networkAreaCode;
    private String appUrl ;
    private String appProxyUrl ;
    /**
     * The proxy port is kept as a String, so a caller that needs a numeric port must parse it.
     */
    private String appProxyPort ;
    private String appUrlType ;
    /**
     * A primitive int, so an unset value reads as 0 rather than null, unlike updateTime and
     * status.
     */
    private int appUrlNum ;
    private Long updateTime ;
    private Integer status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getNetworkAreaCode() {
        return networkAreaCode;
    }

    public void setNetworkAreaCode(String networkAreaCode) {
        this.networkAreaCode = networkAreaCode;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppProxyUrl() {
        return appProxyUrl;
    }

    public void setAppProxyUrl(String appProxyUrl) {
        this.appProxyUrl = appProxyUrl;
    }

    public String getAppUrlType() {
        return appUrlType;
    }

    public void setAppUrlType(String appUrlType) {
        this.appUrlType = appUrlType;
    }

    public int getAppUrlNum() {
        return appUrlNum;
    }

    public void setAppUrlNum(int appUrlNum) {
        this.appUrlNum = appUrlNum;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAppProxyPort() {
        return appProxyPort;
    }

    public void setAppProxyPort(String appProxyPort) {
        this.appProxyPort = appProxyPort;
    }


    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
