/*
 * Holds one row of t_sync_service_interface as a mutable bean. The row describes an interface by
 * id, code, name and URL, places it in a network area and regionalism, and adds a version with a
 * note, a status and timestamps. It also ties the interface to a service by id, name and type, and
 * holds a public key. Every member only stores or returns its value: nothing here validates the
 * URL, compares versions or reads the key.
 */
package com.ralvalor.sync.bean;

/**
 * 级联服务接口，对应 t_sync_service_interface。
 */
public class SyncServiceInterface {
    private String interfaceId;
    private String interfaceCode;
    private String interfaceName;
    /**
     * Stored exactly as set; no parsing or normalization happens here, so a trailing slash or a
     * missing scheme is kept unchanged.
     */
    private String interfaceUrl;
    private String networkAreaCode;
    private String regionalismCode;
    /**
     * A numeric version kept apart from the free-text versionNote. It is null when unset, so a
     * caller that compares versions must handle null before unboxing.
     */
    private Integer version;
    private String versionNote;
    /**
     * Integer with no constants defined in this class for its values.
     */
    private Integer status;
    private Long createTime;
    private Long updateTime;
    private String serviceId;
    private String serviceName;
    /**
     * Held as a String. The bean neither decodes it nor checks its format, so whatever encoding
     * the source uses passes through.
     */
    private String publicKey;
    /**
     * A free String; no fixed set of service types is defined here.
     */
    private String serviceType;

    public String getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(String interfaceId) {
        this.interfaceId = interfaceId;
    }

    public String getInterfaceCode() {
        return interfaceCode;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    public String getNetworkAreaCode() {
        return networkAreaCode;
    }

    public void setNetworkAreaCode(String networkAreaCode) {
        this.networkAreaCode = networkAreaCode;
    }

    public String getRegionalismCode() {
        return regionalismCode;
    }

    public void setRegionalismCode(String regionalismCode) {
        this.regionalismCode = regionalismCode;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getVersionNote() {
        return versionNote;
    }

    public void setVersionNote(String versionNote) {
        this.versionNote = versionNote;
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

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
