/*
 * Serializable payload describing one application. Every field is a nullable String, Float or
 * Integer behind a getter and setter. As in SmcsPerson, but unlike the other smcs beans that carry
 * times as Long milliseconds, createTime and updateTime here are formatted text. developLanguages
 * and middlewares are single Strings rather than lists, so several entries must be packed into one
 * string by the sender.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 上报集中管控的应用信息（IF_SMCS_01）
 */
public class SmcsApp implements Serializable {

    /** 应用ID */
    private String appId;

    /** 应用描述 */
    private String appDescription;

    /** 应用包名 */
    private String appPackage;

    /** 应用大小（MB） */
    private Float fileSize;

    /** 建设单位编码 */
    private String buildOrgId;

    /** 建设单位名称 */
    private String buildOrgName;

    /** 版本 */
    private String version;

    /** 应用状态 */
    private Integer state;

    /** 应用名称 */
    private String name;

    /** 网络区域 */
    private String appNetworkType;

    /** 创建时间 yyyy-MM-dd HH:mm:ss */
    private String createTime;

    /** 更新时间 yyyy-MM-dd HH:mm:ss */
    private String updateTime;

    /** 平台ID */
    private String platformId;

    /** 资产类型 */
    private Integer assetsType;

    /** 主机ID */
    private String hostId;

    /** 高可用状态 */
    private Integer haStatus;

    /** 开发语言 */
    private String developLanguages;

    /** 中间件 */
    private String middlewares;

    /** 应用所属平台ID */
    private String appPlatformId;

    /** 应用类型 */
    private String type;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Returns a boxed Float in megabytes, or null when unset. A float keeps about seven
     * significant digits, so a size such as 1234.5678 may not come back exactly as written.
     */
    public Float getFileSize() {
        return fileSize;
    }

    public void setFileSize(Float fileSize) {
        this.fileSize = fileSize;
    }

    public String getBuildOrgId() {
        return buildOrgId;
    }

    public void setBuildOrgId(String buildOrgId) {
        this.buildOrgId = buildOrgId;
    }

    public String getBuildOrgName() {
        return buildOrgName;
    }

    public void setBuildOrgName(String buildOrgName) {
        this.buildOrgName = buildOrgName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * State is a bare Integer, and no enum is referenced here to restrict its values.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppNetworkType() {
        return appNetworkType;
    }

    public void setAppNetworkType(String appNetworkType) {
        this.appNetworkType = appNetworkType;
    }

    /**
     * Because the value is text, comparing two times as strings orders them correctly only when
     * every part is zero-padded to the stated pattern.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Two platform ids exist, platformId and appPlatformId, and their javadocs give them different
     * roles. Keep them apart when mapping.
     */
    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * Like state and haStatus, this is an Integer code with no enum bound to it.
     */
    public Integer getAssetsType() {
        return assetsType;
    }

    public void setAssetsType(Integer assetsType) {
        this.assetsType = assetsType;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public Integer getHaStatus() {
        return haStatus;
    }

    public void setHaStatus(Integer haStatus) {
        this.haStatus = haStatus;
    }

    public String getDevelopLanguages() {
        return developLanguages;
    }

    public void setDevelopLanguages(String developLanguages) {
        this.developLanguages = developLanguages;
    }

    public String getMiddlewares() {
        return middlewares;
    }

    public void setMiddlewares(String middlewares) {
        this.middlewares = middlewares;
    }

    public String getAppPlatformId() {
        return appPlatformId;
    }

    public void setAppPlatformId(String appPlatformId) {
        this.appPlatformId = appPlatformId;
    }

    /**
     * Type is a String code, whereas state, assetsType and haStatus are Integers.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
