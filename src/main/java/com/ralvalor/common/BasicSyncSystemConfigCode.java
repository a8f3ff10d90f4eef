package com.ralvalor.common;

/**
 * 描述：基础同步数据配置表key值
 */
public interface BasicSyncSystemConfigCode {


    /**
     *sys_config_value表中keycode值
     */
    //基础同步版本号
    String BASIC_SYNC_VERSION="BASIC_SYNC_VERSION";
}
