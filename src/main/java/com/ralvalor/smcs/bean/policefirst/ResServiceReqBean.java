/*
 * Request body describing one resource or service: its identity, name, type codes, description,
 * address, status, three epoch-millisecond times, version and vendor. It only holds data and
 * validates no field. The numeric codes are boxed Integers, so null is sent wherever a value was
 * never set.
 */
package com.ralvalor.smcs.bean.policefirst;

/**
 * 资源服务信息（/cmc/api/v1/mr/resservices）
 */
public class ResServiceReqBean {

    /** 资源/服务ID */
    private String resServiceId;

    /** 资源/服务名称 */
    private String resServiceName;

    /** 类型 */
    private Integer type;

    /** 描述 */
    private String description;

    /** 服务地址 */
    private String serviceUrl;

    /** 服务类型 */
    private Integer serviceType;

    /** 状态 */
    private Integer status;

    /** 创建时间（毫秒数） */
    private Long createTime;

    /** 发布时间（毫秒数） */
    private Long publishTime;

    /** 更新时间（毫秒数） */
    private Long updateTime;

    /** 版本 */
    private String version;

    /** 厂商 */
    private String vendor;

    public String getResServiceId() {
        return resServiceId;
    }

    public void setResServiceId(String resServiceId) {
        this.resServiceId = resServiceId;
    }

    public String getResServiceName() {
        return resServiceName;
    }

    public void setResServiceName(String resServiceName) {
        this.resServiceName = resServiceName;
    }

    /**
     * type and serviceType are separate codes; setting one does not affect the other, and no
     * mapping between them exists here.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The address is stored as a plain string; it is not parsed or checked as a URL.
     */
    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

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

    /**
     * publishTime is independent of createTime and updateTime; nothing here enforces that it falls
     * between them.
     */
    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * version is free text, not a number, so comparing two versions as strings does not order them
     * numerically, e.g. "10" sorts before "9".
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
