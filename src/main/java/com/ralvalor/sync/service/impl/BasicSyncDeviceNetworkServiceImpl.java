/*
 * Looks up the network groups linked to a device through DeviceNetworkGroupSyncDao, returning
 * either full SyncDeviceNetworkGroup rows or just their strategy names. The name-list methods
 * build on the row lookup that takes a status. The one-argument name form passes a null status to
 * it rather than calling the DAO's one-argument method.
 */
package com.ralvalor.sync.service.impl;

import com.ralvalor.sync.bean.SyncDeviceNetworkGroup;
import com.ralvalor.sync.dao.DeviceNetworkGroupSyncDao;
import com.ralvalor.sync.service.BasicSyncDeviceNetworkService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class BasicSyncDeviceNetworkServiceImpl implements BasicSyncDeviceNetworkService {

    @Autowired
    private DeviceNetworkGroupSyncDao deviceNetworkGroupSyncDao;

    @Override
    public List<SyncDeviceNetworkGroup> getSyncDeviceNetworkGroupListByDeviceId(String deviceId, Integer status) {
        return deviceNetworkGroupSyncDao.getNetworkGroupByDeviceId(deviceId, status);
    }

    @Override
    public List<SyncDeviceNetworkGroup> getSyncDeviceNetworkGroupListByDeviceId(String deviceId) {
        return deviceNetworkGroupSyncDao.getNetworkGroupByDeviceId(deviceId);
    }

    @Override
    public List<String> getNetworkGroupListByDeviceId(String deviceId, Integer status) {
        // The result list is created before the lookup, so a null or empty DAO result yields an
        // empty list rather than null.
        List<String> listNetworkGroup = new ArrayList<>();
        List<SyncDeviceNetworkGroup> list = getSyncDeviceNetworkGroupListByDeviceId(deviceId, status);
        if (!CollectionUtils.isEmpty(list)) {
            for (SyncDeviceNetworkGroup syncDeviceNetworkGroup : list) {
                // Each row adds its net strategy name in DAO order, with duplicates and null names
                // kept as they come.
                listNetworkGroup.add(syncDeviceNetworkGroup.getNetStrategyName());
            }
        }
        return listNetworkGroup;
    }

    @Override
    public List<String> getNetworkGroupListByDeviceId(String deviceId) {
        return getNetworkGroupListByDeviceId(deviceId, null);
    }
}
