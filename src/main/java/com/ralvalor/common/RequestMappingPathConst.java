/*
 * Holds the URL paths of the sync endpoints as string constants, one pair for each synced table or
 * list. In each pair, the first path ends in ".do" and the "2" constant is the same path without
 * that suffix. Each pair shares its Javadoc, which sits above the first constant only.
 */
package com.ralvalor.common;

/**
 * 请求URL
 */
public class RequestMappingPathConst {
    /** 同步表数据具体类 */
    public static final String SYNC_TABLE_DATA_URL = "/admin/v1/syncData/syncTableData.do";
    /**
     * This is the suffix-free form of SYNC_TABLE_DATA_URL. The two are separate literals, so a
     * path change must be made in both.
     */
    public static final String SYNC_TABLE_DATA_URL2 = "/admin/v1/syncData/syncTableData";
    /** 同步应用表 */
    public static final String SYNC_TABLE_SYNC_APP_URL = "/admin/v1/sync/querySyncApp.do";
    public static final String SYNC_TABLE_SYNC_APP_URL2 = "/admin/v1/sync/querySyncApp";
    /** 同步资源表 */
    public static final String SYNC_TABLE_SYNC_RESOURCE_URL = "/admin/v1/sync/querySyncResource.do";
    public static final String SYNC_TABLE_SYNC_RESOURCE_URL2 = "/admin/v1/sync/querySyncResource";
    /** 同步人员表 */
    public static final String SYNC_TABLE_SYNC_PERSON_URL = "/admin/v1/sync/querySyncPerson.do";
    /**
     * Same pairing for the person table: the ".do" path, then the bare path.
     */
    public static final String SYNC_TABLE_SYNC_PERSON_URL2 = "/admin/v1/sync/querySyncPerson";
    /** 同步机构表 */
    public static final String SYNC_TABLE_SYNC_DEPARTMENT_URL = "/admin/v1/sync/querySyncDept.do";
    public static final String SYNC_TABLE_SYNC_DEPARTMENT_URL2 = "/admin/v1/sync/querySyncDept";
    /** 同步地域表 */
    public static final String SYNC_TABLE_SYNC_REGIONALISM_URL = "/admin/v1/sync/querySyncRegionalism.do";
    public static final String SYNC_TABLE_SYNC_REGIONALISM_URL2 = "/admin/v1/sync/querySyncRegionalism";
    /** 同步业务类型表 */
    public static final String SYNC_TABLE_SYNC_BUSINESS_TYPE_URL = "/admin/v1/sync/querySyncBusinessType.do";
    public static final String SYNC_TABLE_SYNC_BUSINESS_TYPE_URL2 = "/admin/v1/sync/querySyncBusinessType";
    /** 同步接口表 */
    public static final String SYNC_TABLE_SYNC_INTERFACE_URL = "/admin/v1/sync/querySyncInterface.do";
    public static final String SYNC_TABLE_SYNC_INTERFACE_URL2 = "/admin/v1/sync/querySyncInterface";
    /** 同步人员应用关系表 */
    public static final String SYNC_TABLE_SYNC_PERSON_APP_URL = "/admin/v1/sync/queryPersonAppByAppId.do";
    /**
     * For the person-app and app-resource pairs, the path ends in "ByAppId" rather than the
     * "querySync" form used by the table pairs above.
     */
    public static final String SYNC_TABLE_SYNC_PERSON_APP_URL2 = "/admin/v1/sync/queryPersonAppByAppId";
    /** 同步应用资源关系表 */
    public static final String SYNC_TABLE_SYNC_APP_RESOURCE_URL = "/admin/v1/sync/queryAppResourceByAppId.do";
    public static final String SYNC_TABLE_SYNC_APP_RESOURCE_URL2 = "/admin/v1/sync/queryAppResourceByAppId";
    /** 同步设备网段关系表 */
    public static final String SYNC_TABLE_SYNC_DEVICE_NETWORK_URL = "/admin/v1/sync/queryDeviceNetwork.do";
    public static final String SYNC_TABLE_SYNC_DEVICE_NETWORK_URL2 = "/admin/v1/sync/queryDeviceNetwork";
    /** 同步应用IP地址关系表 */
    public static final String SYNC_TABLE_SYNC_APP_ADDRESS_URL = "/admin/v1/sync/queryAppAddress.do";
    public static final String SYNC_TABLE_SYNC_APP_ADDRESS_URL2 = "/admin/v1/sync/queryAppAddress";
    /** 同步IP白名单 */
    public static final String SYNC_TABLE_SYNC_APP_ADDRESS_WHITE_LIST_URL = "/admin/v1/public/sync/queryAppAddressWhiteList.do";
    /**
     * The three whitelist pairs live under "/admin/v1/public/sync" rather than "/admin/v1/sync",
     * so a prefix change must treat them apart.
     */
    public static final String SYNC_TABLE_SYNC_APP_ADDRESS_WHITE_LIST_URL2 = "/admin/v1/public/sync/queryAppAddressWhiteList";
    /** 同步删除IP白名单 */
    public static final String SYNC_TABLE_SYNC_DELETE_APP_ADDRESS_WHITE_URL = "/admin/v1/public/sync/deleteAppAddressWhite.do";
    public static final String SYNC_TABLE_SYNC_DELETE_APP_ADDRESS_WHITE_URL2 = "/admin/v1/public/sync/deleteAppAddressWhite";
    /** 同步修改IP白名单 */
    public static final String SYNC_TABLE_UPDATE_APP_ADDRESS_WHITE_URL = "/admin/v1/public/sync/updateAppAddressWhite.do";
    /**
     * This constant's name lacks the SYNC_ segment that the other names carry after TABLE_, so
     * search by path rather than by name pattern.
     */
    public static final String SYNC_TABLE_UPDATE_APP_ADDRESS_WHITE_URL2 = "/admin/v1/public/sync/updateAppAddressWhite";
    /** 同步人员设备关系表 */
    public static final String SYNC_TABLE_SYNC_PERSON_DEVICE_URL = "/admin/v1/sync/queryPersonDevice.do";
    /**
     * Last pair: person-device, again as ".do" and bare forms.
     */
    public static final String SYNC_TABLE_SYNC_PERSON_DEVICE_URL2 = "/admin/v1/sync/queryPersonDevice";
}
