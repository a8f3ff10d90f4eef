/*
 * Builds the Redis key strings the program uses: each constant holds a key body, and each static
 * getter puts the current system code and a colon in front of it. The prefix comes from
 * SystemCodeConst.getSystemCode() on every call and is not cached, so keys built before and after
 * the application context exists can differ. With the default code "uaa", getLockSyncAppKey()
 * returns "uaa:lock:sync:app". Two getters also append a caller-supplied bizCode as a last
 * segment.
 */
package com.ralvalor.common;

/**
 * Redis常量类
 */
public class RedisKeyConst {

    /**
     * 缓存日志相关的key
     */
    public static final String LOG_CACHE_KEY = "log:cache";

    /**********************************
     * Key生成规则:
     * 项目标识:lock:类型(模块):关联字段值1:关联字段值2:......:关联字段值n
     *  注意:
     *        1.</>没有关联字段就只有 项目标识:lock:类型(模块)
     *        2.</>有关联字段就按照" 项目标识:lock:类型(模块):关联字段值1:关联字段值2:......:关联字段值n "
     *        3.</>:代表的是分隔符
     *  RedisKey命名规则:
     *      1.必须遵循上面的命名规则
     *      2.关联字段名驼峰式命名(符合Java命名规范)
     **********************************/

    public static final String LOCK_SYNC_APP_ADDRESS_KEY = "lock:sync:appAddress";

    public static final String LOCK_SYNC_APP_RESOURCE_KEY = "lock:sync:appResource";

    /**
     * The extra "local" segment makes this key differ from LOCK_SYNC_APP_RESOURCE_KEY, so the two
     * never share a key.
     */
    public static final String LOCK_SYNC_LOCAL_APP_RESOURCE_KEY = "lock:sync:local:appResource";

    public static final String LOCK_SYNC_APP_KEY = "lock:sync:app";

    /**
     * This value is only the body: getLockSyncCcmKey adds ":" and a bizCode after it, so this key
     * is never used alone.
     */
    public static final String LOCK_SYNC_CCM_KEY = "lock:sync:ccm";

    public static final String LOCK_SYNC_DEVICE_NETWORK_KEY = "lock:sync:deviceNetwork";
    
    public static final String LOCK_SYNC_PAMS_KEY = "lock:sync:pams";

    public static final String LOCK_SYNC_PERSON_APP_KEY = "lock:sync:personApp";

    public static final String LOCK_SYNC_LOCAL_PERSON_APP_KEY = "lock:sync:local:personApp";

    /**
     * Like the CCM key, this value is only the body, and a bizCode is appended by its getter.
     */
    public static final String LOCK_SYNC_PERSON_DEVICE_KEY = "lock:sync:personDevice";
    
    public static final String LOCK_SYNC_RESOURCE_KEY = "lock:sync:resource";
    
    public static final String LOCK_SYNC_APP_OR_RESOURCE_KEY = "lock:sync:appOrResource";
    
    public static final String LOCK_SYNC_TABLE_DATA_KEY = "lock:sync:tableData";
    
    /**
     * These strings look alike but differ ("tableData", "syncTableData",
     * "syncPersonAppTableData"), so each gives its own key.
     */
    public static final String LOCK_SYNC_SYNC_TABLE_DATA_KEY = "lock:sync:syncTableData";
    
    public static final String LOCK_SYNC_SYNC_PERSON_APP_TABLE_DATA_KEY = "lock:sync:syncPersonAppTableData";
    
    public static final String LOCK_CLEAR_LOG_KEY = "lock:clear:log";

    /**
     * 获取缓存日志相关的key
     */
    public static String getLogCacheKey() {
        // The log cache key has no "lock" segment, unlike the constants below, e.g.
        // "uaa:log:cache".
        return SystemCodeConst.getSystemCode() + ":" + LOG_CACHE_KEY;
    }

    public static String getLockSyncAppAddressKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_APP_ADDRESS_KEY;
    }

    public static String getLockSyncAppResourceKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_APP_RESOURCE_KEY;
    }
    
    public static String getLockSyncLocalAppResourceKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_LOCAL_APP_RESOURCE_KEY;
    }

    public static String getLockSyncAppKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_APP_KEY;
    }

    /**
     * Example: bizCode "A1" gives "uaa:lock:sync:ccm:A1" under the default code. A null bizCode is
     * joined as the text "null" by string concatenation.
     */
    public static String getLockSyncCcmKey(String bizCode) {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_CCM_KEY + ":" + bizCode;
    }

    public static String getLockSyncDeviceNetworkKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_DEVICE_NETWORK_KEY;
    }

    public static String getLockSyncPamsKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_PAMS_KEY;
    }
    
    public static String getLockSyncPersonAppKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_PERSON_APP_KEY;
    }

    public static String getLockSyncLocalPersonAppKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_LOCAL_PERSON_APP_KEY;
    }

    /**
     * Each distinct bizCode gives a separate key, so callers with different bizCode values never
     * build the same key.
     */
    public static String getLockSyncPersonDeviceKey(String bizCode) {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_PERSON_DEVICE_KEY + ":" + bizCode;
    }

    public static String getLockSyncResourceKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_RESOURCE_KEY;
    }
    
    public static String getLockSyncAppOrResourceKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_APP_OR_RESOURCE_KEY;
    }
    
    public static String getLockSyncTableDataKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_TABLE_DATA_KEY;
    }
    
    public static String getLockSyncSyncTableDataKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_SYNC_TABLE_DATA_KEY;
    }
    
    public static String getLockSyncSyncPersonAppTableDataKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_SYNC_SYNC_PERSON_APP_TABLE_DATA_KEY;
    }
    
    /**
     * The method name mentions a table, but the key it builds is "<systemCode>:lock:clear:log",
     * with no table segment.
     */
    public static String getLockClearLogTableKey() {
        return SystemCodeConst.getSystemCode() + ":" + LOCK_CLEAR_LOG_KEY;
    }
}
