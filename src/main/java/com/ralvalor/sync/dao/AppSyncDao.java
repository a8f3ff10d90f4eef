/*
 * Contract for app rows: save and update per bean or per list, an upsert from a raw JSONArray, a
 * lookup by id and region, a per-region latest update time, and paged or time-ordered reads after
 * a given update time.
 */
package com.ralvalor.sync.dao;

import com.alibaba.fastjson.JSONArray;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.common.Page;

import java.util.List;

/**
 * 应用信息 t_sync_app 的读写。
 */
public interface AppSyncDao {

    SyncApp querySyncAppByAppId(String appId, String appRegionalismCode);

    /**
     * Takes unconverted JSON, unlike the bean-based save and update overloads.
     */
    void saveOrUpdateApp(JSONArray appList);

    void saveSyncApp(SyncApp syncApp);

    void saveSyncApp(List<SyncApp> listSyncApp);

    void updateSyncApp(SyncApp syncApp);

    void updateSyncApp(List<SyncApp> listSyncApp);

    Long getAppLastUpdateTime(String regionalismCode);

    List<SyncApp> querySyncAppListByRegionalismCode(String appRegionalismCode);

    List<SyncApp> querySyncAppList(Long lastUpdateTime, Page page);

    /**
     * 查询更新时间晚于 lastUpdateTime 的应用，按更新时间升序
     */
    List<SyncApp> querySyncAppListByLastUpdateTime(Long lastUpdateTime);
}
