/*
 * Defines the UPM module's log codes, their labels and a set of action strings, and builds one
 * lookup map from system-management code to label. The static block loads all seventeen
 * SystemLogType codes, 2101 to 2117, into UPM_SYSTEM_LOGS when the class initializes.
 * AuthenticationLogType codes 2201 to 2203 and the UpmLogConst strings are not loaded into any
 * map. The nested names repeat those in UaaLogType, but inside this class SystemLogType resolves
 * to the interface declared here, so the block stores 2101 rather than 1101 for LOGIN.
 */
package com.ralvalor.log.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc   UPM模块日志类型配置
 *
 *              系统管理                       --  2101 - 2117
 *              认证记录                       --  2201 - 2203
 */
public class UpmLogType {

    /**
     * This field is declared above the static block because static initializers run in textual
     * order, so the map exists before the puts run. If it were moved below the block, the
     * simple-name use would be a compile-time illegal forward reference.
     */
    public static final Map<Integer, String> UPM_SYSTEM_LOGS = new HashMap<>();
    static {
        //初始化系统管理日志
        UPM_SYSTEM_LOGS.put(SystemLogType.LOGIN, SystemLogType.LOGIN_TEXT);
        // The keys run from 2102 up to 2117 with no repeats, so the map ends with seventeen
        // entries. Any code outside that range, such as 2118 or 2201, returns null from get.
        UPM_SYSTEM_LOGS.put(SystemLogType.APP_APPLY_APPROVE, SystemLogType.APP_APPLY_APPROVE_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.APP_AUTHORIZATION, SystemLogType.APP_AUTHORIZATION_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.APP_PERMISSION_MANAGE, SystemLogType.APP_PERMISSION_MANAGE_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.APP_SHOW, SystemLogType.APP_SHOW_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.APP_APPROVE_RECORD, SystemLogType.APP_APPROVE_RECORD_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.RESOURCE_APPLY_APPROVE, SystemLogType.RESOURCE_APPLY_APPROVE_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.RESOURCE_AUTHORIZATION, SystemLogType.RESOURCE_AUTHORIZATION_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.RESOURCE_PERMISSION_MANAGEMENT, SystemLogType.RESOURCE_PERMISSION_MANAGEMENT_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.RESOURCE_SHOW, SystemLogType.RESOURCE_SHOW_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.RESOURCE_APPROVE_RECORD, SystemLogType.RESOURCE_APPROVE_RECORD_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.DEVICE_AUTHORIZATION, SystemLogType.DEVICE_AUTHORIZATION_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.NETWORK_AUTHORIZATION, SystemLogType.NETWORK_AUTHORIZATION_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.CONTROL_MANAGEMENT, SystemLogType.CONTROL_MANAGEMENT_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.DEVICE_NETWORK_PERMISSION_MANAGEMENT, SystemLogType.DEVICE_NETWORK_PERMISSION_MANAGEMENT_TEXT);
        UPM_SYSTEM_LOGS.put(SystemLogType.GROUP_MANAGEMENT, SystemLogType.GROUP_MANAGEMENT_TEXT);
        // AUTHORIZATION_WAY 2117 is the last code put and the highest one declared in
        // SystemLogType.
        UPM_SYSTEM_LOGS.put(SystemLogType.AUTHORIZATION_WAY, SystemLogType.AUTHORIZATION_WAY_TEXT);
    }

    /**
     * @desc 日志常量
     */
    public static interface UpmLogConst{
        /**
         * These action strings have no numeric code and are not map values. They also differ from
         * the category labels: LOGIN here reads as logging into the system, while
         * SystemLogType.LOGIN_TEXT, the value stored for 2101, covers both login and logout.
         */
        String LOGIN = "登录系统";
        String LOGOUT = "退出系统";
        String APP_APPLY_APPROVE = "审批应用授权申请";
        String APP_EMPOWER = "授权应用";
        String MODIFY_USER_APP_POWER = "人员与应用权限变更";
        String MODIFY_GROUP_APP_POWER = "分组与应用权限变更";
        String SEARCH_APP_USER_EMPOWER_LIST = "检索已授权人员列表";
        String SEARCH_APP_GROUP_EMPOWER_LIST = "检索已授权分组列表";
        String GET_USER_APP_EMPOWER_LIST = "检索权限关系人员列表";
        String GET_GROUP_APP_EMPOWER_LIST = "检索权限关系分组列表";
        String SEARCH_APP_LIST = "检索应用列表";
        String SEARCH_APP_DETAIL = "查看应用详情";
        String APP_APPROVE_LIST = "查看应用审批记录";
        String APP_APPROVE_DETAIL = "查看应用审批详情";
        String APPROVE_APP_RESOURCE_APPLY = "审批资源授权申请";
        String APP_RESOURCE_EMPOWER = "授权资源";
        String MODIFY_APP_RESOURCE_EMPOWER = "应用与资源权限变更";
        String GET_APP_RESOURCE_EMPOWER_LIST_BY_ID = "检索已授权应用列表";
        String GET_APP_RESOURCE_EMPOWER_LIST = "检索应用资源权限关系列表";
        String GET_RESOURCE_LIST = "检索资源列表";
        String GET_RESOURCE_BY_ID = "查看资源详情";
        String GET_APP_RESOURCE_APPLY_LIST = "查看资源审批记录";
        String GET_APP_RESOURCE_APPLY_DETAIL = "查看资源审批详情";
        String DEVICE_EMPOWER = "授权设备";
        String SYNC_DEVICE = "同步设备信息";
        String SEARCH_DEVICE_LIST = "检索设备列表";
        String NET_STRATEGY_EMPOWER = "授权网络";
        String CREATE_NET_STRATEGY = "创建安全组";
        String MODIFY_NET_STRATEGY = "修改安全组";
        String REMOVE_NET_STRATEGY = "删除安全组";
        String GET_NET_STRATEGY_LIST = "检索安全组列表";
        String CREATE_NET_CONTROLLER = "创建控制器";
        String MODIFY_NET_CONTROLLER = "修改控制器";
        String REMOVE_NET_CONTROLLER = "删除控制器";
        String GET_NET_CONTROLLER_LIST = "检索控制器列表";
        String REMOVE_DEVICE_NET_STRATEGY = "删除设备与网络权限";
        String GET_NET_STRATEGY_BY_DEVICE_ID = "检索已授权网络列表";
        String GET_DEVICE_BY_NET_STRATEGY_ID = "检索已授权设备列表";
        String GET_DEVICE_NET_STRATEGY_LIST = "检索设备网络权限关系列表";
        String CREATE_GROUP = "创建分组";
        String MODIFY_GROUP = "修改分组";
        String DELETE_GROUP = "删除分组";
        String SEARCH_GROUP_LIST = "检索分组列表";
        String SEARCH_GROUP_PERSON_LIST = "检索组成员列表";
        String REMOVE_GROUP_PERSON = "移除组成员";
        String ADD_GROUP_PERSON = "添加组成员";
        String ADD_ALL_GROUP_PERSON = "添加全部组成员";
        String GET_AUTHORIZE_MODE_LIST = "查看授权方式信息";

    }

    /**
     * @desc UPM认证系统类型
     */
    public static interface AuthenticationLogType {

        //认证记录
        int PERSON_APP = 2201;
        /**
         * No map in this class is keyed by the 2201 to 2203 codes, so their texts are only
         * reachable through these constant names.
         */
        String PERSON_APP_TEXT = "人员-应用";

        int APP_RESOURCE = 2202;
        String APP_RESOURCE_TEXT = "应用-资源";

        int DEVICE_NETWORK = 2203;
        String DEVICE_NETWORK_TEXT = "设备-网络";

    }

    /**
     * @desc UPM系统管理类型
     */
    public static interface SystemLogType {

        //系统管理
        int LOGIN = 2101;
        /**
         * Like every int constant here, 2101 is a compile-time constant, so classes that use it
         * copy the value in when compiled and must be recompiled if it changes.
         */
        String LOGIN_TEXT = "登录登出";

        int APP_APPLY_APPROVE = 2102;
        String APP_APPLY_APPROVE_TEXT = "应用授权申请审批";

        int APP_AUTHORIZATION = 2103;
        String APP_AUTHORIZATION_TEXT = "应用授权";

        int APP_PERMISSION_MANAGE = 2104;
        String APP_PERMISSION_MANAGE_TEXT = "应用权限管理";

        int APP_SHOW = 2105;
        String APP_SHOW_TEXT = "应用查看";

        int APP_APPROVE_RECORD = 2106;
        String APP_APPROVE_RECORD_TEXT = "应用审批记录";

        int RESOURCE_APPLY_APPROVE = 2107;
        String RESOURCE_APPLY_APPROVE_TEXT = "资源授权申请审批";

        int RESOURCE_AUTHORIZATION = 2108;
        String RESOURCE_AUTHORIZATION_TEXT = "资源授权";

        int RESOURCE_PERMISSION_MANAGEMENT = 2109;
        String RESOURCE_PERMISSION_MANAGEMENT_TEXT = "资源权限管理";

        int RESOURCE_SHOW = 2110;
        String RESOURCE_SHOW_TEXT = "资源查看";

        int RESOURCE_APPROVE_RECORD = 2111;
        String RESOURCE_APPROVE_RECORD_TEXT = "资源审批记录";

        int DEVICE_AUTHORIZATION = 2112;
        String DEVICE_AUTHORIZATION_TEXT = "设备授权";

        int NETWORK_AUTHORIZATION = 2113;
        String NETWORK_AUTHORIZATION_TEXT = "网络授权";

        int CONTROL_MANAGEMENT = 2114;
        String CONTROL_MANAGEMENT_TEXT = "控制器管理";

        int DEVICE_NETWORK_PERMISSION_MANAGEMENT = 2115;
        /**
         * Code 2115 is a system-management category and is distinct from
         * AuthenticationLogType.DEVICE_NETWORK 2203, even though both deal with devices and
         * networks.
         */
        String DEVICE_NETWORK_PERMISSION_MANAGEMENT_TEXT = "设备/网络权限管理";

        int GROUP_MANAGEMENT = 2116;
        String GROUP_MANAGEMENT_TEXT = "分组管理";

        int AUTHORIZATION_WAY = 2117;
        String AUTHORIZATION_WAY_TEXT = "授权方式";

    }

}
