/*
 * Holds one app row from the sync app table as a plain bean, plus display names for its
 * regionalism and type. Two fields can each be reached under two names. The regionalism code goes
 * through both the appRegionalismCode and regionalismCode accessors. The business service address
 * list goes through setAppBSURLSubList and setAppBsUrlSub. Either property name therefore fills
 * the same field. There is no other logic, and every field may be null.
 */
package com.ralvalor.sync.bean;

/**
 * 应用信息，对应 t_sync_app。
 */
public class SyncApp {
    /**
     * id and appId are separate values, and nothing here links them.
     */
    private String id;
    private String appId; // 应用id
    private String appName;
    private String appPackage;
    private String appDescription;
    private String appType;
    private String appVersion;
    private String appStatus; // 应用状态，2为删除
    private String networkAreaCode;
    /**
     * appFileSize is boxed, so null means unknown rather than zero.
     */
    private Long appFileSize;
    private Long createTime;
    private String versionCode;
    private String appUrl;
    private String appRegionalismCode; // 应用行政区划，列 regionalism_code
    private Long updateTime;
    private String powerType;
    private String appBSURLSubList; // 业务服务地址，以@@@@分隔，列 APP_BS_URL_SUB
    private String appLogoUrl;
    private String appFileMD5;
    private String updateNote;
    private String appVideoUrl;
    private String appVideoImage;
    /**
     * status is an Integer, separate from the String appStatus; the two are set independently and
     * can disagree.
     */
    private Integer status;
    /**
     * These display names sit beside the codes, and nothing here derives them from
     * appRegionalismCode or appType.
     */
    private String regionalismName;
    private String appTypeName;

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

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * appStatus is a String, so a deletion check must compare it with "2" as text; calling equals
     * with the Integer 2 is always false.
     */
    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getNetworkAreaCode() {
        return networkAreaCode;
    }

    public void setNetworkAreaCode(String networkAreaCode) {
        this.networkAreaCode = networkAreaCode;
    }

    public Long getAppFileSize() {
        return appFileSize;
    }

    public void setAppFileSize(Long appFileSize) {
        this.appFileSize = appFileSize;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppRegionalismCode() {
        return appRegionalismCode;
    }

    /**
     * Writes the same field as setRegionalismCode, so whichever of the two runs last wins.
     */
    public void setAppRegionalismCode(String appRegionalismCode) {
        this.appRegionalismCode = appRegionalismCode;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPowerType() {
        return powerType;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }

    public String getAppBSURLSubList() {
        return appBSURLSubList;
    }

    /**
     * Writes the same field as setAppBsUrlSub, so whichever runs last wins.
     */
    public void setAppBSURLSubList(String appBSURLSubList) {
        this.appBSURLSubList = appBSURLSubList;
    }

    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    public void setAppLogoUrl(String appLogoUrl) {
        this.appLogoUrl = appLogoUrl;
    }

    /**
     * Holds the checksum as given; nothing here computes or checks it.
     */
    public String getAppFileMD5() {
        return appFileMD5;
    }

    public void setAppFileMD5(String appFileMD5) {
        this.appFileMD5 = appFileMD5;
    }

    public String getUpdateNote() {
        return updateNote;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    public String getAppVideoUrl() {
        return appVideoUrl;
    }

    public void setAppVideoUrl(String appVideoUrl) {
        this.appVideoUrl = appVideoUrl;
    }

    public String getAppVideoImage() {
        return appVideoImage;
    }

    public void setAppVideoImage(String appVideoImage) {
        this.appVideoImage = appVideoImage;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRegionalismName() {
        return regionalismName;
    }

    public void setRegionalismName(String regionalismName) {
        this.regionalismName = regionalismName;
    }

    public String getAppTypeName() {
        return appTypeName;
    }

    public void setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
    }

    /**
     * The column regionalism_code reads back under this name; it is the same value as
     * appRegionalismCode.
     */
    public String getRegionalismCode() {
        // Reads appRegionalismCode directly, so changes made through setAppRegionalismCode show
        // here too.
        return appRegionalismCode;
    }

    public void setRegionalismCode(String regionalismCode) {
        // Overwrites appRegionalismCode; a null argument also clears the value that
        // getAppRegionalismCode returns.
        this.appRegionalismCode = regionalismCode;
    }

    /**
     * Row mapping of the column APP_BS_URL_SUB.
     */
    public void setAppBsUrlSub(String appBsUrlSub) {
        // Read the value back with getAppBSURLSubList, which returns this same field.
        this.appBSURLSubList = appBsUrlSub;
    }
}
