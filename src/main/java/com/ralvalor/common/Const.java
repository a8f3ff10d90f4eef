/*
 * Shared constants for the common module: on/off switch values, names of logged-in user fields,
 * success and failure codes with their texts, subsystem codes and numeric types, network type
 * codes, a delete flag, and the administrator's id and name. It also holds the configuration keys
 * for operation-log switches and log retention. Fields of an interface are implicitly public
 * static final, so any class can read them without an instance.
 */
package com.ralvalor.common;

/**
 * 公共常量类
 */
public interface Const {

    /**
     * 开关常量
     */
    String SWITCH_ON="on";
    String SWITCH_OFF="off";

    /**
     * 操作日志字段
     */
    String SAVE_LOG_HANDLER_PREFIX="basicLogSaveHandler_";
    String loginUserId = "loginUserId";
    String loginUserCode = "loginUserCode";
    String loginUserName = "loginUserName";

    String code = "code";
    String message = "message";

    String success = "成功";
    String fail = "失败";

    /**
     * The numeric result codes pair with the success and fail texts above: 0 goes with 成功 and 1
     * with 失败.
     */
    int successCode = 0;
    int failCode = 1;

    String excelName = "系统操作日志_";
    String excelSheetName = "sysLog";

    /**
     * 子系统的编号
     */
    String mdpCode = "mdp";
    String rsbCode = "rsb";
    /**
     * Also the last fallback in BasicSystemInitUtil.getSystemCode when neither
     * spring.application.name nor project.name is set.
     */
    String uaaCode = "uaa";
    String uaasCode = "uaas-api";
    String uaapCode = "uaap-web";
    String uasCode = "uas";
    String aocCode = "aoc";


    /**
     * 客户端 应用
     */
    int clientAppType = 1;

    /**
     * 服务端 应用
     */
    int serviceAppType = 2;

    /**
     * 网络类型 常量
     */
    String netWorkOne = "1";

    /**
     * 网络类型 常量
     */
    String netWorkTwo = "2";

    /**
     * 网络类型 常量
     */
    String netWorkThree = "3";


    /**
     * 网络类型 常量
     */
    String smcsNetWorkOne = "SYS_I";

    /**
     * 网络类型 常量
     */
    String smcsNetWorkTwo = "SYS_II";

    /**
     * 网络类型 常量
     */
    String smcsNetWorkThree = "SYS_III";


    /**
     * 删除标志
     */
    String deleteFlag = "1";

    int mdpType = 1;

    int rsbType = 2;

    int uaaType = 3;

    int uasType = 4;

    int otherType = 99;

    String adminName = "超级管理员";

    /**
     * 超级管理员id
     */
    String adminId = "0";

    /**
     * 认证成功
     */
    String uaaAuthSuccess = "1";

    /**
     * 认证失败
     */
    String uaaAuthFail = "0";


    /**********************系统操作日志开关和类型  start**********/
    //日志总开关
    String LOG_SWITCH_KEY = "log.switch";
    //请求header
    String LOG_REQ_HEADER_SWITCH_KEY = "log.req.header.switch";
    //请求body
    String LOG_REQ_BODY_SWITCH_KEY = "log.req.body.switch";
    //响应header
    String LOG_RES_HEADER_SWITCH_KEY = "log.res.header.switch";
    //响应body
    String LOG_RES_BODY_SWITCH_KEY = "log.res.body.switch";

    //日志表保存时间
    String LOG_SAVE_DAY = "log.save.day";
    //日志删除表
    String LOG_DELETE_TABLE = "log.delete.table";

    //日志表中指定字段保存天数
    String LOG_TABLE_FIELD_SAVE_DAY = "log.tableField.save.day";
    //日志表中指定字段定期清除
    String LOG_TABLE_FIELD_CLEAR_FIELD = "log.tableField.clear.field";
    /**********************系统操作日志开关和类型  end**********/
}
