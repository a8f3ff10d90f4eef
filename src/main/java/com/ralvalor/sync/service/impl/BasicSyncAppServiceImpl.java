/*
 * Reads application rows from t_sync_app through the shared BasicSyncCommonDao, building
 * parameterised SQL whose placeholders and argument list grow in step. The two-argument and
 * one-argument lookups delegate to the three-argument form with null filters, so every single-app
 * read goes through one query builder. The list read applies no filter.
 */
package com.ralvalor.sync.service.impl;

import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.service.BasicSyncAppService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class BasicSyncAppServiceImpl implements BasicSyncAppService {

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Override
    public SyncApp querySyncAppById(String appId, String appRegionalismCode, Integer status) {
        String sql = "SELECT * FROM t_sync_app WHERE app_id = ? ";
        List<Object> list = new ArrayList<>();
        list.add(appId);

        // A null or empty region code adds no clause, so the app is matched on app_id alone.
        if (!StringUtils.isEmpty(appRegionalismCode)) {
            sql += " AND regionalism_code = ? ";
            list.add(appRegionalismCode);
        }

        // Status goes after the region clause, the same order values enter the list. For example,
        // appId "a" with a null region and status 1 gives SQL with two placeholders and args [a,
        // 1].
        if (null != status) {
            sql += " AND app_status = ?";
            list.add(status);
        }

        return this.basicSyncCommonDao.selectOne(sql, list.toArray(), SyncApp.class);
    }

    @Override
    public SyncApp querySyncAppById(String appId, String regionalismCode) {
        return querySyncAppById(appId, regionalismCode, null);
    }

    @Override
    public SyncApp querySyncAppById(String appId) {
        return querySyncAppById(appId, null, null);
    }

    @Override
    public List<SyncApp> querySyncAppList() {
        String sql = "SELECT * FROM t_sync_app ";
        return basicSyncCommonDao.selectList(sql, null, SyncApp.class);
    }
}
