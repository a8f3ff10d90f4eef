/*
 * Holds an app credential check result: the app ID, its secret and a validity flag, with no logic.
 */
package com.ralvalor.sync.bean;

/**
 * 应用凭证校验结果 (IF-UA-SVC)
 */
public class IndentifyAppCredentialResBean {

    private String appId;

    private String appSecret;

    private Boolean valid;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * valid is a boxed Boolean, so null means no result was set; unboxing it throws
     * NullPointerException.
     */
    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

}
