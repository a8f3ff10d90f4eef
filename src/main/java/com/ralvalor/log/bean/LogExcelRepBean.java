/*
 * Represents one export row in which every column is a String. Values such as the log type, the
 * result and the time must be turned into text before a row is built. Each field's @ExcelCell
 * gives its header title and a distinct position from 1 to 7. Only logContent overrides the width,
 * setting it to 40. Every column uses Apache POI's Font.COLOR_NORMAL for the text color.
 */
package com.ralvalor.log.bean;

import com.ralvalor.log.util.excel.ExcelCell;

import org.apache.poi.ss.usermodel.Font;

/**
 * 日志导出的一行。ExcelUtil按order排表头和单元格
 */
public class LogExcelRepBean {
    @ExcelCell(title = "用户名称", order = 1, fontColor = Font.COLOR_NORMAL)
    private String userName;
    @ExcelCell(title = "用户账号", order = 2, fontColor = Font.COLOR_NORMAL)
    private String userCode;
    @ExcelCell(title = "IP地址", order = 3, fontColor = Font.COLOR_NORMAL)
    private String ip;
    /**
     * Holds the type's readable name, not the numeric logType that LogListRepBean carries.
     */
    @ExcelCell(title = "日志类型", order = 4, fontColor = Font.COLOR_NORMAL)
    private String logTypeName;
    @ExcelCell(title = "日志内容", order = 5, width = 40, fontColor = Font.COLOR_NORMAL)
    private String logContent;
    /**
     * Holds the outcome as text rather than as the Integer status code.
     */
    @ExcelCell(title = "操作结果", order = 6, fontColor = Font.COLOR_NORMAL)
    private String result;
    /**
     * Holds a formatted time string, whereas LogListRepBean keeps createTime as a Long.
     */
    @ExcelCell(title = "操作时间", order = 7, fontColor = Font.COLOR_NORMAL)
    private String createTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLogTypeName() {
        return logTypeName;
    }

    public void setLogTypeName(String logTypeName) {
        this.logTypeName = logTypeName;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
