/*
 * Contract for person-to-app permission rows. Writes come in single and list forms, and deletes go
 * by app, by one id or by a list of ids. Lookups and counts by app can be narrowed by status or
 * paged, lookups also go by person, existence checks take a four-part or a two-part key, and one
 * read is ordered by last update time.
 */
package com.ralvalor.sync.dao;

import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.common.Page;

import java.util.List;

/**
 * 人员与应用权限关系 t_sync_person_app 的读写。
 */
public interface PersonAppSyncDao {

    void savePersonApp(List<SyncPersonApp> listPersonApp);

    void savePersonApp(SyncPersonApp personApp);

    void updatePersonAppStatus(SyncPersonApp syncPersonApp);

    void updatePersonAppStatusById(SyncPersonApp syncPersonApp);

    void updatePersonAppStatus(List<SyncPersonApp> listPersonApp);

    void deletePersonAppByAppId(String appId, String appRegionalismCode);

    /**
     * The count comes back as a Long, not as a list.
     */
    Long queryPersonAppCountByAppId(String appId, String appRegionalismCode);

    Long queryPersonAppCountByAppId(String appId, String appRegionalismCode, Integer status);

    List<SyncPersonApp> queryPersonAppByAppId(String appId, String appRegionalismCode);

    List<SyncPersonApp> queryPersonAppByAppId(String appId, String appRegionalismCode, Integer status);

    List<SyncPersonApp> queryPersonAppByAppId(String appId, String appRegionalismCode, Page page);

    List<SyncPersonApp> querySyncPersonAppListByPersonId(String personId, String personRegionalismCode);

    /**
     * Four-part key, with region codes for both the person and the app.
     */
    boolean existPersonAppPower(String personId, String personRegionalismCode, String appId, String appRegionalismCode);

    SyncPersonApp getSyncPersonApp(String personId, String personRegionalismCode, String appId, String appRegionalismCode);

    /**
     * Two-part overload with no region codes.
     */
    boolean existPersonAppPower(String personId, String appId);

    /**
     * Ids here are Long, while the person and app ids elsewhere in this interface are String.
     */
    void deletePersonAppById(List<Long> listPersonAppId);

    void deletePersonAppById(Long personAppId);

    List<SyncPersonApp> queryPersonAppMaxTime();

    /**
     * Takes beans and returns strings rather than beans.
     */
    List<String> queryExistAppIdPersonId(List<SyncPersonApp> list);

    /**
     * 查询最后更新时间晚于 lastUpdateTime 的人员应用关系，按最后更新时间升序
     */
    List<SyncPersonApp> querySyncPersonAppByLastUpdateTime(Long lastUpdateTime);
}
