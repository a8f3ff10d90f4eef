/*
 * Contract for app-to-resource permission rows. Saves take a raw JSONArray, a bean list or one
 * bean; status updates take one bean or a list; lookups go from the app side or the resource side,
 * narrowed by status or paged. queryAppResourceByLastUpdateTime returns rows in ascending update
 * order, so a caller can take the last row's time as its next starting point.
 */
package com.ralvalor.sync.dao;

import com.alibaba.fastjson.JSONArray;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.common.Page;

import java.util.List;

/**
 * 应用与资源权限关系 t_sync_app_resource 的读写。
 */
public interface AppResourceSyncDao {

    /**
     * The JSONArray is passed unconverted, together with the app's id, region code and network
     * code.
     */
    void saveAppResource(String appId, String appRegionalismCode, String appNetworkCode, JSONArray resourceList);

    void saveAppResource(List<SyncAppResource> listAppResource);

    void saveAppResource(SyncAppResource syncAppResource);

    void updateAppResourceStatus(SyncAppResource syncAppResource);

    void updateAppResourceStatus(List<SyncAppResource> listAppResource);

    void deleteAppResourceByAppId(String appId, String appRegionalismCode);

    List<SyncAppResource> queryAppResourceByAppId(String appId, String appRegionalismCode);

    /**
     * Paged variant; the Page argument holds the paging.
     */
    List<SyncAppResource> queryAppResourceByAppId(String appId, String appRegionalismCode, Page page);

    List<SyncAppResource> queryAppResourceByAppId(String appId, String appRegionalismCode, Integer status);

    List<SyncAppResource> queryAppResourceByResourceId(String resourceId, String resourceRegionalismCode);

    List<SyncAppResource> queryAppResourceByResourceId(String resourceId, String resourceRegionalismCode, Integer status);

    SyncAppResource queryAppResourceById(String appResourceId);

    /**
     * Four-part key lookup, with region codes for both the app and the resource, returning one
     * bean.
     */
    SyncAppResource queryAppResource(String appId, String appRegionalismCode, String resourceId, String resourceRegionalismCode);

    void updateAppResourceStatusById(SyncAppResource syncAppResource);

    List<SyncAppResource> queryMaxUpdateTimeByAppRegionalismCode();

    /**
     * Takes beans and returns strings rather than beans.
     */
    List<String> queryExistAppIdResourceId(List<SyncAppResource> list);

    /**
     * 查询最后更新时间晚于 lastUpdateTime 的应用资源关系，按最后更新时间升序
     */
    List<SyncAppResource> queryAppResourceByLastUpdateTime(Long lastUpdateTime);
}
