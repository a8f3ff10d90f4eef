/*
 * A row of the app proxy address whitelist: a URL with its type, proxy type, a count, an update
 * time and a grant-or-delete status. The two status values are exposed as constants.
 */
package com.ralvalor.sync.bean;

/**
 * 应用代理地址白名单，对应 t_sync_app_address_white。
 */
public class AppAddressWhiteBean {
    /**
     * Compare these with equals against getStatus(), because both are boxed Integer values and a
     * null status must not be unboxed.
     */
    public static final Integer status_grant_1 = 1;
    public static final Integer status_delete_2 = 2;

    private String id;
    private String url;
    private String urlType;
    private String proxyType;
    /**
     * urlNum is a boxed Integer and may be null.
     */
    private Integer urlNum;
    private Long updateTime;
    private Integer status; // 1授权，2删除

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getProxyType() {
        return proxyType;
    }

    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }

    public Integer getUrlNum() {
        return urlNum;
    }

    public void setUrlNum(Integer urlNum) {
        this.urlNum = urlNum;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
