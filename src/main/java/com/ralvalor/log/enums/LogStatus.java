/*
 * Pairs each status with an int code and a Chinese message. The codes are all distinct: -1 and 0
 * cover the generic outcomes, and 10001 to 10006 cover log query and export errors.
 */
package com.ralvalor.log.enums;

/**
 * 日志状态及日志接口返回码，0为成功
 */
public enum LogStatus {

    SUCCESS(0, "成功"),
    FAIL(-1, "失败"),
    LOG_PAGE_NO_ERROR(10001, "页码不能小于1"),
    LOG_PAGE_SIZE_ERROR(10002, "每页条数不能小于5"),
    LOG_TIME_INCOMPLETE(10003, "开始时间和结束时间不能为空"),
    LOG_ID_INCOMPLETE(10004, "日志id不能为空"),
    LOG_SYSTEM_CODE_INCOMPLETE(10005, "系统编码不能为空"),
    LOG_EXPORT_EXCEL_FAIL(10006, "导出日志报表失败");

    private final int code;

    private final String desc;

    LogStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
