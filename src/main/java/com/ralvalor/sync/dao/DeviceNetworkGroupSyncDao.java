/*
 * Contract for device-to-network-group links: delete by device id, existence and single-link
 * checks by device and group id, lookups by device optionally narrowed by status, save, update and
 * delete per bean or list, the latest update time, and a paged read after a given update time.
 */
package com.ralvalor.sync.dao;

import com.ralvalor.sync.bean.SyncDeviceNetworkGroup;
import com.ralvalor.sync.bean.common.Page;

import java.util.List;

/**
 * 设备与网络策略关系 t_sync_device_network 的读写。
 */
public interface DeviceNetworkGroupSyncDao {

    void deleteDeviceNetworkGroupByDeviceId(String deviceId);

    /**
     * Boolean check for the same pair that getDeviceNetworkGroup returns as a bean.
     */
    boolean existDeviceNetworkGroup(String deviceId, String networkGroupId);

    SyncDeviceNetworkGroup getDeviceNetworkGroup(String deviceId, String networkGroupId);

    List<SyncDeviceNetworkGroup> getNetworkGroupByDeviceId(String deviceId);

    List<SyncDeviceNetworkGroup> getNetworkGroupByDeviceId(String deviceId, Integer status);

    void saveSyncNetworkGroup(SyncDeviceNetworkGroup syncDeviceNetworkGroup);

    void saveSyncNetworkGroup(List<SyncDeviceNetworkGroup> listSyncDeviceNetworkGroup);

    void deleteSyncNetworkGroup(List<SyncDeviceNetworkGroup> listDeleteDevice);

    Long getMaxUpdateTime();

    void updateSyncNetworkGroup(List<SyncDeviceNetworkGroup> listUpdateSyncDeviceNetworkGroup);

    void updateSyncNetworkGroup(SyncDeviceNetworkGroup syncDeviceNetworkGroup);

    /**
     * The Page argument carries the paging.
     */
    List<SyncDeviceNetworkGroup> queryDeviceNetworkGroupList(Long updateTime, Page page);
}
