/*
 * Contract for resource rows: save from a raw JSONArray with a region code or from beans, and
 * update one or many. It reads the latest update time per region and looks rows up by id and
 * region, or by bean list or id list optionally narrowed by status. It also lists public resources
 * and does paged or time-ordered reads.
 */
package com.ralvalor.sync.dao;

import com.alibaba.fastjson.JSONArray;
import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.bean.common.Page;

import java.util.List;

/**
 * 资源信息 t_sync_resource 的读写。
 */
public interface ResourceSyncDao {

    /**
     * The region code is passed apart from the JSON, one code per call.
     */
    void saveResource(JSONArray resourceList, String regionalismCode);

    void saveResource(List<SyncResource> resourceList);

    void saveResource(SyncResource syncResource);

    void updateResource(List<SyncResource> resourceList);

    void updateResource(SyncResource syncResource);

    Long getResourceLastUpdateTime(String regionalismCode);

    SyncResource getResourceSyncByResourceId(String resourceId, String regionalismCode);

    List<SyncResource> getResourceSyncByResource(List<SyncResource> listResource);

    List<SyncResource> getResourceSyncByResource(List<SyncResource> listResource, Integer status);

    /**
     * Lookup by bare ids, without region codes.
     */
    List<SyncResource> getResourceSyncByResourceId(List<String> listResourceId);

    List<SyncResource> getResourceSyncByResourceId(List<String> listResourceId, Integer status);

    List<SyncResource> getAllPublicResource();

    List<SyncResource> getAllPublicResourceByResourceServiceType(String resourceServiceType);

    List<SyncResource> querySyncResourceList(Long updateTime, Page page);

    /**
     * 查询更新时间晚于 lastUpdateTime 的资源，按更新时间升序
     */
    List<SyncResource> getResourceListByLastUpdateTime(Long lastUpdateTime);
}
