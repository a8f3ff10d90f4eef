/*
 * Reads and writes rows of t_sync_system_config through BasicSyncCommonDao. It turns a
 * SyncSystemConfig into positional arguments for an insert or one of two updates, and looks a row
 * up by id or by code. Each argument array follows the placeholder order of its SQL, with the
 * WHERE key last.
 */
package com.ralvalor.sync.dao.imp;

import com.ralvalor.sync.bean.SyncSystemConfig;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.BasicSyncSystemConfigDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BasicSyncSystemConfigDaoImpl implements BasicSyncSystemConfigDao {
	
	@Autowired
	private BasicSyncCommonDao basicSyncCommonDao;

	@Override
	public void saveSystemConfig(SyncSystemConfig syncSystemConfig) {
		String sql = "INSERT INTO t_sync_system_config (config_id, config_code, config_name, config_value, config_desc, parent_id, update_time)  VALUES (?, ?, ?, ?, ?, ?, ?)";
		// Every value, update_time included, is stored exactly as the bean holds it; nulls become
		// NULL columns.
		Object[] args = {syncSystemConfig.getConfigId(), syncSystemConfig.getConfigCode(), syncSystemConfig.getConfigName(), syncSystemConfig.getConfigValue(), syncSystemConfig.getConfigDesc(), syncSystemConfig.getParentId(), syncSystemConfig.getUpdateTime()};
		basicSyncCommonDao.updateBySql(sql, args);
	}

	@Override
	public void updateSystemConfigById(SyncSystemConfig syncSystemConfig) {
		// All listed columns are overwritten from the bean. The affected row count is dropped, so
		// an id that matches no row changes nothing and gives no signal.
		String sql = "UPDATE t_sync_system_config "
				+ " SET config_code = ?, config_name = ?,  config_value = ?, config_desc = ?, parent_id = ?, update_time = ? "
				+ " WHERE  config_id = ?";
		Object[] args = {syncSystemConfig.getConfigCode(), syncSystemConfig.getConfigName(), syncSystemConfig.getConfigValue(), 
				syncSystemConfig.getConfigDesc(), syncSystemConfig.getParentId(), syncSystemConfig.getUpdateTime(),syncSystemConfig.getConfigId()};
		basicSyncCommonDao.updateBySql(sql, args);
	}

	@Override
	public void updateSystemConfigByCode(SyncSystemConfig syncSystemConfig) {
		// config_code is only the match key here and is never changed; changing a code needs
		// updateSystemConfigById.
		String sql = "UPDATE t_sync_system_config "
				+ " SET config_name = ?,  config_value = ?, config_desc = ?, parent_id = ?, update_time = ? "
				+ " WHERE  config_code = ?";
		Object[] args = { syncSystemConfig.getConfigName(), syncSystemConfig.getConfigValue(), 
				syncSystemConfig.getConfigDesc(), syncSystemConfig.getParentId(), syncSystemConfig.getUpdateTime(),syncSystemConfig.getConfigCode()};
		basicSyncCommonDao.updateBySql(sql, args);
	}

	@Override
	public SyncSystemConfig getSystemConfigByCode(String configCode) {
		String sql = "SELECT * FROM t_sync_system_config WHERE config_code = ?";
		Object[] args = {configCode};
		// Returns the first row with this code, or null when none matches; if codes repeat, the
		// rest are ignored.
		return basicSyncCommonDao.selectOne(sql, args, SyncSystemConfig.class);
	}

	@Override
	public SyncSystemConfig getSystemConfigById(String configId) {
		String sql = "SELECT * FROM t_sync_system_config WHERE config_id = ?";
		Object[] args = {configId};
		// Same lookup keyed by config_id, with null when no row has that id.
		return basicSyncCommonDao.selectOne(sql, args, SyncSystemConfig.class);

	}

}
