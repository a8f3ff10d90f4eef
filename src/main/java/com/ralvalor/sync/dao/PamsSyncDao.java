/*
 * Contract for PAMS department and person rows. Updates take a raw JSONArray and return an int,
 * paged reads return JSONObject lists, and the time-ordered reads return beans in ascending update
 * order, so a caller can resume from the last row's update time.
 */
package com.ralvalor.sync.dao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.sync.bean.SyncDepartment;
import com.ralvalor.sync.bean.SyncPerson;
import com.ralvalor.sync.bean.common.Page;

import java.util.List;

/**
 * PAMS 单位 t_sync_department 与人员 t_sync_person 的读写。
 */
public interface PamsSyncDao {

    Long getPersonLastUpdateTime();

    Long getDepartmentLastUpdateTime();

    /**
     * Returns an int rather than void, unlike most writers in these interfaces.
     */
    int updateDept(JSONArray listDept);

    int updatePerson(JSONArray listPerson);

    void updatePersonTreeIdCode();

    List<JSONObject> querySyncPersonList(Long lastUpdateTime, Page page);

    List<JSONObject> querySyncDeptList(Long lastUpdateTime, Page page);

    /**
     * 查询更新时间晚于 lastUpdateTime 的单位，按更新时间升序
     */
    List<SyncDepartment> getDeptByLastUpdateTime(Long lastUpdateTime);

    /**
     * 查询更新时间晚于 lastUpdateTime 的人员，按更新时间升序
     */
    List<SyncPerson> getPersonsByLastUpdateTime(Long lastUpdateTime);
}
