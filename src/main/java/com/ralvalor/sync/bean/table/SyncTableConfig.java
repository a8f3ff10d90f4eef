/*
 * Mutable bean describing one table in a cross-network sync: the table and key column, a mode
 * string, an ordering column with the last value seen for it, and the page size and page number to
 * read with. Setters do no checks, so the strings stay null and the ints 0 until set.
 */
package com.ralvalor.sync.bean.table;

/**
 * 跨网同步表配置
 */
public class SyncTableConfig {

    private String tableName;

    private String primaryKey;

    private String syncMode;

    private String lastOrderField;

    /**
     * Kept as text whatever the ordering column's type, so callers must convert it before
     * comparing or binding it.
     */
    private String lastOrderFieldValue;

    /**
     * Stays 0 when never set; nothing here rejects a zero or negative size.
     */
    private int pageSize;

    private int pageNo;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getSyncMode() {
        return syncMode;
    }

    public void setSyncMode(String syncMode) {
        this.syncMode = syncMode;
    }

    public String getLastOrderField() {
        return lastOrderField;
    }

    public void setLastOrderField(String lastOrderField) {
        this.lastOrderField = lastOrderField;
    }

    public String getLastOrderFieldValue() {
        return lastOrderFieldValue;
    }

    public void setLastOrderFieldValue(String lastOrderFieldValue) {
        this.lastOrderFieldValue = lastOrderFieldValue;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

}
