/*
 * Contract for system config rows: save, update by id or by code, and lookup by code or by id,
 * each taking or returning a SyncSystemConfig.
 */
package com.ralvalor.sync.dao;

import com.ralvalor.sync.bean.SyncSystemConfig;

/**
 * 系统配置 t_sync_system_config 的读写。
 */
public interface BasicSyncSystemConfigDao {

    void saveSystemConfig(SyncSystemConfig syncSystemConfig);

    void updateSystemConfigById(SyncSystemConfig syncSystemConfig);

    void updateSystemConfigByCode(SyncSystemConfig syncSystemConfig);

    SyncSystemConfig getSystemConfigByCode(String configCode);

    SyncSystemConfig getSystemConfigById(String configId);
}
