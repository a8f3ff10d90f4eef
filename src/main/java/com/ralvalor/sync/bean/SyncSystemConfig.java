/*
 * Holds one row of t_sync_system_config: a configuration item reached by id or code, with a name,
 * a value, a description, a parent id and an update timestamp. The bean only stores values, so any
 * meaning given to the code or parent is left to its callers.
 */
package com.ralvalor.sync.bean;

/**
 * 系统配置项，对应 t_sync_system_config。
 */
public class SyncSystemConfig {
    private String configId;
    private String configCode;
    private String configName;
    /**
     * Every value is a String whatever it represents, so a setting of 30 arrives as "30" and the
     * caller must parse it.
     */
    private String configValue;
    private String configDesc;
    private String parentId;
    private Long updateTime;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public String getConfigDesc() {
        return configDesc;
    }

    public void setConfigDesc(String configDesc) {
        this.configDesc = configDesc;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
