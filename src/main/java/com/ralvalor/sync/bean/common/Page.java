/*
 * Carries one page of query results together with its paging state. The fields cover two response
 * styles: total, data and hasMore in one, and recordsTotal, recordsFiltered, rows and draw in the
 * other. Each setter writes only its own field, so nothing keeps the two styles in step.
 */
package com.ralvalor.sync.bean.common;

import java.util.List;

/**
 * 分页信息
 */
public class Page {

    private long total;

    /**
     * Defaults to page 1 with pageSize 10. The no-argument constructor keeps these defaults. The
     * two-argument constructor replaces them without range checks, so 0 or negative values are
     * stored as given.
     */
    private int pageNo = 1;

    private int pageSize = 10;

    /**
     * data and rows are independent references, and filling one leaves the other null.
     */
    private List<?> data;

    private long recordsTotal;

    private long recordsFiltered;

    private boolean hasMore;

    private List<?> rows;

    /**
     * Integer, so it stays null unless a caller sets it.
     */
    private Integer draw;

    public Page() {
    }

    public Page(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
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

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public long getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(long recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public long getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(long recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<?> getRows() {
        return rows;
    }

    public void setRows(List<?> rows) {
        this.rows = rows;
    }

    public Integer getDraw() {
        return draw;
    }

    public void setDraw(Integer draw) {
        this.draw = draw;
    }
}
