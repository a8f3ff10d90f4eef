/*
 * Holds the resource-module log codes and labels, plus one lookup table from a 41XX category code
 * to its category label. SystemLogType defines the operations categories, each as a code, a *_TEXT
 * label and its action labels. CallLogType defines the 42XX call-log codes. The static block fills
 * the table once at class initialisation, using only the category pairs.
 */
package com.ralvalor.log.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:
 * 〈资源相关类型〉
 */
public class RsbLogType {
    /**
     * 描述：资源相关日志类型
     */
    public static final Map<Integer, String> RSB_SYSTEM_LOGS = new HashMap<>();

    static {
        //运维管理
        RSB_SYSTEM_LOGS.put(SystemLogType.LOGIN, SystemLogType.LOGIN_TYPE_TEXT);
        // Ten categories are added in total. RESOURCE_MODIFY (4107) is defined below but never
        // put, so RSB_SYSTEM_LOGS.get(4107) returns null, as does get on either CallLogType code.
        RSB_SYSTEM_LOGS.put(SystemLogType.RESOURCE_REGISTER, SystemLogType.RESOURCE_REGISTER_TEXT);
        RSB_SYSTEM_LOGS.put(SystemLogType.RESOURCE_PUBLISH, SystemLogType.RESOURCE_PUBLISH_TEXT);
        RSB_SYSTEM_LOGS.put(SystemLogType.RESOURCE_UPDATE, SystemLogType.RESOURCE_UPDATE_TEXT);
        RSB_SYSTEM_LOGS.put(SystemLogType.RESOURCE_OFFLINE, SystemLogType.RESOURCE_OFFLINE_TEXT);
        RSB_SYSTEM_LOGS.put(SystemLogType.RESOURCE_ONLINE, SystemLogType.RESOURCE_ONLINE_TEXT);
        RSB_SYSTEM_LOGS.put(SystemLogType.RESOURCE_APPROVE, SystemLogType.RESOURCE_APPROVE_TEXT);
        RSB_SYSTEM_LOGS.put(SystemLogType.RESOURCE_SHOW, SystemLogType.RESOURCE_SHOW_TEXT);
        RSB_SYSTEM_LOGS.put(SystemLogType.RESOURCE_DELETE, SystemLogType.RESOURCE_DELETE_TEXT);
        RSB_SYSTEM_LOGS.put(SystemLogType.RESOURCE_DATASOURCE_MANAGEMENT, SystemLogType.RESOURCE_DATASOURCE_MANAGEMENT_TEXT);
    }

    /**
     * 描述：资源相关日志以及日志详情的唯一编码
     * 运维管理系列：41XX
     * 调用记录系列：42XX
     */
    public interface SystemLogType {
        /******************运维管理模块*********************************/
        //登录登出
        int LOGIN = 4101;
        /**
         * This label text matches MsgsLogType's 6101 login category, but the code differs, so the
         * two classes share label text rather than keys.
         */
        String LOGIN_TYPE_TEXT = "登录登出";
        String LOGIN_TEXT = "登录系统";
        String LOGOUT_TEXT = "退出系统";

        //资源注册
        int RESOURCE_REGISTER = 4102;
        String RESOURCE_REGISTER_TEXT = "资源注册";
        String RESOURCE_REGISTER_CONTENT_TEXT = "注册资源";


        //资源发布
        int RESOURCE_PUBLISH = 4103;
        String RESOURCE_PUBLISH_TEXT="资源发布";
        String RESOURCE_PUBLISH_CONTENT_TEXT="发布资源";

        //资源更新
        int RESOURCE_UPDATE = 4104;
        String RESOURCE_UPDATE_TEXT="资源更新";
        String RESOURCE_UPDATE_CONTENT_TEXT="更新资源";
        String RESOURCE_UPDATE_REGIONALISM_TEXT="修改资源发布范围";

        //资源下线
        int RESOURCE_OFFLINE = 4105;
        String RESOURCE_OFFLINE_TEXT="资源下线";
        String RESOURCE_OFFLINE_CONTENT_TEXT="下线资源";

        //资源上线
        int RESOURCE_ONLINE = 4106;
        String RESOURCE_ONLINE_TEXT="资源上线";
        String RESOURCE_ONLINE_CONTENT_TEXT="上线资源";

        //资源修改
        int RESOURCE_MODIFY = 4107;
        String RESOURCE_MODIFY_TEXT="资源修改";
        String RESOURCE_MODIFY_CONTENT_TEXT="修改资源";

        //资源审核
        int RESOURCE_APPROVE = 4108;
        String RESOURCE_APPROVE_TEXT="资源审核";
        String RESOURCE_APPROVE_CONTENT_TEXT="审核资源";
        String RESOURCE_APPROVE_RECORD_TEXT="查看资源审核记录";

        //资源查看
        int RESOURCE_SHOW = 4109;
        String RESOURCE_SHOW_TEXT="资源查看";
        String RESOURCE_SHOW_LIST_TEXT="检索资源列表";
        String RESOURCE_SHOW_DETAIL_TEXT="查看资源详情";

        //资源删除
        int RESOURCE_DELETE = 4110;
        String RESOURCE_DELETE_TEXT="资源删除";
        String RESOURCE_DELETE_CONTENT_TEXT="删除资源";
        //资源目录数据源管理
        int RESOURCE_DATASOURCE_MANAGEMENT = 4111;
        String RESOURCE_DATASOURCE_MANAGEMENT_TEXT="数据源管理";
        String RESOURCE_DATASOURCE_MANAGEMENT_CREATE_TEXT="创建数据源";
        String RESOURCE_DATASOURCE_MANAGEMENT_UPDATE_TEXT="修改数据源";
        String RESOURCE_DATASOURCE_MANAGEMENT_DELETE_TEXT="删除数据源";
        String RESOURCE_DATASOURCE_MANAGEMENT_SHOW_LIST_TEXT="检索数据源列表";
        String RESOURCE_DATASOURCE_MANAGEMENT_SHOW_DETAIL_TEXT="查看数据源详情";

    }

    /**
     * 描述：调用日志唯一编码
     * 调用记录系列：42XX
     */
    public interface CallLogType {

        //资源调用日志
        int RESOURCE_CALL = 4201;
        /**
         * The call-log codes are plain constants. No table in this class maps them, so their
         * labels are read from RESOURCE_CALL_TEXT and APP_CALL_TEXT rather than from
         * RSB_SYSTEM_LOGS.
         */
        String RESOURCE_CALL_TEXT="资源调用日志";
        //应用调用日志
        int APP_CALL = 4202;
        String APP_CALL_TEXT="应用调用日志";
    }
}
