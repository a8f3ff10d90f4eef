/*
 * Contract for config center data. Regions, business types and service interfaces are saved from
 * raw JSONArray, their latest update times are read as Long, which can be null, and each is read
 * back as a paged JSONObject list after a given update time.
 */
package com.ralvalor.sync.dao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.sync.bean.common.Page;

import java.util.List;

/**
 * 级联配置中心数据（行政区划、业务类型、服务接口）的读写。
 */
public interface CcmSyncDao {

    void saveRegionalism(JSONArray listRegionalismBean);

    Long queryServiceInterfaceLastUpdateTime();

    void saveServiceAndInterfaceInfo(JSONArray listServiceInterface);

    Long queryBusinessTypeLastUpdateTime();

    void saveBusinessType(JSONArray listBusinessType);

    List<JSONObject> querySyncRegionalismList(Long lastUpdateTime, Page page);

    List<JSONObject> querySyncBusinessTypeList(Long lastUpdateTime, Page page);

    List<JSONObject> querySyncInterfaceList(Long lastUpdateTime, Page page);
}
