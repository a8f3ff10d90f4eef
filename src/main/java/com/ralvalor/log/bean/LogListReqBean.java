/*
 * Filter and paging input for list queries: time bounds, log type, status and a free-text key,
 * plus page number and page size. The filter fields are boxed and may be null, while the paging
 * fields are primitive ints.
 */
package com.ralvalor.log.bean;

import java.io.Serializable;

/**
 * 日志列表查询（及导出）的请求参数；时间为毫秒时间戳，pageNo、pageSize未传时为0
 */
public class LogListReqBean implements Serializable {
    /**
     * The two bounds belong together. LOG_TIME_INCOMPLETE is the LogStatus code for a missing
     * start or end time.
     */
    private Long startTime;
    private Long endTime;
    private Integer logType;
    private Integer status;
    private String searchKey;
    /**
     * LogStatus defines LOG_PAGE_NO_ERROR for a page number below 1 and LOG_PAGE_SIZE_ERROR for a
     * page size below 5. The default of 0 for an omitted value is below both limits.
     */
    private int pageNo;
    private int pageSize;

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getLogType() {
        return logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
