/*
 * Names four database kinds, each with a short key and a display description, and picks one from a
 * JDBC product name. ORACLE and ORACLE_12C share the key "oracle".
 */
package com.ralvalor.sync.bean.common;

/**
 * 数据库类型
 */
public enum DbType {

    MYSQL("mysql", "MySQL/MariaDB"),
    ORACLE("oracle", "Oracle"),
    ORACLE_12C("oracle", "Oracle 12c"),
    DM("dm", "达梦数据库");

    private final String db;

    private final String desc;

    DbType(String db, String desc) {
        this.db = db;
        this.desc = desc;
    }

    public String getDb() {
        return db;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 由JDBC返回的数据库产品名(小写)判断类型，无法识别时为MYSQL
     */
    public static DbType getDbType(String databaseProductName) {
        if (databaseProductName == null) {
            return MYSQL;
        }
        // This is a case-sensitive substring test, so "oracle database" gives ORACLE while
        // "Oracle" falls through to MYSQL. ORACLE_12C is never returned here.
        if (databaseProductName.contains("oracle")) {
            return ORACLE;
        }
        if (databaseProductName.contains(DM.db)) {
            return DM;
        }
        return MYSQL;
    }
}
