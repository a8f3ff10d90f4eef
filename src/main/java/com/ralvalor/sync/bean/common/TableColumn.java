/*
 * Describes one database table column by name, type, length, comment and default value, all as
 * plain settable fields.
 */
package com.ralvalor.sync.bean.common;

/**
 * 数据库表字段信息
 */
public class TableColumn {

    private String columnName;

    private String columnType;

    /**
     * A primitive int, so an unknown length reads as 0 rather than null.
     */
    private int columnLength;

    private String comment;

    /**
     * Held as a String whatever the column type, so a numeric default such as 0 is stored as "0".
     */
    private String defaultValue;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public int getColumnLength() {
        return columnLength;
    }

    public void setColumnLength(int columnLength) {
        this.columnLength = columnLength;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

}
