/*
 * Reads administrative region records from t_sync_regionalism through BasicSyncCommonDao: one
 * region by code, all regions, or the children of a parent code. The name lookup reuses the
 * by-code read and turns a missing region into an empty string rather than null.
 */
package com.ralvalor.sync.service.impl;

import com.ralvalor.sync.bean.SyncRegionalism;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.service.BasicSyncRegionalismService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 行政区域基础信息
 */
@Service
public class BasicSyncRegionalismServiceImpl implements BasicSyncRegionalismService {

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Override
    public SyncRegionalism querySyncRegionalismByCode(String regionalismCode) {
        String sql = "SELECT * FROM t_sync_regionalism WHERE CODE = ?";
        return basicSyncCommonDao.selectOne(sql, new Object[]{regionalismCode}, SyncRegionalism.class);
    }

    @Override
    public String querySyncRegionalismNameByCode(String regionalismCode) {
        SyncRegionalism syncRegionalism = querySyncRegionalismByCode(regionalismCode);
        // An empty string, not null, signals an unknown code. A region that exists but has a null
        // name still returns null.
        return null != syncRegionalism ? syncRegionalism.getName() : "";
    }

    @Override
    public List<SyncRegionalism> querySyncRegionalismList() {
        String sql = "SELECT * FROM t_sync_regionalism";
        return basicSyncCommonDao.selectList(sql, null, SyncRegionalism.class);
    }

    @Override
    public List<SyncRegionalism> querySyncRegionalismListByParentCode(String parentRegionalismCode) {
        String sql = "SELECT * FROM t_sync_regionalism WHERE parent_code = ?";
        // Only rows whose parent_code equals the argument are returned, so reaching deeper levels
        // takes repeated calls.
        return basicSyncCommonDao.selectList(sql, new Object[]{parentRegionalismCode}, SyncRegionalism.class);
    }
}
