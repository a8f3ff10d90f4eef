/*
 * Stores and reads app records in t_sync_app, one row per app id and regionalism code.
 * saveOrUpdateApp walks a JSON list and, for each element, checks whether the row exists, then
 * runs either updateAppSql or insertAppSql. The bean-based save and update methods feed the same
 * two statements in batches through BasicSyncCommonDao. The queries return rows by regionalism
 * code or by update_time, the latter in ascending order so callers can read changes after a given
 * time.
 */
package com.ralvalor.sync.dao.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.dao.AppSyncDao;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class AppSyncDaoImpl implements AppSyncDao {

	private static final Logger logger = LoggerFactory.getLogger(AppSyncDaoImpl.class);

	/**
	 * insertAppSql has 17 placeholders and updateAppSql 16. Both are shared by the JSON and bean
	 * paths, so every argument array must follow their column order exactly. The update matches on
	 * app_id and regionalism_Code and leaves id unchanged.
	 */
	private String insertAppSql = "INSERT INTO t_sync_app (id, app_id, app_name, app_package, app_description, app_type, app_version, app_status, network_area_code, app_file_size, create_time, version_code, app_url, regionalism_Code, update_time, power_type, APP_BS_URL_SUB) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * 修改语句
	 */
	private String updateAppSql = "UPDATE t_sync_app SET app_name=?, app_package=?, app_description=?, app_type=?, app_version=?, app_status=?, network_area_code=?, app_file_size=?, create_time=?, version_code=?, app_url=?, update_time=?, power_type=?, APP_BS_URL_SUB=?  where app_id = ?  and regionalism_Code = ? ";

	@Autowired
	private BasicSyncCommonDao basicSyncCommonDao;

	@Override
	public SyncApp querySyncAppByAppId(String appId, String appRegionalismCode) {
		String sql = "SELECT * FROM t_sync_app  where app_id = ?  and regionalism_Code = ? ";
		List<SyncApp> list = basicSyncCommonDao.selectList(sql,
				new Object[] { appId, appRegionalismCode }, SyncApp.class);

		// Returns the first matching row, or null when none exists.
		return (null != list && list.size() > 0) ? list.get(0) : null;
	}

	@Override
	public void saveOrUpdateApp(JSONArray appList) {
		for (int i = 0; i < appList.size(); i++) {
			JSONObject jsonObject = appList.getJSONObject(i);

			String appId = jsonObject.getString("appId");
			String networkAreaCode = jsonObject.getString("networkAreaCode");
			String powerType = jsonObject.getString("powerType");
			String appRegionalismCode = jsonObject.getString("appRegionalismCode");
			String appName = jsonObject.getString("appName");
			String appVersion = jsonObject.getString("appVersion");
			// getIntValue and getLongValue give 0 for an absent field, so a missing version code,
			// file size or time is stored as 0 rather than null.
			int versionCode = jsonObject.getIntValue("versionCode");
			String appLogoUrl = jsonObject.getString("appLogoUrl");
			String appDescription = jsonObject.getString("appDescription");
			String appType = jsonObject.getString("appType");
			String appUrl = jsonObject.getString("appUrl");
			String appPackage = jsonObject.getString("appPackage");
			int appFileSize = jsonObject.getIntValue("appFileSize");
			String appFileMD5 = jsonObject.getString("appFileMD5");
			String updateNote = jsonObject.getString("updateNote");
			JSONArray appPictures = jsonObject.getJSONArray("appPictures");
			String appVideoUrl = jsonObject.getString("appVideoUrl");
			String appVideoImage = jsonObject.getString("appVideoImage");
			long createTime = jsonObject.getLongValue("createTime");
			long updateTime = jsonObject.getLongValue("updateTime");

			// 应用状态，默认为1
			Integer appStatus = jsonObject.getInteger("status");
			// A missing status is stored as 1.
			appStatus = Objects.isNull(appStatus) ? 1 : appStatus;

			// 获取业务服务地址
			JSONArray appBSURLSubList = jsonObject.getJSONArray("appBSURLSubList");
			// Service URLs are joined with @@@@, so [a, b] becomes a@@@@b. A missing or empty list
			// stores an empty string.
			StringBuffer buffer = new StringBuffer();
			if (null != appBSURLSubList && appBSURLSubList.size() > 0) {
				String url = null;
				for (int j = 0; j < appBSURLSubList.size(); j++) {
					url = appBSURLSubList.getString(j);
					buffer.append(url);

					if (j != appBSURLSubList.size() - 1) {
						buffer.append("@@@@");
					}
				}
			}

			// The existence check runs per element, so an app that appears twice in one list is
			// inserted once and then updated by its second entry.
			String sql = "SELECT count(1) FROM t_sync_app  where app_id = ?  and regionalism_Code = ? ";
			Long count = basicSyncCommonDao.selectOne(sql, new Object[] { appId, appRegionalismCode },
					Long.class);
			Object[] args = null;
			if (!Objects.isNull(count) && count > 0) {
				sql = updateAppSql;
				args = new Object[] { appName, appPackage, appDescription, appType, appVersion, appStatus,
						networkAreaCode, appFileSize, createTime, versionCode, appUrl, updateTime, powerType,
						buffer.toString(), appId, appRegionalismCode };
			} else {
				sql = insertAppSql;
				// New rows get a UUID as id. The regionalism code is written here because the
				// update uses it only in its WHERE clause.
				args = new Object[] { IdGeneratorUtil.nextUUID(), appId, appName, appPackage, appDescription, appType,
						appVersion, appStatus, networkAreaCode, appFileSize, createTime, versionCode, appUrl,
						appRegionalismCode, updateTime, powerType, buffer.toString() };
			}

			basicSyncCommonDao.updateBySql(sql, args);
		}
	}

	@Override
	public void saveSyncApp(SyncApp syncApp) {
		saveSyncApp(Arrays.asList(syncApp));
	}

	@Override
	public void saveSyncApp(List<SyncApp> listSyncApp) {

		// Inserts beans with their own id. getAppBSURLSubList is written to APP_BS_URL_SUB as
		// given, with no joining as in the JSON path.
		List<Object[]> batchArgs = new ArrayList<>();
		Object[] args = null;
		for (SyncApp syncApp : listSyncApp) {
			args = new Object[] { syncApp.getId(), syncApp.getAppId(), syncApp.getAppName(), syncApp.getAppPackage(),
					syncApp.getAppDescription(), syncApp.getAppType(), syncApp.getAppVersion(), syncApp.getAppStatus(),
					syncApp.getNetworkAreaCode(), syncApp.getAppFileSize(), syncApp.getCreateTime(),
					syncApp.getVersionCode(), syncApp.getAppUrl(), syncApp.getAppRegionalismCode(),
					syncApp.getUpdateTime(), syncApp.getPowerType(), syncApp.getAppBSURLSubList() };

			batchArgs.add(args);
		}

		basicSyncCommonDao.batchUpdateBySql(insertAppSql, batchArgs);
	}

	@Override
	public void updateSyncApp(SyncApp syncApp) {
		updateSyncApp(Arrays.asList(syncApp));
	}

	@Override
	public void updateSyncApp(List<SyncApp> listSyncApp) {

		// Arguments follow updateAppSql: the updated columns first, then app id and regionalism
		// code for the WHERE clause.
		List<Object[]> batchArgs = new ArrayList<>();
		Object[] args = null;
		for (SyncApp syncApp : listSyncApp) {
			args = new Object[] { syncApp.getAppName(), syncApp.getAppPackage(), syncApp.getAppDescription(),
					syncApp.getAppType(), syncApp.getAppVersion(), syncApp.getAppStatus(),
					syncApp.getNetworkAreaCode(), syncApp.getAppFileSize(), syncApp.getCreateTime(),
					syncApp.getVersionCode(), syncApp.getAppUrl(), syncApp.getUpdateTime(), syncApp.getPowerType(),
					syncApp.getAppBSURLSubList(), syncApp.getAppId(), syncApp.getAppRegionalismCode() };

			batchArgs.add(args);
		}

		basicSyncCommonDao.batchUpdateBySql(updateAppSql, batchArgs);
	}

	@Override
	public Long getAppLastUpdateTime(String regionalismCode) {
		// MAX yields null when the code has no rows, so callers receive null rather than 0.
		String sql = "SELECT MAX(update_time) from t_sync_app where regionalism_Code = ?";
		return basicSyncCommonDao.selectOne(sql, new Object[] { regionalismCode }, Long.class);
	}

	@Override
	public List<SyncApp> querySyncAppListByRegionalismCode(String appRegionalismCode) {
		String sql = "SELECT * from t_sync_app ";
		Object[] args = null;
		// A null or empty code drops the filter and returns every app.
		if (!StringUtils.isEmpty(appRegionalismCode)) {
			sql += " where regionalism_Code = ?";
			args = new Object[] { appRegionalismCode };
		}
		return basicSyncCommonDao.selectList(sql, args, SyncApp.class);
	}

	@Override
	public List<SyncApp> querySyncAppList(Long lastUpdateTime, Page page) {
		String sql = "SELECT * from t_sync_app ";
		Object[] args = null;
		// Without lastUpdateTime, all apps are paged; with it, only strictly newer ones are
		// returned. Ascending order keeps pages in update order.
		if (null != lastUpdateTime) {
			sql += " where update_time > ?";
			args = new Object[] { lastUpdateTime };
		}
		sql += " ORDER BY update_time ASC ";

		return basicSyncCommonDao.selectList(sql, args, SyncApp.class, page);
	}

	@Override
	public List<SyncApp> querySyncAppListByLastUpdateTime(Long lastUpdateTime) {
		// Strict comparison excludes apps whose update_time equals the cutoff.
		String sql = "SELECT * FROM t_sync_app WHERE update_time > ? ORDER BY update_time ASC";
		return basicSyncCommonDao.selectList(sql, new Object[] { lastUpdateTime }, SyncApp.class);
	}
}
