/*
 * One row of the log list. It is Serializable, and its wrapper fields stay null when no value is
 * mapped into them. It carries both logType, the numeric code, and logTypeName, a separate text
 * field for its name. LogDetailRepBean extends this class to add the payload fields. createTime
 * stays a raw Long timestamp here and is not formatted.
 */
package com.ralvalor.log.bean;

import java.io.Serializable;

/**
 * 日志列表的一行，由t_sys_log的列按名称映射
 */
public class LogListRepBean implements Serializable {
    /**
     * The id is a String, matching the type of LogDetailReqBean.id.
     */
    private String id;
    private String userCode;
    private String userName;
    private String ip;
    private Integer logType;
    private String logTypeName;
    private String logContent;
    /**
     * Holds the outcome code. LogStatus uses 0 for success and -1 for failure.
     */
    private Integer status;
    private Long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getLogType() {
        return logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
