/*
 * Defines the numeric codes and display labels for UAA log entries, grouped by category into
 * nested constant interfaces, and builds five lookup maps from code to category label. The class's
 * static block fills each map from its matching nested interface when the class is first
 * initialized. After that, a caller reads a label by code: for example, UAA_SYSTEM_LOGS.get(1101)
 * returns SystemLogType.LOGIN_TEXT. The first two digits of a code (11 to 15) give its category,
 * and each category has its own map.
 */
package com.ralvalor.log.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc UAA模块日志类型配置
 * ---------------------------
 * 系统管理   --1101 ~ 1113
 * 用户认证   --1201 ~ 1204
 * 设备认证   --1301 ~ 1305
 * 客户端认证 --1401 ~ 1404
 * 服务端认证 --1501 ~ 1504
 */
public class UaaLogType {

    /**
     * These four strings are standalone labels with no numeric code, and none of the maps below
     * stores them.
     */
    public interface UaaLogConst {
        String CLIENT_USER_LOGIN = "客户端用户登录";
        String LINUX_CLIENT_LOGIN = "linux客户端登录日志";
        String DEVICE_AUTH = "设备认证日志";
        String SERVICE_APP_AUTH = "服务端应用认证日志";
    }

    /**
     * Keyed by SystemLogType codes. The static block puts eight entries here, so get returns null
     * for any declared code it does not put, such as UPDATE_PWD 1102 or UAAP_CONFIG 1108.
     */
    public static final Map<Integer,String> UAA_SYSTEM_LOGS = new HashMap<>();
    /**
     * Holds UserLogType entries for 1201, 1202 and 1203 only.
     */
    public static final Map<Integer,String> UAA_USER_LOG_TYPE = new HashMap<>();
    /**
     * Holds DeviceLogType entries for 1301 and 1305 only, so get(1302) or get(1304) returns null.
     */
    public static final Map<Integer,String> UAA_DEVICE_LOG_TYPE = new HashMap<>();
    /**
     * Holds a single entry, for AppClientLogType code 1401.
     */
    public static final Map<Integer,String> UAA_APP_CLIENT_LOG_TYPE = new HashMap<>();
    /**
     * Holds a single entry, for AppServerLogType code 1501. All five maps are declared above the
     * static block, which matters because static initializers run in textual order.
     */
    public static final Map<Integer,String> UAA_APP_SERVER_LOG_TYPE = new HashMap<>();

    //系统管理
    public static interface SystemLogType {

        /**
         * The int fields in these interfaces are implicitly public static final compile-time
         * constants, so other classes copy the number in when they are compiled, and changing a
         * value means recompiling those callers. Of the texts below, only LOGIN_TEXT goes into a
         * map; the login and logout texts are detail labels under code 1101.
         */
        int LOGIN = 1101;
        String LOGIN_TEXT = "登录登出";
        String LOGIN_LOGIN_TEXT = "登录系统";
        String LOGIN_LOGOUT_TEXT = "退出系统";

        int UPDATE_PWD = 1102;
        String UPDATE_PWD_TEXT = "修改密码";

        int USER_MANAGEMENT = 1103;
        String USER_MANAGEMENT_TEXT = "用户管理";
        /**
         * The following action labels all fall under the single code 1103 and are never map
         * values. Only USER_MANAGEMENT_TEXT is stored for 1103.
         */
        String USER_MANAGEMENT_RESET_PWD_PERSON_TEXT = "重置密码";
        String USER_MANAGEMENT_RESET_GESTURE_PWD_PERSON_TEXT = "重置手势密码";
        String USER_MANAGEMENT_SET_ASSIST_MANAGER_PERSON_TEXT = "设置辅助管理员";
        String USER_MANAGEMENT_UPDATE_AUTH_PERSON_TEXT = "更新认证方式";
        String USER_MANAGEMENT_AUTH_STRATEGY_PERSON_TEXT = "更新终端信息";
        String USER_MANAGEMENT_KICK_PERSON_TEXT = "剔除用户";
        String USER_MANAGEMENT_LOCK_PERSON_TEXT = "冻结/解冻用户";

        int DEVICE_MANAGEMENT = 1104;
        String DEVICE_MANAGEMENT_TEXT = "设备管理";
        String DEVICE_MANAGEMENT_LOCK_TEXT = "冻结/解冻设备";
        String DEVICE_MANAGEMENT_OFFLINE_TEXT = "下线设备";

        int APP_MANAGEMENT = 1105;
        String APP_MANAGEMENT_TEXT = "应用管理";
        String APP_MANAGEMENT_OFFLINE_APP_TEXT = "下线应用客户端";

        int AUTHENTICATION_MANAGEMENT = 1106;
        String AUTHENTICATION_MANAGEMENT_TEXT = "认证方式管理";

        int BILL_STRATEGY_CONFIG = 1107;
        String BILL_STRATEGY_CONFIG_TEXT = "票据策略配置";
        String BILL_STRATEGY_CONFIG_CONTENT = "更新用户/设备/应用票据策略";

        int UAAP_CONFIG = 1108;
        String UAAP_CONFIG_TEXT = "uaap配置";

        int UAAC_CONFIG = 1109;
        String UAAC_CONFIG_TEXT = "uaac配置";

        /**
         * Code 1113 is declared before 1110 to 1112. Map lookups go by value, so the order of
         * declarations inside the interface has no effect.
         */
        int CONFIG_MANAGEMENT = 1113;
        String CONFIG_MANAGEMENT_TEXT = "认证系统配置";
        String CONFIG_MANAGEMENT_CONTENT = "更新认证方式及系统配置";

        int ADMIN_MANAGEMENT = 1110;
        String ADMIN_MANAGEMENT_TEXT = "管理员管理";
        String ADMIN_MANAGEMENT_DELETE_TEXT = "删除管理员";
        String ADMIN_MANAGEMENT_RESET_PWD_TEXT = "重置管理员密码";

        int ROLE_MANAGEMENT = 1111;
        String ROLE_MANAGEMENT_TEXT = "角色管理";

        int STATISTICAL_REPORT = 1112;
        String STATISTICAL_REPORT_TEXT = "统计报表";

    }

    //用户认证日志
    public static interface UserLogType {

        /**
         * The same constant names appear in several nested interfaces with different values:
         * AUTHENTICATION is 1201 here, 1301 in DeviceLogType, 1401 in AppClientLogType and 1501 in
         * AppServerLogType. Always qualify the name with its interface to get the intended code.
         */
        int AUTHENTICATION = 1201;
        String AUTHENTICATION_TEXT = "认证日志";

        String AUTHENTICATION_USER_TEXT = "用户认证";

        int LOGOUT = 1202;
        String LOGOUT_TEXT = "注销日志";
        String LOGOUT_CONTENT_TEXT = "手动注销";

        int SELF_HELP_UNLOCK = 1203;
        String SELF_HELP_UNLOCK_TEXT = "自助解冻";
        String SELF_HELP_UNLOCK_COLLEAGUE_TEXT = "同事辅助解冻";

        //未加入
        int BILL_RENEWAL = 1204;
        String BILL_RENEWAL_TEXT = "票据续期";

    }

    //设备认证日志
    public static interface DeviceLogType {

        int AUTHENTICATION = 1301;
        String AUTHENTICATION_TEXT = "认证日志";
        String AUTHENTICATION_TEXT_CONTENT = "设备认证";

        int LOGOUT = 1302;
        String LOGOUT_TEXT = "注销日志";

        int BILL_RENEWAL = 1304;
        String BILL_RENEWAL_TEXT = "票据续期";

        int CREATE_CREDENTIAL = 1305;
        String CREATE_CREDENTIAL_TEXT = "设备凭证日志";

    }

    //客户端用户认证日志
    public static interface AppClientLogType {
        int AUTHENTICATION = 1401;
        String AUTHENTICATION_TEXT = "认证日志";
        String AUTHENTICATION_TEXT_CONTENT = "认证日志";

        int LOGOUT = 1402;
        String LOGOUT_TEXT = "注销日志";

        int BILL_RENEWAL = 1404;
        String BILL_RENEWAL_TEXT = "票据续期";
    }

    //服务端认证日志
    public static interface AppServerLogType {

        int AUTHENTICATION = 1501;
        String AUTHENTICATION_TEXT = "认证日志";

        int BILL_RENEWAL = 1504;
        String BILL_RENEWAL_TEXT = "票据续期";
    }

    static {
        //初始化系统管理
        UAA_SYSTEM_LOGS.put(SystemLogType.LOGIN, SystemLogType.LOGIN_TEXT);
        UAA_SYSTEM_LOGS.put(SystemLogType.USER_MANAGEMENT, SystemLogType.USER_MANAGEMENT_TEXT);
        UAA_SYSTEM_LOGS.put(SystemLogType.DEVICE_MANAGEMENT, SystemLogType.DEVICE_MANAGEMENT_TEXT);
        UAA_SYSTEM_LOGS.put(SystemLogType.APP_MANAGEMENT, SystemLogType.APP_MANAGEMENT_TEXT);
        UAA_SYSTEM_LOGS.put(SystemLogType.BILL_STRATEGY_CONFIG, SystemLogType.BILL_STRATEGY_CONFIG_TEXT);
        UAA_SYSTEM_LOGS.put(SystemLogType.CONFIG_MANAGEMENT, SystemLogType.CONFIG_MANAGEMENT_TEXT);
        UAA_SYSTEM_LOGS.put(SystemLogType.ADMIN_MANAGEMENT, SystemLogType.ADMIN_MANAGEMENT_TEXT);
        // Every key put into a given map is distinct, so no entry replaces another. Under HashMap
        // rules, a repeated key would silently overwrite the earlier label.
        UAA_SYSTEM_LOGS.put(SystemLogType.ROLE_MANAGEMENT, SystemLogType.ROLE_MANAGEMENT_TEXT);

        //初始化用户认证
        UAA_USER_LOG_TYPE.put(UserLogType.AUTHENTICATION, UserLogType.AUTHENTICATION_TEXT);
        UAA_USER_LOG_TYPE.put(UserLogType.LOGOUT, UserLogType.LOGOUT_TEXT);
        UAA_USER_LOG_TYPE.put(UserLogType.SELF_HELP_UNLOCK, UserLogType.SELF_HELP_UNLOCK_TEXT);

        //初始化设备认证
        UAA_DEVICE_LOG_TYPE.put(DeviceLogType.AUTHENTICATION, DeviceLogType.AUTHENTICATION_TEXT);
        // CREATE_CREDENTIAL 1305 is stored, but the LOGOUT and BILL_RENEWAL codes of this category
        // are not.
        UAA_DEVICE_LOG_TYPE.put(DeviceLogType.CREATE_CREDENTIAL, DeviceLogType.CREATE_CREDENTIAL_TEXT);

        //初始化客户端用户认证
        UAA_APP_CLIENT_LOG_TYPE.put(AppClientLogType.AUTHENTICATION, AppClientLogType.AUTHENTICATION_TEXT);

        //初始化服务端认证
        UAA_APP_SERVER_LOG_TYPE.put(AppServerLogType.AUTHENTICATION, AppServerLogType.AUTHENTICATION_TEXT);

    }
}
