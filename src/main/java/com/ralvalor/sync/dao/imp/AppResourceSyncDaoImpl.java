/*
 * Persists and queries app-to-resource links in t_sync_app_resource. Each link is identified by an
 * app id and app regionalism code together with a resource id and resource regionalism code. The
 * JSON-list saveAppResource reconciles the stored links of one app with an incoming list. Stored
 * links missing from the list are soft-deleted with status 3, and new or previously soft-deleted
 * links are deleted and reinserted with the grant status. The resource's network area code for
 * each inserted link comes from BasicSyncResourceService. The remaining methods are
 * single-statement reads, batch inserts and status updates built from SyncAppResource fields, all
 * run through BasicSyncCommonDao.
 */
package com.ralvalor.sync.dao.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.dao.AppResourceSyncDao;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.service.BasicSyncResourceService;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class AppResourceSyncDaoImpl implements AppResourceSyncDao {

	private static final Logger logger = LoggerFactory.getLogger(AppResourceSyncDaoImpl.class);

	@Autowired
	private BasicSyncCommonDao basicSyncCommonDao;
	/**
	 * Used here only to look up a resource's network area code while inserting links.
	 */
	@Autowired
	private BasicSyncResourceService basicSyncResourceService;

	@Override
	public void saveAppResource(String appId, String appRegionalismCode, String appNetworkCode,
			JSONArray resourceList) {
		String sql = null;
		// A null or empty list hard-deletes every link of the app, whatever its status, instead of
		// soft-deleting, and the method returns at once.
		if (null == resourceList || resourceList.isEmpty()) {
			sql = "DELETE FROM t_sync_app_resource  WHERE app_id = ?  AND app_regionalism_Code = ? ";
			basicSyncCommonDao.updateBySql(sql, new Object[] { appId, appRegionalismCode });
			return;
		}

		// Incoming entries are keyed by resourceId followed by resourceRegionalismCode. A later
		// entry with the same key replaces an earlier one, so each pair is handled once.
		Map<String, JSONObject> mapJSONObject = new HashMap<>();
		for (int i = 0; i < resourceList.size(); i++) {
			JSONObject jsonObject = resourceList.getJSONObject(i);

			String resourceId = jsonObject.getString("resourceId");
			String resourceRegionalismCode = jsonObject.getString("resourceRegionalismCode");

			String key = resourceId + resourceRegionalismCode;
			mapJSONObject.put(key, jsonObject);
		}

		sql = "SELECT * FROM t_sync_app_resource  WHERE app_id = ?  AND app_regionalism_Code = ? ";
		List<SyncAppResource> listDbSyncAppResource = basicSyncCommonDao.selectList(sql,
				new Object[] { appId, appRegionalismCode }, SyncAppResource.class);

		// Stored rows of every status are keyed the same way, so the two maps can be compared key
		// by key.
		Map<String, SyncAppResource> mapDbAppResource = new HashMap<>();
		if (null != listDbSyncAppResource && !listDbSyncAppResource.isEmpty()) {
			for (SyncAppResource syncAppResource : listDbSyncAppResource) {

				String key = syncAppResource.getResourceId() + syncAppResource.getResourceRegionalismCode();
				mapDbAppResource.put(key, syncAppResource);
			}
		}

		// 步骤1：逐条遍历传过来的列表，找出数据库中不存在或已删除的记录
		// 需要新增保存的集合
		SyncAppResource syncAppResource = null;
		List<SyncAppResource> listAddAppResource = new ArrayList<>();
		// Pairs with no stored row, or only a soft-deleted one (status 3), are collected for
		// insertion. Pairs stored in another status are neither inserted nor updated here.
		for (Map.Entry<String, JSONObject> entry : mapJSONObject.entrySet()) {
			String key = entry.getKey();
			// A pair stored with status 3 counts as new and is re-granted in step 2.
			if (!mapDbAppResource.containsKey(key)
					|| SyncAppResource.status_delete_3.equals(mapDbAppResource.get(key).getStatus())) {
				JSONObject value = entry.getValue();

				String resourceId = value.getString("resourceId");
				String resourceRegionalismCode = value.getString("resourceRegionalismCode");

				syncAppResource = new SyncAppResource();
				syncAppResource.setAppId(appId);
				syncAppResource.setAppRegionalismCode(appRegionalismCode);
				syncAppResource.setResourceId(resourceId);
				syncAppResource.setResourceRegionalismCode(resourceRegionalismCode);
				listAddAppResource.add(syncAppResource);
			}
		}
		// 步骤1.1：遍历数据库数据，找出需要删除的记录
		List<SyncAppResource> listDeleteAppResource = new ArrayList<>();
		// Every stored key absent from the incoming list is marked for soft delete, including rows
		// that already have status 3.
		for (Map.Entry<String, SyncAppResource> entry : mapDbAppResource.entrySet()) {
			String key = entry.getKey();
			if (!mapJSONObject.containsKey(key)) {
				listDeleteAppResource.add(entry.getValue());
			}
		}

		// 步骤1.2：软删除数据
		if (null != listDeleteAppResource && !listDeleteAppResource.isEmpty()) {
			sql = "UPDATE t_sync_app_resource SET status = 3, LAST_UPDATE_TIME = ? WHERE app_id = ?  AND app_regionalism_Code = ?  AND resource_id = ?  AND resource_regionalism_Code = ? ";
			for (SyncAppResource appResource : listDeleteAppResource) {
				// Each soft-deleted row gets the current epoch-millisecond time, so
				// queryAppResourceByLastUpdateTime returns it for any earlier cutoff.
				Object[] values = new Object[] { System.currentTimeMillis(), appId, appRegionalismCode,
						appResource.getResourceId(), appResource.getResourceRegionalismCode() };

				basicSyncCommonDao.updateBySql(sql, values);
			}
		}

		// 步骤2：逐条遍历需要新增的列表
		for (int i = 0; i < listAddAppResource.size(); i++) {
			SyncAppResource addAppResource = listAddAppResource.get(i);

			String resourceId = addAppResource.getResourceId();
			String resourceRegionalismCode = addAppResource.getResourceRegionalismCode();

			SyncResource syncResource = basicSyncResourceService.querySyncResourceById(resourceId,
					resourceRegionalismCode);

			// Stays null when the resource is not found. The link is still inserted, with a null
			// RESOURCE_NETWORK_CODE.
			Integer resourceNetworkAreaCode = null;
			if (null != syncResource) {
				resourceNetworkAreaCode = syncResource.getNetworkAreaCode();
			}

			// 删除数据库可能已存在的关联关系
			sql = "DELETE FROM t_sync_app_resource  where app_id = ?  and app_regionalism_Code = ? and RESOURCE_ID = ? and RESOURCE_REGIONALISM_CODE = ? ";
			// Clears any row left for the same pair, such as a status-3 row, so re-granting leaves
			// one row per pair rather than an old row beside a new one.
			basicSyncCommonDao.updateBySql(sql,
					new Object[] { appId, appRegionalismCode, resourceId, resourceRegionalismCode });

			// 保存新增关联关系数据
			sql = "INSERT INTO t_sync_app_resource (APP_RESOURCE_ID, APP_ID, APP_REGIONALISM_CODE, APP_NETWORK_CODE, RESOURCE_ID, RESOURCE_REGIONALISM_CODE, RESOURCE_NETWORK_CODE, CREATE_TIME, LAST_UPDATE_TIME, status) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
			// Each inserted link gets a fresh numeric id, clock-based create and update times, and
			// the grant status.
			Object[] args = new Object[] { IdGeneratorUtil.nextIdNum(), appId, appRegionalismCode, appNetworkCode,
					resourceId, resourceRegionalismCode, resourceNetworkAreaCode, System.currentTimeMillis(),
					System.currentTimeMillis(), SyncAppResource.status_grant_1 };
			// Only the insert is caught. A failure is logged and the loop goes on to the next
			// pair, while exceptions from the lookup or the delete propagate out of the method.
			try {
				basicSyncCommonDao.updateBySql(sql, args);
			} catch (Exception e) {
				logger.error("保存应用资源关系失败:", e);
			}
		}
	}

	@Override
	public void saveAppResource(List<SyncAppResource> listAppResource) {
		String sql = "INSERT INTO t_sync_app_resource (APP_RESOURCE_ID, APP_ID, APP_REGIONALISM_CODE, APP_NETWORK_CODE, RESOURCE_ID, RESOURCE_REGIONALISM_CODE, RESOURCE_NETWORK_CODE, CREATE_TIME, LAST_UPDATE_TIME, STATUS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?)";

		List<Object[]> batchArgs = new ArrayList<>();
		for (SyncAppResource syncAppResource : listAppResource) {
			Object[] args = new Object[] { syncAppResource.getAppResourceId(), syncAppResource.getAppId(),
					syncAppResource.getAppRegionalismCode(), syncAppResource.getAppNetworkCode(),
					syncAppResource.getResourceId(), syncAppResource.getResourceRegionalismCode(),
					syncAppResource.getResourceNetworkCode(), syncAppResource.getCreateTime(),
					syncAppResource.getLastUpdateTime(), syncAppResource.getStatus() };
			batchArgs.add(args);
		}
		basicSyncCommonDao.batchUpdateBySql(sql, batchArgs);
	}

	@Override
	public void saveAppResource(SyncAppResource syncAppResource) {
		// Wraps the single link in a one-element list and reuses the batch insert.
		saveAppResource(Arrays.asList(syncAppResource));
	}

	@Override
	public void updateAppResourceStatus(SyncAppResource syncAppResource) {
		updateAppResourceStatus(Arrays.asList(syncAppResource));
	}

	@Override
	public void updateAppResourceStatus(List<SyncAppResource> listAppResource) {
		// Rows are matched by the four-part app/resource key rather than APP_RESOURCE_ID, with
		// status and time taken from each bean.
		String sql = "UPDATE t_sync_app_resource SET status = ?, LAST_UPDATE_TIME = ? WHERE app_id = ?  AND app_regionalism_Code = ?  AND resource_id = ?  AND resource_regionalism_Code = ? ";
		List<Object[]> batchArgs = new ArrayList<>();
		for (SyncAppResource syncAppResource : listAppResource) {
			Object[] args = new Object[] { syncAppResource.getStatus(), syncAppResource.getLastUpdateTime(),
					syncAppResource.getAppId(), syncAppResource.getAppRegionalismCode(),
					syncAppResource.getResourceId(), syncAppResource.getResourceRegionalismCode() };
			batchArgs.add(args);
		}

		basicSyncCommonDao.batchUpdateBySql(sql, batchArgs);
	}

	@Override
	public void deleteAppResourceByAppId(String appId, String appRegionalismCode) {
		// Hard-deletes every link of the app regardless of status.
		String sql = "DELETE FROM t_sync_app_resource  WHERE app_id = ?  AND app_regionalism_Code = ? ";
		basicSyncCommonDao.updateBySql(sql, new Object[] { appId, appRegionalismCode });
	}

	@Override
	public List<SyncAppResource> queryAppResourceByAppId(String appId, String appRegionalismCode) {
		String sql = "SELECT * FROM t_sync_app_resource  WHERE app_id = ?  AND app_regionalism_Code = ? ";
		Object[] args = new Object[] { appId, appRegionalismCode };
		return basicSyncCommonDao.selectList(sql, args, SyncAppResource.class);
	}

	@Override
	public List<SyncAppResource> queryAppResourceByAppId(String appId, String appRegionalismCode, Page page) {
		String sql = "SELECT * FROM t_sync_app_resource  WHERE app_id = ?  AND app_regionalism_Code = ? ";
		Object[] args = new Object[] { appId, appRegionalismCode };
		return basicSyncCommonDao.selectList(sql, args, SyncAppResource.class, page);
	}

	@Override
	public List<SyncAppResource> queryAppResourceByAppId(String appId, String appRegionalismCode, Integer status) {
		// A null status returns links in every status; otherwise only rows with that status are
		// returned, for example 3 for soft-deleted links.
		String sql = "SELECT * FROM t_sync_app_resource  WHERE app_id = ?  AND app_regionalism_Code = ? ";
		Object[] args = new Object[] { appId, appRegionalismCode };
		if (null != status) {
			sql += " AND status = ? ";
			args = new Object[] { appId, appRegionalismCode, status };
		}
		return basicSyncCommonDao.selectList(sql, args, SyncAppResource.class);
	}

	@Override
	public List<SyncAppResource> queryAppResourceByResourceId(String resourceId, String resourceRegionalismCode) {
		// Passes a null status, so links in all statuses are returned.
		return queryAppResourceByResourceId(resourceId, resourceRegionalismCode, null);
	}

	@Override
	public List<SyncAppResource> queryAppResourceByResourceId(String resourceId, String resourceRegionalismCode,
			Integer status) {
		String sql = "SELECT * FROM t_sync_app_resource  WHERE RESOURCE_ID = ?  AND RESOURCE_REGIONALISM_CODE = ? ";
		Object[] args = new Object[] { resourceId, resourceRegionalismCode };
		if (null != status) {
			sql += " AND status = ? ";
			args = new Object[] { resourceId, resourceRegionalismCode, status };
		}
		return basicSyncCommonDao.selectList(sql, args, SyncAppResource.class);
	}

	@Override
	public SyncAppResource queryAppResourceById(String appResourceId) {
		String sql = "SELECT * FROM t_sync_app_resource  WHERE APP_RESOURCE_ID = ? ";
		Object[] args = new Object[] { appResourceId };
		return basicSyncCommonDao.selectOne(sql, args, SyncAppResource.class);
	}

	@Override
	public SyncAppResource queryAppResource(String appId, String appRegionalismCode, String resourceId,
			String resourceRegionalismCode) {
		String sql = "SELECT * FROM t_sync_app_resource  WHERE app_id = ?  AND app_regionalism_Code = ?  AND RESOURCE_ID = ?  AND RESOURCE_REGIONALISM_CODE = ? ";
		Object[] args = new Object[] { appId, appRegionalismCode, resourceId, resourceRegionalismCode };
		// Uses the first row the database returns for the key, and null when there is none.
		List<SyncAppResource> list = basicSyncCommonDao.selectList(sql, args,
				SyncAppResource.class);
		return !CollectionUtils.isEmpty(list) ? list.get(0) : null;
	}

	@Override
	public void updateAppResourceStatusById(SyncAppResource syncAppResource) {
		String sql = "UPDATE t_sync_app_resource SET status = ?, LAST_UPDATE_TIME = ? WHERE APP_RESOURCE_ID = ? ";
		Object[] args = new Object[] { syncAppResource.getStatus(), syncAppResource.getLastUpdateTime(),
				syncAppResource.getAppResourceId() };
		basicSyncCommonDao.updateBySql(sql, args);
	}

	@Override
	public List<SyncAppResource> queryMaxUpdateTimeByAppRegionalismCode() {
		// The column aliases let each group's code and maximum time fill appRegionalismCode and
		// lastUpdateTime of a SyncAppResource.
		String sql = "select APP_REGIONALISM_CODE appRegionalismCode,max(LAST_UPDATE_TIME) lastUpdateTime from t_sync_app_resource group by APP_REGIONALISM_CODE";
		return basicSyncCommonDao.selectList(sql, null, SyncAppResource.class);
	}

	@Override
	public List<String> queryExistAppIdResourceId(List<SyncAppResource> list) {
		// An empty or null list returns an empty list without running a query.
		if (CollectionUtils.isEmpty(list)) {
			return Collections.emptyList();
		}
		StringBuilder sql = new StringBuilder();
		// Matches (app_id, resource_id) row values against a placeholder list. Every pair is
		// checked under the app regionalism code of the first item only.
		sql.append(
				"SELECT CONCAT(app_id,resource_id) FROM t_sync_app_resource WHERE app_regionalism_Code = ?  AND (app_id,resource_id) IN (");


		List<Object> params = new ArrayList<>();
		params.add(list.get(0).getAppRegionalismCode());
		// For two items the SQL ends in IN ((?, ?), (?, ?)) with params [code, app1, res1, app2,
		// res2], and the result holds appId+resourceId strings for the pairs that exist.
		for (int i = 0; i < list.size(); i++) {

			SyncAppResource item = list.get(i);
			params.add(item.getAppId());
			params.add(item.getResourceId());
			if (i < list.size() - 1) {
				sql.append("(?, ?), ");
			} else {
				sql.append("(?, ?)");
			}
		}
		sql.append(")");
		return basicSyncCommonDao.selectList(sql.toString(), params.toArray(),
				String.class);
	}

	@Override
	public List<SyncAppResource> queryAppResourceByLastUpdateTime(Long lastUpdateTime) {
		// The comparison is strict, so rows whose time equals the cutoff are excluded, and
		// ascending order lets the last row's time serve as the next cutoff.
		String sql = "SELECT * FROM t_sync_app_resource WHERE LAST_UPDATE_TIME > ? ORDER BY LAST_UPDATE_TIME ASC";
		return basicSyncCommonDao.selectList(sql, new Object[] { lastUpdateTime }, SyncAppResource.class);
	}
}
