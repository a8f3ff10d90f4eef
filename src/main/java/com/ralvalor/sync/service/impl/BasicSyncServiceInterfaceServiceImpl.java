/*
 * Resolves a service interface record from t_sync_service_interface by region code and interface
 * code, optionally narrowed by network area, and exposes its URL. Both URL lookups go through the
 * record lookup. The two-argument lookup passes no network area, so its match spans every network
 * area for that region and interface.
 */
package com.ralvalor.sync.service.impl;

import com.ralvalor.sync.bean.SyncServiceInterface;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.service.BasicSyncServiceInterfaceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 接口提供方
 */
@Service
public class BasicSyncServiceInterfaceServiceImpl implements BasicSyncServiceInterfaceService {
    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Override
    public SyncServiceInterface querySyncServiceInterfaceByCode(String regionalismCode, String interfaceCode, String networkAreaCode) {
        String sql = "SELECT * FROM t_sync_service_interface WHERE regionalism_code = ? AND interface_code = ? ";
        Object []args = new Object[]{regionalismCode, interfaceCode};
        // A null or empty network area code drops the filter. For example, ("r1", "i1", "") binds
        // only [r1, i1].
        if(null != networkAreaCode && !"".equals(networkAreaCode)) {
            sql += " AND network_area_code = ?";
            args = new Object[]{regionalismCode, interfaceCode, networkAreaCode};
        }

        return basicSyncCommonDao.selectOne(sql, args, SyncServiceInterface.class);
    }

    @Override
    public String queryInterfaceUrl(String regionalismCode, String interfaceCode) {
        SyncServiceInterface syncServiceInterface = querySyncServiceInterfaceByCode(regionalismCode,interfaceCode, null);
        // A missing record yields an empty URL string rather than null, so callers test for an
        // empty string.
        return null != syncServiceInterface ? syncServiceInterface.getInterfaceUrl() : "";
    }

    @Override
    public String queryInterfaceUrl(String regionalismCode, String interfaceCode, String networkCode) {
        // This applies the same empty-string fallback, scoped to the given network code when that
        // code is non-empty.
        SyncServiceInterface syncServiceInterface = querySyncServiceInterfaceByCode(regionalismCode,interfaceCode, networkCode);
        return null != syncServiceInterface ? syncServiceInterface.getInterfaceUrl() : "";
    }
}
