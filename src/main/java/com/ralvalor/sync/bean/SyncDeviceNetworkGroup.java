/*
 * A row linking one device to a network strategy under a network controller. It stores the
 * strategy's name and level alongside its ID, plus a creation time and a status, and holds data
 * only.
 */
package com.ralvalor.sync.bean;

/**
 * 设备与网络策略关系，对应 t_sync_device_network。
 */
public class SyncDeviceNetworkGroup {
    private String id;
    private String deviceId;
    private String netControllerId;
    private String netStrategyId;
    /**
     * netStrategyName is a separate value; setting netStrategyId does not change it.
     */
    private String netStrategyName;
    /**
     * netStrategyLevel is a boxed Integer, so null means unset, and nothing here defines how
     * levels compare.
     */
    private Integer netStrategyLevel;
    private Long createTime;
    /**
     * Unlike the status fields of AppAddressWhiteBean and SyncAppResource, status here has no
     * constants or documented values.
     */
    private Integer status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNetControllerId() {
        return netControllerId;
    }

    public void setNetControllerId(String netControllerId) {
        this.netControllerId = netControllerId;
    }

    public String getNetStrategyId() {
        return netStrategyId;
    }

    public void setNetStrategyId(String netStrategyId) {
        this.netStrategyId = netStrategyId;
    }

    public String getNetStrategyName() {
        return netStrategyName;
    }

    public void setNetStrategyName(String netStrategyName) {
        this.netStrategyName = netStrategyName;
    }

    public Integer getNetStrategyLevel() {
        return netStrategyLevel;
    }

    public void setNetStrategyLevel(Integer netStrategyLevel) {
        this.netStrategyLevel = netStrategyLevel;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
