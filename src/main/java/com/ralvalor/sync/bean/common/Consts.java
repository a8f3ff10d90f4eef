/*
 * Holds process-wide settings and shared constants for the sync module. Its public static fields
 * (application context, region codes, server addresses, database type, paging and timeout values)
 * can be read or reassigned by any code. Its final strings are property keys and defaults for the
 * smcs and cross-network settings. A static block fills a private lookup map when the class loads.
 * getLogTable then gives a comma-separated list of log table names for a system code, and passing
 * each of those names to getLogTableField gives that table's comma-separated column list.
 */
package com.ralvalor.sync.bean.common;

import com.ralvalor.sync.bean.table.SyncTableConfig;
import com.ralvalor.smcs.enums.SmcsSystemEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;

/**
 * The non-final fields are plain statics, so any assignment replaces the value for every reader in
 * the process.
 */
public class Consts {

    /**
     * 当前应用上下文
     */
    public static ApplicationContext applicationContext;
    /**
     * 应用名称
     */
    public static String systemName = "";
    /**
     * 是否使用redis
     */
    public static boolean switchRedis = false;
    /**
     * 本地区划
     */
    public static String local_regionalismCode = "";
    /**
     * 本地区划的父区划
     */
    public static String local_parent_regionalismCode = "";
    /**
     * 本地网络区域编码
     */
    public static String local_networkAreaCode = "";
    /**
     * pams地址
     */
    public static String pamsServerUrl = "";
    /**
     * ccm地址
     */
    public static String ccmServerUrl = "";
    /**
     * 数据源类型
     */
    public static DbType dbType = DbType.MYSQL;
    /**
     * 默认查询每页条数
     */
    public static Integer SYNC_DEFAULT_PAGE_SIZE = 500;
    /**
     * 默认同步请求间隔时间（秒）
     */
    public static Integer SYNC_DEFAULT_SYNC_INTERVAL = 300;
    /**
     * 表名：字段名 key-value
     */
    public static Map<String,String> allTableName;

    /* 返回公共参数信息 */
    /** 返回状态吗code */
    public static String CODE = "code";
    /** 消息id */
    public static String MESSAGE_ID = "messageId";
    /** 用户凭证 */
    public static String USER_CREDENTIAL = "userCredential";

    /** 应用凭证 */
    public static String APP_CREDENTIAL = "appCredential";
    /** 返回消息message */
    public static String MESSAGE = "message";

    /** 返回状态成功编码 */
    public static String SUCCESS_CODE = "0";



    /**
     * PAMS_PERIOD and CCM_PERIOD are mutable longs that start at the same number as
     * SYNC_DEFAULT_SYNC_INTERVAL, but nothing here links them, so changing one leaves the others
     * as they were.
     */
    public static long PAMS_PERIOD = 300L;
    public static long CCM_PERIOD = 300L;

    /**
     * 注册的服务名称key
     */
    public static final String APPLICATION_NAME_KEY = "spring.application.name";

    /**
     * 连接相关超时时长
     */
    public static int requestTimeout = 6000;
    /**
     * These timeouts are plain ints with no unit fixed in this class; socketTimeout starts twenty
     * times larger than the other two (120000 / 6000).
     */
    public static int connectTimeout = 6000;
    public static int socketTimeout = 120000;


    /* smcs服务主键信息 */
    /*** 是否启用smcs服务 */
    public static final String SMCS_SWITCH = "smcs.switch";

    /*** 第三方smcs服务工厂方名称 */
    public static final String SMCS_FACTORY = "smcs.factory";

    /*** 第三方smcs服务分发平台服务地址 */
    public static final String SMCS_URL = "smcs.server.url";

    /*** 第三方smcs服务bean名称后缀 */
    public static final String SMCS_SUFFIX = "BasicPullSmcsService";

    /**
     * Appends SMCS_SUFFIX to the factory name, so SMCS_FACTORY_XDJA gives
     * "xdjaBasicPullSmcsService"; by Java string concatenation a null factoryName gives
     * "nullBasicPullSmcsService".
     */
    public static final String getSmcsServiceBeanName(String factoryName){
        return factoryName + SMCS_SUFFIX;
    }

    /*** 默认 smcs服务bean名称 */
    public static final String SMCS_FACTORY_XDJA = "xdja";

    /*** policeOne smcs服务bean名称 */
    public static final String SMCS_FACTORY_POLICE_ONE = "policeOne";

    /*** 第三方服务web访问地址 */
    public static final String SMCS_WEB_URL = "smcs.web.url";

    /*** 第三方服务web默认访问地址 */
    public static final String SMCS_DEFAULT_WEB_URL = "/index.html";

    /*** 第三方服务中间件信息 */
    public static final String SMCS_MIDDLE_WARES = "smcs.middle.wares";

    /*** 第三方服务默认中间件信息 */
    public static final String SMCS_DEFAULT_MIDDLE_WARES = "无";

    /*** 第三方服务责任人 */
    public static final String SMCS_OWNER_NAME = "smcs.owner.name";

    /*** 第三方服务默认责任人 */
    public static final String DEFAULT_OWNER_NAME = "技术支持";

    /*** 第三方服务责任人联系电话 */
    public static final String SMCS_OWNER_PHONE = "smcs.owner.phone";

    /*** 第三方服务开发语言 */
    public static final String SMCS_DEVELOP_LANGUAGE = "smcs.develop.language";

    /*** 第三方服务默认责任人联系电话 */
    public static final String DEFAULT_OWNER_PHONE = "400-000-0000";

    /*** 部门删除标识（delete_flag） */
    public static final String DELETE_STATE = "1";

    /*** 人员未删除标识 */
    public static final int NO_DELETE_STATE = 0;

    /*** 资源删除状态（status 0表示删除） */
    public static final int RESOURCE_DELETE_STATE = 0;


    /**
     * One map holds two kinds of keys: SmcsSystemEnum codes map to comma-separated table names,
     * and table names map to comma-separated column names; a lookup of an unknown key returns
     * null.
     */
    private static Map<String, String> logTableMap = new HashMap<String, String>();
    static {

        // RSB lists two tables, and each of them is also added as its own key so getLogTableField
        // can resolve its columns.
        logTableMap.put(SmcsSystemEnum.RSB.getCode(), "t_rsb_app_resource_log,t_sys_log");
        logTableMap.put("t_rsb_app_resource_log", "REQ_HEADER,REQ_BODY,ERROR_MSG,RES_HEADER,RES_BODY");
        logTableMap.put("t_sys_log", "log_content,request_header,request_body,response_header,response_body,error_msg");

        logTableMap.put(SmcsSystemEnum.MAM.getCode(), "t_sys_log");
        // t_sys_log is put again with the identical string, so its entry keeps one value no matter
        // which of these blocks wrote it last.
        logTableMap.put("t_sys_log", "log_content,request_header,request_body,response_header,response_body,error_msg");

        logTableMap.put(SmcsSystemEnum.AOC.getCode(), "t_sys_log");
        logTableMap.put("t_sys_log", "log_content,request_header,request_body,response_header,response_body,error_msg");

        // UPM lists four tables, and the next four puts give the columns of each.
        logTableMap.put(SmcsSystemEnum.UPM.getCode(), "t_sys_log,t_logs_app_resource,t_logs_device_network,t_logs_user_app");
        logTableMap.put("t_sys_log", "log_content,request_header,request_body,response_header,response_body,error_msg");
        logTableMap.put("t_logs_app_resource", "request_header,request_body,response_header,response_body,error_msg");
        logTableMap.put("t_logs_device_network", "request_header,request_body,response_header,response_body,error_msg");
        logTableMap.put("t_logs_user_app", "request_header,request_body,response_header,response_body,error_msg");

        // The three UAA-related codes share one identical table list.
        logTableMap.put(SmcsSystemEnum.UAA.getCode(), "t_sys_log,t_uaa_user_log,t_uaa_server_app_log,t_uaa_device_log,t_uaa_client_app_log");
        logTableMap.put(SmcsSystemEnum.UAAS_API.getCode(), "t_sys_log,t_uaa_user_log,t_uaa_server_app_log,t_uaa_device_log,t_uaa_client_app_log");
        logTableMap.put(SmcsSystemEnum.UAAP_WEB.getCode(), "t_sys_log,t_uaa_user_log,t_uaa_server_app_log,t_uaa_device_log,t_uaa_client_app_log");

        logTableMap.put("t_sys_log", "log_content,request_header,request_body,response_header,response_body,error_msg");
        // The uaa tables use request_param and fail_reason instead of request_body and error_msg,
        // and the device and client app tables also add log_text.
        logTableMap.put("t_uaa_user_log", "request_header,request_param,response_header,response_body,fail_reason");
        logTableMap.put("t_uaa_server_app_log", "request_header,request_param,response_header,response_body,fail_reason");
        logTableMap.put("t_uaa_device_log", "request_header,request_param,response_header,response_body,fail_reason,log_text");
        logTableMap.put("t_uaa_client_app_log", "request_header,request_param,response_header,response_body,fail_reason,log_text");

    }

    /**
     * Returns the raw, unsplit string; for the UPM code it is
     * "t_sys_log,t_logs_app_resource,t_logs_device_network,t_logs_user_app".
     */
    public static String getLogTable(String applicationName){
        return logTableMap.get(applicationName);
    }
    /**
     * Reads the same map as getLogTable, so passing a system code here returns its table list
     * instead of columns; "t_uaa_device_log" gives six columns ending in log_text.
     */
    public static String getLogTableField(String logTableName){
        return logTableMap.get(logTableName);
    }



    /**
     * app bs url连接符号：格式: resid@@@@urltype
     */
    public static final String APP_BS_URL_SPLIT = "@@@@";



    /**
     * listSyncTableData and allTableName have no initializer and stay null until something assigns
     * them, so readers must handle null.
     */
    public static List<SyncTableConfig> listSyncTableData;


    /*** 我方服务跨网数据同步总闸开关key */
    public static final String CROSS_NETWORK_SERVER_SYNC_SWITCH = "crossNetwork.server.sync.switch";

    /*** 我方服务跨网数据同步频率key */
    public static final String CROSS_NETWORK_SERVER_SYNC_FREQUENCY = "crossNetwork.server.sync.frequency";


    /*** 我方服务跨网数据同步::需要同步的表 */
    public static final String CROSS_NETWORK_SERVER_SYNC_TABLE = "crossNetwork.server.sync.table";
    /**
     * This key and CROSS_NETWORK_SERVER_SYNC_TABLE differ only in the last segment and its case
     * ("table" vs "SyncTable"), so they are two separate strings.
     */
    public static final String CROSS_NETWORK_SERVER_SYNC_SYNC_TABLE = "crossNetwork.server.sync.SyncTable";

    /*** 我方服务向对方推送::我方接口地址 */
    public static final String CROSS_NETWORK_SERVER_URL = "crossNetwork.server.url";

    /**
     * dm - 达梦数据库
     */
    public static final String DM_DB_TYPE = "dm";

}
