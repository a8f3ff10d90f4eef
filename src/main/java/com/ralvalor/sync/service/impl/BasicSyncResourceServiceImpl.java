/*
 * Reads one resource from t_sync_resource by resource id and region code, with an optional status
 * filter. The two-argument form passes a null status. The args array is rebuilt rather than
 * extended, so its order must match the placeholders.
 */
package com.ralvalor.sync.service.impl;

import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.service.BasicSyncResourceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BasicSyncResourceServiceImpl implements BasicSyncResourceService {

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Override
    public SyncResource querySyncResourceById(String resourceId, String resourceRegionalismCode, Integer status) {
        // The region code is always bound, even when it is null. Under standard SQL comparison, "=
        // NULL" matches no row.
        String sql = "SELECT * FROM t_sync_resource WHERE resource_id = ? AND regionalism_code = ? ";
        Object []args = new Object[]{resourceId, resourceRegionalismCode};
        // With status 2, args becomes [resourceId, regionCode, 2], matching the three placeholders
        // in order.
        if(null != status) {
            sql += " AND status = ?";
            args = new Object[]{resourceId, resourceRegionalismCode, status};
        }

        return basicSyncCommonDao.selectOne(sql, args, SyncResource.class);
    }

    @Override
    public SyncResource querySyncResourceById(String resourceId, String resourceRegionalismCode) {
        return querySyncResourceById(resourceId, resourceRegionalismCode, null);
    }
}
