/*
 * Serializable payload carrying only the id of an application to remove. It is set through
 * setAppId after no-arg construction.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 注销的应用（IF_SMCS_02）
 */
public class SmcsAppDelete implements Serializable {

    /** 应用ID */
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
