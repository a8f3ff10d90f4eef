/*
 * Serializable resource record. Identifiers and descriptive fields are nullable Strings, type and
 * status are Integers, and four Long millisecond timestamps cover creation, update, release and
 * collection. Every field has a plain getter and setter, so an instance is created empty and
 * filled field by field.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 上报集中管控的资源信息（IF_SMCS_09）
 */
public class SmcsResource implements Serializable {

    /** 平台ID */
    private String platformId;

    /** 资源ID */
    private String resourceId;

    /** 资源名称 */
    private String resourceName;

    /** 资源类型 */
    private Integer resourceType;

    /** 资源状态：1正常，2停用 */
    private Integer resourceStatus;

    /** 创建时间（毫秒数） */
    private Long createTime;

    /** 更新时间（毫秒数） */
    private Long updateTime;

    /** 发布时间（毫秒数） */
    private Long releaseTime;

    /** 采集时间（毫秒数） */
    private Long collectTime;

    /** 所属单位 */
    private String org;

    /** 发布范围 */
    private String releaseScopeOrgCode;

    /** 版本 */
    private String version;

    /** 厂商 */
    private String factory;

    /** 网络区域 */
    private String network;

    /** 资源地址 */
    private String url;

    /** 资源所属行政区划 */
    private String resourceReginalismCode;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * Resource type is an Integer with no enum referenced to restrict it.
     */
    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Only 1 and 2 are documented. A null here is neither normal nor disabled, so readers must
     * decide how to treat it.
     */
    public Integer getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(Integer resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    /**
     * The timestamps are Longs, so they compare and subtract directly. For example, updateTime
     * minus createTime equal to 86400000 means one day passed between them.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Long releaseTime) {
        this.releaseTime = releaseTime;
    }

    /**
     * This property is named collectTime, whereas SmcsPersonApp uses collectionTime. Serializers
     * keyed on property names treat the two as different fields.
     */
    public Long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    /**
     * The scope is a single String holding organization codes.
     */
    public String getReleaseScopeOrgCode() {
        return releaseScopeOrgCode;
    }

    public void setReleaseScopeOrgCode(String releaseScopeOrgCode) {
        this.releaseScopeOrgCode = releaseScopeOrgCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * The address is stored as plain text, and this class applies no format check.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The accessor names follow the field as spelled, so a bean-based serializer exposes the
     * property as resourceReginalismCode.
     */
    public String getResourceReginalismCode() {
        return resourceReginalismCode;
    }

    public void setResourceReginalismCode(String resourceReginalismCode) {
        this.resourceReginalismCode = resourceReginalismCode;
    }
}
