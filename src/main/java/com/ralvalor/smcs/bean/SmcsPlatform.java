/*
 * Serializable platform registration record, filled through setters. Because type is a primitive
 * int, an instance whose type was never set reads 0, which is none of the documented codes 1, 2,
 * 3, 4 or 99. Every other numeric field is a nullable wrapper, and createTime is a millisecond
 * Long.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 平台注册信息（IF_SMCS_12）
 */
public class SmcsPlatform implements Serializable {

    /** 平台ID */
    private String platformId;

    /** 平台类型：1应用市场，2服务总线，3身份认证，4权限管理，99其他 */
    private int type;

    /** 上级平台ID */
    private String parentPlatformId;

    /** 是否支持接入 */
    private Integer supportConn;

    /** 开发单位 */
    private String developer;

    /** 平台名称 */
    private String name;

    /** 访问地址 */
    private String url;

    /** 能力描述 */
    private String capabilityDescription;

    /** 责任人 */
    private String ownerName;

    /** 责任人电话 */
    private String ownerPhone;

    /** 状态 */
    private Integer status;

    /** 创建时间（毫秒数） */
    private Long createTime;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * Returns 0 rather than null when type was never set, so a zero here means the value is
     * missing.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Holds another platform's platformId, which lets registrations point to a superior platform.
     */
    public String getParentPlatformId() {
        return parentPlatformId;
    }

    public void setParentPlatformId(String parentPlatformId) {
        this.parentPlatformId = parentPlatformId;
    }

    /**
     * An Integer flag that may be null, which is distinct from any explicit value.
     */
    public Integer getSupportConn() {
        return supportConn;
    }

    public void setSupportConn(Integer supportConn) {
        this.supportConn = supportConn;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCapabilityDescription() {
        return capabilityDescription;
    }

    public void setCapabilityDescription(String capabilityDescription) {
        this.capabilityDescription = capabilityDescription;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * The phone number is a String, so separators and leading zeros survive.
     */
    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    /**
     * Status is a nullable Integer with no enum bound to it.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
