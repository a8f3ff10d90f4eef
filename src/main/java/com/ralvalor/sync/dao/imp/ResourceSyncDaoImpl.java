/*
 * Stores and reads sync resource rows in table t_sync_resource; every query and statement goes
 * through the injected BasicSyncCommonDao. Records arrive in two forms. Each element of a
 * JSONArray is checked by resource id and its own regionalism code, then updated or inserted one
 * statement at a time. SyncResource beans are inserted or updated in batches with no existence
 * check. Insert and update use the shared SQL constants, whose placeholder order must match the
 * argument arrays each method builds. Read methods build WHERE clauses that append one argument
 * per placeholder and pass the collected array along.
 */
package com.ralvalor.sync.dao.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.ResourceSyncDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 资源同步接口实现
 */
@Component
public class ResourceSyncDaoImpl implements ResourceSyncDao {

  /**
   * Twenty-one columns and twenty-one placeholders. Both insert paths build their arrays in this
   * column order, so adding a column means changing the column list, the VALUES count and each
   * array together. Both callers fill update_Time and last_Update_Time with the same value.
   */
  private static String insertResourceSql = "INSERT INTO t_sync_resource ( id, resource_id, network_area_Code, resource_type,"
      + " resource_service_type, resource_operator_type, resource_interface_type, resource_interface_address, "
      + "power_type, regionalism_code, resource_name, resource_description, status, publish_scope, "
      + "register_time, update_Time, dep_code, owner_Identifier, approver_Identifier, approve_Time, last_Update_Time) "
      + "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
      + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
      + "?)";

  /**
   * Eighteen SET values come first, network_area_Code last, then the two WHERE keys resource_id and
   * regionalism_code. The argument arrays below follow exactly this order.
   */
  private static String updateResourceSql = ""
      + "UPDATE t_sync_resource SET resource_type=?, resource_service_type=?, resource_operator_type=?, "
      + "resource_interface_type=?, resource_interface_address=?, power_type=?, resource_name=?, "
      + "resource_description=?, status=?, publish_scope=?, register_time=?, update_Time=?, "
      + "dep_code=?, owner_Identifier=?,  approver_Identifier=?, approve_Time=?, last_Update_Time=?, "
      + "network_area_Code=? where resource_id = ? and regionalism_code = ?";

  /**
   * Runs every query and statement of this class; Spring sets it by field injection.
   */
  @Autowired
  private BasicSyncCommonDao basicSyncCommonDao;

  /**
   * Upserts each JSON record separately: it reads the fields, counts rows with the same resourceId
   * and the record's regionalismCode, then runs updateResourceSql or insertResourceSql. The keys
   * come from each record itself. An empty array writes nothing.
   */
  @Override
  public void saveResource(JSONArray resourceList, String regionalismCode) {
    for (int i = 0; i < resourceList.size(); i++) {
      // 获取当前资源
      JSONObject jsonObject = resourceList.getJSONObject(i);
      // 资源id
      String resourceId = jsonObject.getString("resourceId");
      // 区域编码
      String networkAreaCode = jsonObject.getString("networkAreaCode");
      // 权限类型
      String powerType = jsonObject.getString("powerType");
      // An absent or empty powerType becomes "10", the value
      // getAllPublicResourceByResourceServiceType filters on, so such records are listed as
      // public.
      powerType = StringUtils.isEmpty(powerType) ? "10" : powerType;
      // 资源类型id
      String resourceType = jsonObject.getString("resourceType");
      //资源服务类型id
      String resourceServiceType = jsonObject.getString("resourceServiceType");
      //资源操作类型id
      String resourceOperatorType = jsonObject.getString("resourceOperatorType");
      //资源接口类型id
      String resourceInterfaceType = jsonObject.getString("resourceInterfaceType");
      //资源接口地址
      String resourceInterfaceAddress = jsonObject.getString("resourceInterfaceAddress");
      // 地区编码
      String jsonRegionalismCode = jsonObject.getString("regionalismCode");
      // 资源名称
      String resourceName = jsonObject.getString("resourceName");
      // 组织机构代码
      String depCode = jsonObject.getString("depCode");
      // 资源拥有者
      String ownerIdentifier = jsonObject.getString("ownerIdentifier");
      // 审核人标识
      String approverIdentifier = jsonObject.getString("approverIdentifier");
      // 资源描述
      String resourceDescription = jsonObject.getString("resourceDescription");
      // 审核通过时间
      Long approveTime = jsonObject.getLongValue("approveTime");
      //资源更新时间
      Long lastUpdateTime = jsonObject.getLongValue("lastUpdateTime");
      //注册时间
      Long registerTime = jsonObject.getLongValue("registerTime");

      //资源状态
      String status = jsonObject.getString("status");
      //发布范围
      JSONArray publishScopeAry = jsonObject.getJSONArray("publishScope");
      // publishScope values are joined with a comma after each one, so ["a","b"] gives "a,b," and
      // an empty array gives "". A record must carry the publishScope key: getJSONArray returns
      // null when it is absent, and size() then throws.
      String publishScope = "";
      for (int j = 0; j < publishScopeAry.size(); j++) {
        publishScope = publishScope + publishScopeAry.getString(j) + ",";
      }

      //sql参数

      String sql = "SELECT count(1) FROM t_sync_resource  where resource_id = ?  and regionalism_Code = ? ";
      // Existence is checked by resourceId and the record's own regionalismCode, the keys the
      // update then matches on.
      Long count = basicSyncCommonDao
          .selectOne(sql, new Object[]{resourceId, jsonRegionalismCode}, Long.class);
      Object[] args = null;
      // A 32-character hex id (a UUID without dashes), written to the id column only on the insert
      // branch.
      String id = UUID.randomUUID().toString().replaceAll("-", "");
      // A null count is treated like zero and leads to an insert.
      if (!Objects.isNull(count) && count > 0) {
        sql = updateResourceSql;
        // fastjson's getLongValue gives 0 for a missing time, so absent times are stored as 0.
        // lastUpdateTime fills both update_Time and last_Update_Time.
        args = new Object[]{
            resourceType, resourceServiceType, resourceOperatorType, resourceInterfaceType,
            resourceInterfaceAddress, powerType, resourceName, resourceDescription,
            status, publishScope, registerTime, lastUpdateTime,
            depCode, ownerIdentifier, approverIdentifier, approveTime, lastUpdateTime,
            networkAreaCode, resourceId, jsonRegionalismCode
        };
      } else {
        sql = insertResourceSql;
        args = new Object[]{
            id, resourceId, networkAreaCode, resourceType, resourceServiceType, resourceOperatorType,
            resourceInterfaceType, resourceInterfaceAddress, powerType, jsonRegionalismCode,
            resourceName, resourceDescription, status, publishScope, registerTime, lastUpdateTime,
            depCode, ownerIdentifier, approverIdentifier, approveTime, lastUpdateTime
        };
      }
      // Each record's statement runs before the next record is read, so records earlier in the
      // array are written first.
      this.basicSyncCommonDao.updateBySql(sql, args);
    }
  }

  /**
   * Inserts all beans in one batch with insertResourceSql and does not check for existing rows.
   * The bean's own id fills the id column, so callers must set it. getUpdateTime fills both
   * update_Time and last_Update_Time.
   */
  @Override
  public void saveResource(List<SyncResource> resourceList) {

    List<Object[]> batchArgs = new ArrayList<Object[]>();
    Object[] args = null;

    for (SyncResource syncResource : resourceList) {
      args = new Object[]{
          syncResource.getId(),
          syncResource.getResourceId(),
          syncResource.getNetworkAreaCode(),
          syncResource.getResourceType(),
          syncResource.getResourceServiceType(),
          syncResource.getResourceOperatorType(),
          syncResource.getResourceInterfaceType(),
          syncResource.getResourceInterfaceAddress(),
          syncResource.getPowerType(),
          syncResource.getRegionalismCode(),

          syncResource.getResourceName(),
          syncResource.getResourceDescription(),
          syncResource.getStatus(),
          syncResource.getPublishScope(),
          syncResource.getRegisterTime(),
          syncResource.getUpdateTime(),
          syncResource.getDepCode(),

          syncResource.getOwnerIdentifier(),
          syncResource.getApproverIdentifier(),
          syncResource.getApproveTime(),
          syncResource.getUpdateTime()
      };
      batchArgs.add(args);
    }

    this.basicSyncCommonDao.batchUpdateBySql(insertResourceSql, batchArgs);
  }

  /**
   * Single-bean form of the batch insert, passed on as a one-element list.
   */
  @Override
  public void saveResource(SyncResource syncResource) {
    this.saveResource(Arrays.asList(syncResource));
  }

  /**
   * Batch update matched by resource id and regionalism code. A bean with no matching row changes
   * nothing.
   */
  @Override
  public void updateResource(List<SyncResource> resourceList) {
    List<Object[]> batchArgs = new ArrayList<Object[]>();
    Object[] args = null;
    for (SyncResource syncResource : resourceList) {
      // getUpdateTime appears twice, once for update_Time and once for last_Update_Time, and
      // register_time is also overwritten from the bean on every update.
      args = new Object[]{
          syncResource.getResourceType(),
          syncResource.getResourceServiceType(),
          syncResource.getResourceOperatorType(),
          syncResource.getResourceInterfaceType(),
          syncResource.getResourceInterfaceAddress(),
          syncResource.getPowerType(),
          syncResource.getResourceName(),
          syncResource.getResourceDescription(),
          syncResource.getStatus(),
          syncResource.getPublishScope(),
          syncResource.getRegisterTime(),
          syncResource.getUpdateTime(),
          syncResource.getDepCode(),
          syncResource.getOwnerIdentifier(),
          syncResource.getApproverIdentifier(),
          syncResource.getApproveTime(),
          syncResource.getUpdateTime(),
          syncResource.getNetworkAreaCode(),

          syncResource.getResourceId(),
          syncResource.getRegionalismCode()
      };
      batchArgs.add(args);
    }

    this.basicSyncCommonDao.batchUpdateBySql(updateResourceSql, batchArgs);
  }

  /**
   * Single-bean form of the batch update.
   */
  @Override
  public void updateResource(SyncResource syncResource) {
    this.updateResource(Arrays.asList(syncResource));
  }

  /**
   * Returns the newest update_time stored for a region. MAX over no rows yields NULL, which
   * becomes 0. For an empty region, getResourceListByLastUpdateTime(0) then returns every row with
   * a positive update_time.
   */
  @Override
  public Long getResourceLastUpdateTime(String regionalismCode) {
    Long lastUpdateTime;
    String sql = "SELECT MAX(update_time) FROM t_sync_resource where regionalism_code = ?";
    lastUpdateTime = this.basicSyncCommonDao
        .selectOne(sql, new Object[]{regionalismCode}, Long.class);
    lastUpdateTime = null == lastUpdateTime ? 0L : lastUpdateTime.longValue();
    return lastUpdateTime;
  }

  /**
   * Looks up one resource by resource id and regionalism code. Returns null when nothing matches,
   * and the first row the database returns when several do.
   */
  @Override
  public SyncResource getResourceSyncByResourceId(String resourceId, String regionalismCode) {
    SyncResource syncResource = null;
    String sql = "SELECT * FROM t_sync_resource  where resource_id = ?  and regionalism_Code = ? ";
    List<SyncResource> list = basicSyncCommonDao.selectList(
        sql, new Object[]{resourceId, regionalismCode},
        SyncResource.class);

    if (null != list && list.size() > 0) {
      syncResource = list.get(0);
    }

    return syncResource;
  }

  @Override
  public List<SyncResource> getResourceSyncByResource(List<SyncResource> listResource) {
    return this.getResourceSyncByResource(listResource, null);
  }

  /**
   * Status, when given, adds an equality filter. Each bean adds a parenthesised group on
   * resource_id and regionalism_Code, plus resource_service_type when it is non-empty, and the
   * groups are joined by OR. Two beans and status 1 give AND status = ? AND ( ( ... ) OR ( ... ) )
   * with args [1, id1, code1, id2, code2], plus one more arg for each non-empty service type. With
   * neither filter the whole table is returned.
   */
  @Override
  public List<SyncResource> getResourceSyncByResource(List<SyncResource> listResource,
      Integer status) {
    StringBuffer sql = new StringBuffer();
    // WHERE 1 = 1 lets every later condition start with AND.
    sql.append("SELECT * FROM t_sync_resource WHERE 1 = 1 ");
    List<Object> args = new ArrayList<Object>();
    if (null != status || !CollectionUtils.isEmpty(listResource)) {
      if (null != status) {
        sql.append(" AND status = ? ");
        args.add(status);
      }

      if (!CollectionUtils.isEmpty(listResource)) {
        // The outer parentheses keep the OR groups bound together under the AND with status.
        sql.append(" AND ");
        sql.append(" ( ");
        for (int i = 0; i < listResource.size(); i++) {
          SyncResource syncResource = listResource.get(i);
          String resourceId = syncResource.getResourceId();
          String regionalismCode = syncResource.getRegionalismCode();
          String resourceServiceType = syncResource.getResourceServiceType();
          sql.append(" ( ");
          sql.append(" resource_id = ?  ");
          args.add(resourceId);
          sql.append(" AND regionalism_Code = ?  ");
          args.add(regionalismCode);

          if (!StringUtils.isEmpty(resourceServiceType)) {
            sql.append(" AND resource_service_type = ?  ");
            args.add(resourceServiceType);
          }
          sql.append(" ) ");

          // OR goes between groups only, never after the last one.
          if (i != listResource.size() - 1) {
            sql.append(" OR ");
          }
        }
        sql.append(" ) ");
      }
    }

    return basicSyncCommonDao.selectList(
        sql.toString(), args.toArray(),
        SyncResource.class);
  }

  @Override
  public List<SyncResource> getResourceSyncByResourceId(List<String> listResourceId) {
    return this.getResourceSyncByResourceId(listResourceId, null);
  }

  /**
   * Same pattern, keyed by resource id alone: the ids are OR'ed inside one parenthesised group. A
   * null status with an empty or null list returns every row.
   */
  @Override
  public List<SyncResource> getResourceSyncByResourceId(List<String> listResourceId,
      Integer status) {
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT * FROM t_sync_resource WHERE 1 = 1 ");
    List<Object> args = new ArrayList<Object>();
    if (null != status || !CollectionUtils.isEmpty(listResourceId)) {
      if (null != status) {
        sql.append(" AND status = ? ");
        args.add(status);
      }

      if (!CollectionUtils.isEmpty(listResourceId)) {
        sql.append(" AND ");
        sql.append(" ( ");
        for (int i = 0; i < listResourceId.size(); i++) {
          String resourceId = listResourceId.get(i);
          sql.append(" resource_id = ?  ");
          args.add(resourceId);

          if (i != listResourceId.size() - 1) {
            sql.append(" OR ");
          }
        }
        sql.append(" ) ");
      }
    }

    return basicSyncCommonDao.selectList(
        sql.toString(), args.toArray(),
        SyncResource.class);
  }

  @Override
  public List<SyncResource> getAllPublicResource() {
    return this.getAllPublicResourceByResourceServiceType(null);
  }

  /**
   * Selects resources whose power_type is 10, the default saveResource assigns. A non-empty
   * service type narrows the result. Otherwise args stays empty, matching the query's lack of
   * placeholders.
   */
  @Override
  public List<SyncResource> getAllPublicResourceByResourceServiceType(String resourceServiceType) {
    String sql = "SELECT * FROM t_sync_resource ";
    Object[] args = new Object[]{};

    sql = sql + " WHERE power_type = 10 ";

    if (!StringUtils.isEmpty(resourceServiceType)) {
      sql = sql + " AND resource_service_type = ? ";
      args = new Object[]{resourceServiceType};
    }

    return basicSyncCommonDao
        .selectList(sql, args, SyncResource.class);

  }

  @Override
  public List<SyncResource> querySyncResourceList(Long updateTime, Page page) {
    String sql = "SELECT * FROM t_sync_resource ";
    Object[] args = new Object[]{};

    // Keeps rows updated after updateTime. A null updateTime returns every row. Pages follow
    // update time ascending.
    if (null != updateTime) {
      sql = sql + " WHERE update_time > ? ";
      args = new Object[]{updateTime};
    }

    // A fixed ordering keeps consecutive pages in sequence. Rows with equal update_time have no
    // defined order among themselves.
    sql = sql + " ORDER BY update_time ASC ";

    return basicSyncCommonDao
        .selectList(sql, args, SyncResource.class, page);
  }

  /**
   * Unpaged variant with a bound: only rows strictly newer than lastUpdateTime, oldest first.
   * Passing 0, as getResourceLastUpdateTime returns for an empty region, selects every row with a
   * positive update_time.
   */
  @Override
  public List<SyncResource> getResourceListByLastUpdateTime(Long lastUpdateTime) {
    String sql = "SELECT * FROM t_sync_resource WHERE update_time > ? ORDER BY update_time ASC";
    return basicSyncCommonDao.selectList(sql, new Object[]{lastUpdateTime}, SyncResource.class);
  }
}
