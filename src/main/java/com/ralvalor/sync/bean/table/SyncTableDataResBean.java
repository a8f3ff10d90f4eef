/*
 * Result bean for one table's sync data, pairing the table and key column names with the Page that
 * holds the fetched page.
 */
package com.ralvalor.sync.bean.table;

import com.ralvalor.sync.bean.common.Page;

/**
 * 跨网同步表数据返回结果
 */
public class SyncTableDataResBean {

    private String tableName;

    private String primaryKey;

    /**
     * The setter stores the reference as given, so the caller's Page object is shared, not copied.
     */
    private Page page;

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

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

}
