/*
 * A mutable data holder for one application address record. It holds the record's identity, owning
 * app, region and network area, the direct URL, a proxy URL and port, the URL type and count, and
 * an update timestamp, each behind a plain getter and setter with no checks.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * 返回应用资源地址
 */
public class IfRsbSvc101ResBean {

    private String id;
    private String appId;
    private String appRegionalismCode;
    private String networkAreaCode;
    private String appUrl;
    private String appProxyUrl;
    /**
     * The proxy port is stored as text, so any numeric check or conversion is left to the code
     * that reads it.
     */
    private String appProxyPort;
    private String appUrlType;
    /**
     * appUrlNum is a primitive int and reads 0 if never set, while updateTime is a boxed Long and
     * stays null.
     */
    private int appUrlNum;
    private Long updateTime;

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

    public String getAppProxyPort() {
        return appProxyPort;
    }

    public void setAppProxyPort(String appProxyPort) {
        this.appProxyPort = appProxyPort;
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
}
