/*
 * Contract for person-to-device permission rows: lookups and existence checks by person and
 * device, optionally with status, and saves, deletes and status updates per bean or list. It also
 * reads the latest update time and does a batch update. The time-ordered read returns PersonDevice
 * rather than SyncPersonDevice.
 */
package com.ralvalor.sync.dao;

import com.ralvalor.sync.bean.PersonDevice;
import com.ralvalor.sync.bean.SyncPersonDevice;

import java.util.List;

/**
 * 人员与设备权限关系 t_sync_person_device 的读写。
 */
public interface PersonDeviceSyncDao {

    void deletePersonDeviceByPersonId(String personId);

    SyncPersonDevice getPersonDevice(String personId, String deviceId);

    SyncPersonDevice getPersonDevice(String personId, String deviceId, Integer status);

    boolean existPersonDevice(String personId, String deviceId);

    boolean existPersonOrDevice(String personId, String deviceId);

    boolean existPersonDevice(String personId, String deviceId, Integer status);

    boolean existPersonOrDevice(String personId, String deviceId, Integer status);

    List<SyncPersonDevice> getPersonDeviceByPersonId(String personId);

    List<SyncPersonDevice> getPersonDeviceByPersonId(String personId, Integer status);

    void saveSyncPersonDevice(SyncPersonDevice syncPersonDevice);

    void saveSyncPersonDevice(List<SyncPersonDevice> listSyncPersonDevice);

    void deleteSyncPersonDevice(List<SyncPersonDevice> listDeleteDevice);

    void updateSyncPersonDeviceStatus(SyncPersonDevice syncPersonDevice);

    void batchUpdateSyncPersonDeviceStatus(List<SyncPersonDevice> listDeleteDevice);

    Long querySyncPersonDeviceLastUpdateTime();

    void updateSyncPersonDeviceStatusDelete(List<SyncPersonDevice> listDeleteDevice);

    /**
     * Like querySyncPersonDeviceLastUpdateTime, takes no arguments and returns a Long.
     */
    Long getMaxUpdateTime();

    /**
     * Takes beans and returns strings rather than beans.
     */
    List<String> getExistDeviceIdAndPersonIds(List<SyncPersonDevice> list);

    /**
     * Takes a bean list with no status argument, unlike the status-specific batch methods.
     */
    void updateBatch(List<SyncPersonDevice> list);

    /**
     * 查询变更时间晚于 lastUpdateTime 的人员设备关系，按变更时间升序
     */
    List<PersonDevice> getDevicePersonByLastUpdateTime(Long lastUpdateTime);
}
