/*
 * Collects the parameters of one sync-data query: paging, an update time, an application id with
 * its regionalism code, a status, a proxy type and a URL. Every member is a plain accessor with no
 * defaults or validation.
 */
package com.ralvalor.sync.bean.common;

/**
 * 同步数据查询请求参数
 */
public class PageReqBean {

    /**
     * Both paging ints start at 0, unlike Page's 1 and 10. A request built without setters
     * therefore carries pageNo 0 and pageSize 0.
     */
    private int pageNo;

    private int pageSize;

    /**
     * The Long and Integer filters stay null when unset, so a missing filter can be told apart
     * from a value of 0.
     */
    private Long updateTime;

    private String appId;

    private String appRegionalismCode;

    private Integer status;

    private String proxyType;

    private String url;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getProxyType() {
        return proxyType;
    }

    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
