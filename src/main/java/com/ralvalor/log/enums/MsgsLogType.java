/*
 * Holds the messaging-system log codes and labels, and exposes three lookup tables that map a
 * category code to its category label. Each nested interface defines categories as an int code
 * plus a *_TYPE_TEXT label, followed by the action labels logged under that category. The static
 * block copies only the category code and label pairs into the tables, sorted by the prefixes 61,
 * 62 and 63. The tables are filled once when the class is initialised, and get on a code that was
 * never put returns null.
 */
package com.ralvalor.log.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:
 * 〈消息系统相关类型〉
 */
public class MsgsLogType {
    /**
     * 描述：消息系统相关日志类型
     */
    public static final Map<Integer, String> MSGS_SYSTEM_LOGS = new HashMap<>();

    /**
     * 描述：消息系统面向应用客户端相关类型
     */
    public static final Map<Integer, String> MSGS_APP_CLIENT_LOG_TYPE = new HashMap<>();

    /**
     * 描述：消息系统面向应用服务端相关类型
     */
    public static final Map<Integer, String> MSGS_APP_SERVER_LOG_TYPE = new HashMap<>();

    static {
        //系统服务
        MSGS_SYSTEM_LOGS.put(SystemLogType.LOGIN, SystemLogType.LOGIN_TYPE_TEXT);
        // Each put in this group uses a distinct code from 6101 to 6110, so no entry overwrites
        // another. A put with a code already present would replace its label without any error.
        // The static block can call put here only because it comes after the field initialisers in
        // the text; Java rejects reading these fields by simple name before their declarations.
        MSGS_SYSTEM_LOGS.put(SystemLogType.CLIENT_MSG_MANAGER_TYPE, SystemLogType.CLIENT_MSG_MANAGER_TYPE_TEXT);
        MSGS_SYSTEM_LOGS.put(SystemLogType.SERVER_MSG_MANAGER_TYPE, SystemLogType.SERVER_MSG_MANAGER_TYPE_TEXT);
        MSGS_SYSTEM_LOGS.put(SystemLogType.CLIENT_USER_MANAGER_TYPE, SystemLogType.CLIENT_USER_MANAGER_TYPE_TEXT);
        MSGS_SYSTEM_LOGS.put(SystemLogType.CLIENT_DEVICE_MANAGER_TYPE, SystemLogType.CLIENT_DEVICE_MANAGER_TYPE_TEXT);
        MSGS_SYSTEM_LOGS.put(SystemLogType.CLIENT_APP_MANAGER_TYPE, SystemLogType.CLIENT_APP_MANAGER_TYPE_TEXT);
        MSGS_SYSTEM_LOGS.put(SystemLogType.APP_CONFIG_MANAGER_TYPE, SystemLogType.APP_CONFIG_MANAGER_TYPE_TEXT);
        MSGS_SYSTEM_LOGS.put(SystemLogType.TOPIC_MANAGER_TYPE, SystemLogType.TOPIC_MANAGER_TYPE_TEXT);
        MSGS_SYSTEM_LOGS.put(SystemLogType.REMINDER_MANAGER_TYPE, SystemLogType.REMINDER_MANAGER_TYPE_TEXT);
        // CONTENT_MANAGER_TYPE (6110) is the last system category, so the system table ends with
        // ten entries.
        MSGS_SYSTEM_LOGS.put(SystemLogType.CONTENT_MANAGER_TYPE, SystemLogType.CONTENT_MANAGER_TYPE_TEXT);
        //应用客户端
        MSGS_APP_CLIENT_LOG_TYPE.put(AppClientLogType.MSG_CENTER_TYPE, AppClientLogType.MSG_CENTER_TYPE_TEXT);
        // Only the three 62XX categories go into the client table. For example,
        // MSGS_APP_CLIENT_LOG_TYPE.get(6201) returns MSG_CENTER_TYPE_TEXT, while get(6101) on the
        // same table returns null.
        MSGS_APP_CLIENT_LOG_TYPE.put(AppClientLogType.MSG_RECEIVE_TYPE, AppClientLogType.MSG_RECEIVE_TYPE_TEXT);
        MSGS_APP_CLIENT_LOG_TYPE.put(AppClientLogType.BASIC_INFO_TYPE, AppClientLogType.BASIC_INFO_TYPE_TEXT);
        //应用服务端
        MSGS_APP_SERVER_LOG_TYPE.put(AppServerLogType.SEND_USER_MSG_TYPE, AppServerLogType.SEND_USER_MSG_TYPE_TEXT);
        // The server table takes the eight codes 6301 through 6308, one put per category in
        // AppServerLogType, in code order.
        MSGS_APP_SERVER_LOG_TYPE.put(AppServerLogType.SEND_DEVICE_MSG_TYPE, AppServerLogType.SEND_DEVICE_MSG_TYPE_TEXT);
        MSGS_APP_SERVER_LOG_TYPE.put(AppServerLogType.SEND_APP_MSG_TYPE, AppServerLogType.SEND_APP_MSG_TYPE_TEXT);
        MSGS_APP_SERVER_LOG_TYPE.put(AppServerLogType.SEND_SERVER_MSG_TYPE, AppServerLogType.SEND_SERVER_MSG_TYPE_TEXT);
        MSGS_APP_SERVER_LOG_TYPE.put(AppServerLogType.SUBSCRIBE_TOPIC_TYPE, AppServerLogType.SUBSCRIBE_TOPIC_TYPE_TEXT);
        MSGS_APP_SERVER_LOG_TYPE.put(AppServerLogType.UNSUBSCRIBE_TOPIC_TYPE, AppServerLogType.UNSUBSCRIBE_TOPIC_TYPE_TEXT);
        MSGS_APP_SERVER_LOG_TYPE.put(AppServerLogType.THIRD_PULL_MSG_TYPE, AppServerLogType.THIRD_PULL_MSG_TYPE_TEXT);
        MSGS_APP_SERVER_LOG_TYPE.put(AppServerLogType.CONFIG_REMINDER_URL_TYPE, AppServerLogType.CONFIG_REMINDER_URL_TYPE_TEXT);

    }

    /**
     * 描述：消息系统相关日志以及日志详情的唯一编码
     * 系统服务：61XX
     * 面向应用客户端：62XX
     * 面向应用服务端：63XX
     */
    public interface SystemLogType {

        /**
         * The int codes are category keys. LOGIN_TEXT and LOGOUT_TEXT below have no code of their
         * own and are not placed in any table of this class. Being interface members, all of these
         * are implicitly public static final, and the int values are compile-time constants.
         */
        int LOGIN = 6101;
        String LOGIN_TYPE_TEXT = "登录登出";
        String LOGIN_TEXT = "登录系统";
        String LOGOUT_TEXT = "退出系统";

        int CLIENT_MSG_MANAGER_TYPE = 6102; //客户端消息管理
        String CLIENT_MSG_MANAGER_TYPE_TEXT = "客户端消息管理";
        String CLIENT_MSG_MANAGER_USER_MSG_LIST = "查询客户端用户消息列表";
        String CLIENT_MSG_MANAGER_USER_READ_LIST = "查询已读人员列表";
        String CLIENT_MSG_MANAGER_USER_UNREAD_LIST = "查询未读人员列表";
        String CLIENT_MSG_MANAGER_DEVICE_MSG_LIST = "查询客户端设备消息列表";
        String CLIENT_MSG_MANAGER_APP_MSG_LIST = "查询客户端应用消息列表";
        String CLIENT_MSG_MANAGER_DELETE_MSG = "删除客户端消息";
        String CLIENT_MSG_MANAGER_MSG_DETAIL = "查询客户端消息详情";

        int SERVER_MSG_MANAGER_TYPE = 6103;  //服务端消息管理
        String SERVER_MSG_MANAGER_TYPE_TEXT = "服务端消息管理";
        String SERVER_MSG_MANAGER_TOPIC_MSG_LIST = "查询服务端主题消息列表";
        String SERVER_MSG_MANAGER_DIRECTED_READ_LIST = "查询服务端定向消息列表";
        String SERVER_MSG_MANAGER_DELETE_MSG = "删除服务端消息";

        int CLIENT_USER_MANAGER_TYPE = 6104; //客户端用户管理
        String CLIENT_USER_MANAGER_TYPE_TEXT = "客户端用户管理";
        String CLIENT_USER_MANAGER_USER_LIST = "查询用户列表";
        String CLIENT_USER_MANAGER_USER_STATUS = "变更用户可用状态";

        int CLIENT_DEVICE_MANAGER_TYPE = 6105; //客户端设备管理
        String CLIENT_DEVICE_MANAGER_TYPE_TEXT = "客户端设备管理";
        String CLIENT_DEVICE_MANAGER_USER_LIST = "查询设备列表";
        String CLIENT_DEVICE_MANAGER_USER_STATUS = "变更设备可用状态";

        int CLIENT_APP_MANAGER_TYPE = 6106; //客户端应用管理
        String CLIENT_APP_MANAGER_TYPE_TEXT = "客户端应用管理";
        String CLIENT_APP_MANAGER_USER_LIST = "查询应用列表";
        String CLIENT_APP_MANAGER_USER_STATUS = "变更应用可用状态";

        /**
         * APP_CONFIG_MANAGER_CHANGE_APP_STATUS has the same label value as
         * CLIENT_APP_MANAGER_USER_STATUS. The label alone therefore does not tell which category
         * an entry was logged under; the category code does.
         */
        int APP_CONFIG_MANAGER_TYPE = 6107; //应用配置
        String APP_CONFIG_MANAGER_TYPE_TEXT = "应用配置";
        String APP_CONFIG_MANAGER_STRATEGY_LIST = "查询应用配置策略列表";
        String APP_CONFIG_MANAGER_STRATEGY_CONFIG = "应用配置策略";
        String APP_CONFIG_MANAGER_STRATEGY_CONFIG_DETAIL = "查询应用配置策略详情";
        String APP_CONFIG_MANAGER_RESET_SEND_NUM = "重置应用配置发送量";
        String APP_CONFIG_MANAGER_CHANGE_APP_STATUS = "变更应用可用状态";
        String APP_CONFIG_MANAGER_SYNC_APP = "同步应用";

        int TOPIC_MANAGER_TYPE = 6108; //主题管理
        String TOPIC_MANAGER_TYPE_TEXT = "主题管理";
        String TOPIC_MANAGER_STRATEGY_LIST = "创建主题";
        String TOPIC_MANAGER_TOPIC_LIST = "查询主题列表";
        String TOPIC_MANAGER_TOPIC_DETAIL = "查询主题详情";
        String TOPIC_MANAGER_UPDATE_TOPIC = "修改主题";
        String TOPIC_MANAGER_DELETE_TOPIC = "删除主题";
        String TOPIC_MANAGER_PUBLISHER_APP_LIST = "查询发布者应用列表";
        String TOPIC_MANAGER_ADD_PUBLISHER_APP = "添加发布者应用";
        String TOPIC_MANAGER_BATCH_ADD_PUBLISHER_APP = "批量添加发布者应用";
        String TOPIC_MANAGER_REMOVE_PUBLISHER_APP = "移除发布者应用";
        String TOPIC_MANAGER_SUBSCRIBER_LIST = "查询订阅者应用列表";
        String TOPIC_MANAGER_REMOVE_SUBSCRIBER = "移除订阅者应用";

        /**
         * REMINDER_MANAGER_REMINDER_CONFIG holds exactly the same text as the category label
         * REMINDER_MANAGER_TYPE_TEXT.
         */
        int REMINDER_MANAGER_TYPE = 6109; //通知提醒配置
        String REMINDER_MANAGER_TYPE_TEXT = "通知提醒配置";
        String REMINDER_MANAGER_REMINDER_CONFIG = "通知提醒配置";

        int CONTENT_MANAGER_TYPE = 6110; //内容过滤
        String CONTENT_MANAGER_TYPE_TEXT = "内容过滤";
        String CONTENT_MANAGER_REMINDER_CONFIG = "查询关键字列表";
        String CONTENT_MANAGER_ADD_KEYWORD = "新增关键字";
        String CONTENT_MANAGER_UPDATE_KEYWORD = "编辑关键字";
        String CONTENT_MANAGER_DELETE_KEYWORD = "删除关键字";
    }

    /**
     * Client-facing categories use the consecutive codes 6201 to 6203, each followed by its action
     * labels. Only the codes and *_TYPE_TEXT values reach MSGS_APP_CLIENT_LOG_TYPE.
     */
    public interface AppClientLogType {

        int MSG_CENTER_TYPE = 6201;
        String MSG_CENTER_TYPE_TEXT = "消息中心";
        String MSG_CENTER_MSG_LIST = "查看消息列表";
        String MSG_CENTER_APP_LIST = "获取应用列表";
        String MSG_CENTER_MSG_READ_RECEIPT = "消息阅读/回执";
        String MSG_CENTER_MSG_READ = "消息标记已读";

        /**
         * Codes within each series are consecutive with no gaps, which keeps every key unique
         * within its table.
         */
        int MSG_RECEIVE_TYPE = 6202;
        String MSG_RECEIVE_TYPE_TEXT = "消息接收";
        String MSG_RECEIVE_REMINDER = "消息通知提醒";
        String MSG_RECEIVE_REMINDER_CONFIG = "获取提醒通知配置";

        int BASIC_INFO_TYPE = 6203;
        String BASIC_INFO_TYPE_TEXT = "基本信息";
        String BASIC_INFO_REPORT_DEVICE = "上报设备信息";
        String BASIC_INFO_REPORT_APP = "上报应用信息";
        String BASIC_INFO_REPORT_USER = "上报人员信息";
    }

    /**
     * Server-facing categories use codes 6301 to 6308, and each has exactly one action label. In
     * the last four categories, that action label equals the category text.
     */
    public interface AppServerLogType {

        int SEND_USER_MSG_TYPE = 6301;
        String SEND_USER_MSG_TYPE_TEXT = "用户消息";
        String SEND_USER_MSG_USER_MSG = "发送用户消息";

        int SEND_DEVICE_MSG_TYPE = 6302;
        String SEND_DEVICE_MSG_TYPE_TEXT = "设备消息";
        String SEND_DEVICE_MSG_DEVICE_MSG = "发送设备消息";

        int SEND_APP_MSG_TYPE = 6303;
        String SEND_APP_MSG_TYPE_TEXT = "应用消息";
        String SEND_APP_MSG_APP_MSG = "发送应用消息";

        int SEND_SERVER_MSG_TYPE = 6304;
        String SEND_SERVER_MSG_TYPE_TEXT = "服务端消息";
        String SEND_SERVER_MSG_SERVER_MSG = "发送服务端消息";

        int SUBSCRIBE_TOPIC_TYPE = 6305;
        String SUBSCRIBE_TOPIC_TYPE_TEXT = "订阅主题";
        /**
         * Here the action label repeats the category label word for word, as it also does for
         * unsubscribe, third-party pull and reminder address.
         */
        String SUBSCRIBE_TOPIC_SUBSCRIBE_TOPIC = "订阅主题";

        int UNSUBSCRIBE_TOPIC_TYPE = 6306;
        String UNSUBSCRIBE_TOPIC_TYPE_TEXT = "取消订阅";
        String UNSUBSCRIBE_TOPIC_UNSUBSCRIBE_TOPIC = "取消订阅";

        int THIRD_PULL_MSG_TYPE = 6307;
        String THIRD_PULL_MSG_TYPE_TEXT = "第三方拉取消息";
        String THIRD_PULL_MSG_PULL_MSG = "第三方拉取消息";

        int CONFIG_REMINDER_URL_TYPE = 6308;
        String CONFIG_REMINDER_URL_TYPE_TEXT = "配置提醒地址";
        String CONFIG_REMINDER_URL_REMINDER_URL = "配置提醒地址";
    }

}
