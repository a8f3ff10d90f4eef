/*
 * Describes each table taking part in synchronization: its table name, a Chinese description, an
 * on/off switch for cross-server sync, the relative URL path used for that sync, its primary-key
 * columns and the column used to order by last update. getTableEnums turns a list of table names
 * into the matching constants, and the getters expose each field.
 */
package com.ralvalor.sync.enums;

import java.util.ArrayList;
import java.util.List;

public enum TableEnum {
    TABLE_PERSON("t_sync_person", "人员信息表", "on", "/admin/v1/sync/querySyncPerson.do", "id", "n_last_update_time"),
    TABLE_DEPARTMENT("t_sync_department", "单位信息表", "on", "/admin/v1/sync/querySyncDept.do", "id", "n_last_update_time"),
    TABLE_REGISIONALISM("t_sync_regionalism", "全国行政区划信息表", "on", "/admin/v1/sync/querySyncRegionalism.do", "code", "update_time"),
    TABLE_BUSINESS_TYPE("t_sync_business_type", "资源业务类型信息表", "on", "/admin/v1/sync/querySyncBusinessType.do", "code", "update_time"),
    TABLE_SERVICE("t_sync_service", "全国服务平台信息表", "on", "/api/sync/syncServiceInterface", "service_id", "update_time"),
    TABLE_SERVICE_INTERFACE("t_sync_service_interface", "全国服务接口信息表", "on", "/admin/v1/sync/querySyncInterface.do", "interface_code,network_area_code,regionalism_code", "update_time"),
    TABLE_RESOURCE("t_sync_resource", "全国资源信息表", "on", "/admin/v1/sync/querySyncResource.do", "resource_id,regionalism_code", "update_time"),
    TABLE_APP_ADDRESS("t_sync_app_address", "应用代理地址信息表", "on", "/admin/v1/sync/queryAppAddress.do", "id", "update_time"),
    TABLE_APP_ADDRESS_WHITE("t_sync_app_address_white", "应用地址白名单信息表", "on", "/admin/v1/public/sync/queryAppAddressWhiteList.do", "id", "update_time"),
    TABLE_APP("t_sync_app", "应用信息表", "on", "/admin/v1/sync/querySyncApp.do", "APP_ID,REGIONALISM_CODE", "update_time"),
    TABLE_APP_RESOURCE("t_sync_app_resource", "应用资源关系信息表", "on", "/admin/v1/sync/queryAppResourceByAppId.do", "APP_ID,APP_REGIONALISM_CODE,RESOURCE_ID,RESOURCE_REGIONALISM_CODE", "LAST_UPDATE_TIME"),
    TABLE_PERSON_APP("t_sync_person_app", "人员应用关系信息表", "on", "/admin/v1/sync/queryPersonAppByAppId.do", "PERSON_APP_ID", "LAST_UPDATE_TIME"),
    TABLE_PERSON_DEVICE("t_sync_person_device", "人员设备关系信息表", "on", "/admin/v1/sync/queryPersonDevice.do", "person_device_id", "CREATE_TIME"),
    TABLE_DEVICE_NETWORK("t_sync_device_network", "设备网络关系信息表", "on", "/admin/v1/sync/queryDeviceNetwork.do", "DEVICE_ID,NET_CONTROLLER_ID,NET_STRATEGY_ID", "CREATE_TIME"),
    TABLE_SYS_LOG("t_sys_log", "系统日志表", "off", "", "", ""),
    TABLE_SYNC_SYSTEM_CONFIG("t_sync_system_config", "系统配置表", "off", "", "", "");
    private String tableName;
    private String desc;
    /**
     * Holds the literal "on" or "off". The two "off" constants, the log and system config tables,
     * also carry no URL, key or order field.
     */
    private String crossSyncSwitch;
    private String crossServerUrl;
    /**
     * A comma-separated column list where the key is composite, e.g. TABLE_RESOURCE uses
     * resource_id and regionalism_code. Column case differs between constants, such as APP_ID
     * against id.
     */
    private String primaryKey;
    //最后同步字段
    private String lastOrderField;

    TableEnum(String tableName, String desc, String crossSyncSwitch, String crossServerUrl, String primaryKey, String lastOrderField) {
        this.tableName = tableName;
        this.desc = desc;
        this.crossSyncSwitch = crossSyncSwitch;
        this.crossServerUrl = crossServerUrl;
        this.primaryKey = primaryKey;
        this.lastOrderField = lastOrderField;
    }

    /**
     * Walks values() in declaration order and keeps each constant whose table name is in
     * tableNames, matched by equals and so case-sensitive. Result order follows the enum, not the
     * input, and unknown or repeated names add nothing extra. An empty input gives an empty list,
     * and a null one throws NullPointerException. Example: ["t_sync_app", "x", "t_sync_person"]
     * gives [TABLE_PERSON, TABLE_APP].
     */
    public static List<TableEnum> getTableEnums(List<String> tableNames) {
        List<TableEnum> listTableEnum = new ArrayList<>();
        TableEnum[] tableEnums = TableEnum.values();
        for (TableEnum tableEnum : tableEnums) {
            if (tableNames.contains(tableEnum.getTableName())) {
                listTableEnum.add(tableEnum);
            }
        }
        return listTableEnum;
    }


    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCrossSyncSwitch() {
        return crossSyncSwitch;
    }

    public void setCrossSyncSwitch(String crossSyncSwitch) {
        this.crossSyncSwitch = crossSyncSwitch;
    }

    public String getCrossServerUrl() {
        return crossServerUrl;
    }

    public void setCrossServerUrl(String crossServerUrl) {
        this.crossServerUrl = crossServerUrl;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getLastOrderField() {
        return lastOrderField;
    }

    /**
     * As with the other setters, this alters the shared constant, so the change is seen by every
     * later caller for the life of the JVM.
     */
    public void setLastOrderField(String lastOrderField) {
        this.lastOrderField = lastOrderField;
    }
}
