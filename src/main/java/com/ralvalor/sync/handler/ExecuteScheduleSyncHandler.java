/*
 * Makes sure the database tables listed in TableEnum exist before syncing, then hands that table
 * list to every AbstractSyncHandler bean. checkRequiredTableSchema lists the existing tables,
 * using a dialect query or JDBC metadata, and publishes them to Consts.allTableName. It creates
 * each missing table from a classpath script and reads the columns of each table already present.
 * Consts.dbType picks the branch at every step. run checks and then dispatches, while
 * afterPropertiesSet checks all tables at startup and then reports platform information and checks
 * for version updates.
 */
package com.ralvalor.sync.handler;

import com.alibaba.druid.sql.ast.SQLExpr;
import com.alibaba.druid.sql.ast.SQLObject;
import com.alibaba.druid.sql.ast.expr.SQLIntegerExpr;
import com.alibaba.druid.sql.ast.statement.SQLColumnDefinition;
import com.alibaba.druid.sql.ast.statement.SQLCreateTableStatement;
import com.alibaba.druid.sql.dialect.mysql.parser.MySqlStatementParser;
import com.alibaba.druid.sql.dialect.oracle.parser.OracleStatementParser;
import com.alibaba.druid.sql.parser.SQLStatementParser;
import com.alibaba.fastjson.JSON;
import com.ralvalor.smcs.service.impl.XdjaBasicPullSmcsServiceImpl;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.bean.common.DbType;
import com.ralvalor.sync.bean.common.TableColumn;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.version.service.BasicSyncVersionUpdateService;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ExecuteScheduleSyncHandler  implements InitializingBean {

    private static final Logger logger = LoggerFactory.getLogger(ExecuteScheduleSyncHandler.class);

    @Autowired
    private CcmSyncHandler ccmSyncHandler;

    @Autowired
    private PamsSyncHandler pamsSyncHandler;

    @Autowired
    private AppSyncHandler appSyncHandler;

    @Autowired
    private ResourceSyncHandler resourceSyncHandler;

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;
    @Autowired
    private XdjaBasicPullSmcsServiceImpl xdjaBasicPullSmcsService;

    /**
     * Spring fills this map with every AbstractSyncHandler bean, keyed by bean name; run iterates
     * its values, so the order of the handlers follows the map and not any order defined here.
     */
    @Autowired
    private Map<String, AbstractSyncHandler> syncHandlers;


    @Autowired
    private BasicSyncVersionUpdateService basicSyncVersionUpdateService;


    /**
     * 定时任务执行逻辑
     * @param tableEnums
     */
    public void run(TableEnum ...tableEnums) {
        // The array is null only when a caller passes null explicitly; calling run() with no
        // arguments gives an empty array, so no table is checked and each handler receives an
        // empty array.
        tableEnums = null == tableEnums ? TableEnum.values() : tableEnums;
        // 先检测表结构完整性
        checkRequiredTableSchema(tableEnums);
        // tableEnums is reassigned above, so it is not effectively final; this copy is what lets
        // the lambda capture it.
        TableEnum[] finalTableEnums = tableEnums;
        // Every handler gets the same array; if one throws, forEach stops and the remaining
        // handlers do not run for this call.
        syncHandlers.values().forEach(syncHandler -> {
            syncHandler.doHandler(finalTableEnums);
        });
    }


    /**
     * 检查数据库，是否存在同步信息表，不存在则创建，存在则获取相关字段信息
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void checkRequiredTableSchema(TableEnum[] tableEnums) {
        // This connection is used only for metadata and column reads and is closed by
        // try-with-resources; DDL goes through basicSyncCommonDao instead.
        try(Connection connection = basicSyncCommonDao.getJdbcTemplate().getDataSource().getConnection()) {
            Map<String, String> mapDbAllTableName = getDbAllTableName(connection);
            // shared with other places that need the table names
            Consts.allTableName = mapDbAllTableName;
            Map<String, String> mapFileTableSql = new HashMap<>();
            Map<String, List<TableColumn>> mapTableColumn = new HashMap<>();
            String tableName = "";
            String sql = "";
            for(TableEnum tableEnum : tableEnums) {
                // Lower-cased because every key of mapDbAllTableName is lower-cased, so TABLE_A
                // and table_a match.
                tableName = tableEnum.getTableName().toLowerCase();
                // 如果存在该表，则不再进行创建操作
                if(mapDbAllTableName.containsKey(tableName)) {
                    List<TableColumn> listTableColumn = getTableTableColumn(connection, tableName);
                    mapTableColumn.put(tableName, listTableColumn);
                } else {
                    sql = getInitTableFileSql(tableName);
                    mapFileTableSql.put(tableName, sql);
                    sql = mapFileTableSql.get(tableName);
                    // Oracle and DM scripts are split on semicolons and run one statement at a
                    // time, so a script such as "CREATE TABLE ...; COMMENT ON ...;" becomes two
                    // statements. The blank tail after the last semicolon is skipped. A failing
                    // statement is only logged, and the statements after it still run.
                    if(Consts.dbType == DbType.ORACLE || Consts.dbType == DbType.ORACLE_12C
                            || Consts.dbType == DbType.DM) {
                        for (String s : sql.split(";")) {
                            if(null == s || "".equals(s.trim())) {
                                continue;
                            }
                            try {
                                logger.error("执行sql:【{}】", s);
                                basicSyncCommonDao.updateBySql(s, null);
                            } catch (Exception e) {
                                logger.error("执行sql:[{}]失败:", s, e);
                            }
                        }
                    } else {
                        // Other database types send the whole script in one call; a failure there
                        // reaches the catch below and becomes a SyncClientException.
                        basicSyncCommonDao.updateBySql(sql, null);
                    }
                }
            }
            // The collected column lists are only logged here, and only when debug logging is on.
            if(logger.isDebugEnabled()) {
                logger.debug("数据库中同步信息表结构:【{}】", JSON.toJSONString(mapTableColumn));
            }
        } catch (Exception e) {
            // Every failure ends here and is logged and rethrown, so run and startup stop rather
            // than go on without the tables after it.
            logger.error("校验表结构失败", e);
            throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(), "校验表结构失败:" + e.getMessage());
        }
    }


    private void reInitTable(String tableName, String createTableSql) {
        String drop = "DROP TABLE " + tableName;
        basicSyncCommonDao.updateBySql(drop, null);
        basicSyncCommonDao.updateBySql(createTableSql, null);
    }


    /**
     * 获取数据库所有表
     * @param connection
     * @return
     * @throws SQLException
     */
    private Map<String, String> getDbAllTableName(Connection connection) throws SQLException {
        Map<String, String> mapDbAllTableName = new HashMap<>();
        // Oracle reads its own tables from tabs and DM from user_tables; rows are read by the
        // upper-case key TABLE_NAME, and both key and value are stored lower-cased.
        if(Consts.dbType == DbType.ORACLE || Consts.dbType == DbType.ORACLE_12C) {
            String sql = "select table_name from tabs";
            List<Map<String, String>> list = basicSyncCommonDao.selectList(sql, null, Map.class);
            if (null != list) {
                for (Map<String, String> map : list) {
                    String table_name = map.get("TABLE_NAME");
                    mapDbAllTableName.put(table_name.toLowerCase(), table_name.toLowerCase());
                }
            }
        } else if(Consts.dbType == DbType.DM) {
            String sql = "select table_name from user_tables";
            List<Map<String, String>> list = basicSyncCommonDao.selectList(sql, null, Map.class);
            if (null != list) {
                for (Map<String, String> map : list) {
                    String table_name = map.get("TABLE_NAME");
                    mapDbAllTableName.put(table_name.toLowerCase(), table_name.toLowerCase());
                }
            }
        } else {
            // Other types use JDBC metadata for the connection's catalog with no schema, name or
            // type filter, so any object the driver reports, views included, counts as an existing
            // table.
            DatabaseMetaData metaData = connection.getMetaData();
            ResultSet rs = metaData.getTables(connection.getCatalog(), null, null, null);
            while (rs.next()) {
                String tableName = rs.getString("TABLE_NAME").toLowerCase();
                mapDbAllTableName.put(tableName, tableName);
            }
        }
        return mapDbAllTableName;
    }

    /**
     * Builds a classpath resource name such as t_user.mysql.sql from the lower-cased table name
     * and database name, with the fixed suffix dm for DM. The name has no leading slash, so it is
     * resolved from the classpath root. A missing script throws IOException, which
     * checkRequiredTableSchema turns into a SyncClientException.
     */
    private String getInitTableFileSql(String tableName) throws IOException {
        String path = "";
        // 获得对应的库名，库名需是内置指定的，否则会出错，可以在 DbType 中看到相应库名定义。
        if(Consts.dbType == DbType.DM) {
            path = tableName + "." + "dm" + ".sql";
        } else {
            path = tableName + "." + Consts.dbType.getDb().toLowerCase() + ".sql";
        }
        try (InputStream inputStream = ExecuteScheduleSyncHandler.class.getClassLoader()
                .getResourceAsStream(path)) {
            if (null == inputStream) {
                throw new IOException("建表脚本不存在:" + path);
            }
            return IOUtils.toString(inputStream, "utf-8");
        }
    }


    /**
     * Turns CREATE TABLE text into TableColumn entries using the Druid parser for MySQL or Oracle.
     * The MySQL column reader calls it with the output of show create table.
     */
    public List<TableColumn> parseSql(String sql) throws IOException {
        List<TableColumn> list = new ArrayList<>();
        SQLStatementParser parser = null;
        // new a statement parser
        if(Consts.dbType == DbType.MYSQL) {
            parser = new MySqlStatementParser(sql);
        } else if(Consts.dbType == DbType.ORACLE || Consts.dbType == DbType.ORACLE_12C) {
            parser = new OracleStatementParser(sql);
        }

        // to get create table Statement
        SQLCreateTableStatement sqlCreateTableStatement = parser.parseCreateTable();
        // get children , is a List<SQLObject>
        List<SQLObject> sqlObjects = sqlCreateTableStatement.getChildren();

        TableColumn tableColumn = null;
        for(SQLObject sqlObject : sqlObjects) {
            if(sqlObject instanceof SQLColumnDefinition) {

                tableColumn = new TableColumn();
                // table' column name
                SQLColumnDefinition columnDefinition = (SQLColumnDefinition) sqlObject;
                String columnName = columnDefinition.getNameAsString();
                SQLExpr columnDefinitionComment = columnDefinition.getComment();
                SQLExpr defaultExpr = columnDefinition.getDefaultExpr();
                //  column data type
                String columnType = columnDefinition.getDataType().getName();
                final List<SQLExpr> arguments = columnDefinition.getDataType().getArguments();
                if(null != arguments && arguments.size() > 0) {
                    // The length comes from the first type argument when it is an integer
                    // literal, e.g. varchar(64) gives 64 and decimal(10,2) gives 10; enum('a','b')
                    // leaves it unset.
                    if(arguments.get(0) instanceof SQLIntegerExpr) {
                        SQLIntegerExpr sqlIntegerExpr = (SQLIntegerExpr) arguments.get(0);
                        final Number number = sqlIntegerExpr.getNumber();
                        tableColumn.setColumnLength(null != number ? number.intValue() : 0);
                    }
                }

                // A comment that fails to render only logs a warning; the column is still added
                // with a null comment.
                String comment = null;
                try {
                    if (null != columnDefinitionComment) {
                        comment = columnDefinitionComment.toString();
                    }
                } catch (Exception e) {
                    logger.warn("解析sql语句字段:[{}],类型:[{}]备注失败", columnName.toUpperCase(), columnType.toUpperCase(), e);
                }
                // 默认值
                if(null != defaultExpr) {
                    // Stores the default expression as Druid prints it.
                    tableColumn.setDefaultValue(defaultExpr.toString());
                }
                // Names and types are upper-cased, matching how the Oracle reader stores them.
                tableColumn.setColumnName(columnName.toUpperCase());
                tableColumn.setColumnType(columnType.toUpperCase());
                tableColumn.setComment(comment);
                list.add(tableColumn);
            }

        }
        return list;
    }

    /**
     * Dispatches on Consts.dbType. For an unsupported type it logs and returns null, which
     * checkRequiredTableSchema then stores as that table's column list.
     */
    public List<TableColumn> getTableTableColumn(Connection connection, String tableName)
            throws SQLException, IOException {
        final DatabaseMetaData metaData = connection.getMetaData();

        if(Consts.dbType ==  DbType.MYSQL) {
            return getMysqlTableTableColumn(connection, tableName);
        } else if(Consts.dbType == DbType.ORACLE || Consts.dbType == DbType.ORACLE_12C) {
            return getOracleTableTableColumn(connection, tableName);
        } else if(Consts.dbType == DbType.DM) {
            return getDmTableTableColumn(connection, tableName);
        } else {
            logger.error("不支持的数据库类型");
            return null;
        }
    }

    /**
     * Reads DM columns from USER_TAB_COLUMNS in COLUMN_ID order, so the list keeps the table's
     * column order. Only name, type and length are filled in, with no comment or default. Unlike
     * the MySQL and Oracle readers, SQL errors are not caught here and reach the caller.
     */
    private List<TableColumn> getDmTableTableColumn(Connection connection, String tableName) throws SQLException, IOException {
        List<TableColumn> listTableColumn = new ArrayList<>();
        try (Statement statement = connection.createStatement()) {
            // 达梦数据库查询表字段的SQL语句
            String query = "SELECT COLUMN_NAME, DATA_TYPE, DATA_LENGTH FROM USER_TAB_COLUMNS " +
                    "WHERE TABLE_NAME = '" + tableName.toUpperCase() + "' ORDER BY COLUMN_ID";

            ResultSet rs = statement.executeQuery(query);
            while (rs.next()) {
                TableColumn column = new TableColumn();
                column.setColumnName(rs.getString("COLUMN_NAME"));
                column.setColumnType(rs.getString("DATA_TYPE"));
                column.setColumnLength(rs.getInt("DATA_LENGTH"));
                listTableColumn.add(column);
            }
        }
        return listTableColumn;
    }

    /**
     * show create table returns the table name in column 1 and its DDL in column 2, and that DDL
     * is parsed by parseSql. Any error is logged and an empty list returned, so the caller cannot
     * tell a failure from a table with no columns.
     */
    private List<TableColumn> getMysqlTableTableColumn(Connection connection, String tableName)
            throws SQLException, IOException {
        List<TableColumn> listTableColumn = new ArrayList<>();
        try (Statement statement = connection.createStatement()){
            ResultSet rs = statement.executeQuery("show create table " + tableName);
            if(null == rs) {
                return listTableColumn;
            }
            if(!rs.next()) {
                return listTableColumn;
            }
            String sql = rs.getString(2);
            return parseSql(sql);
        } catch (Exception e) {
            logger.error("getMysqlTableTableColumn异常：", e);
        }
        return listTableColumn;
    }

    /**
     * select from all_tab_columns a  where a.table_name  = 'COLUMN_PRIV';
     * @param connection
     * @param tableName
     * @return
     * @throws SQLException
     * @throws IOException
     */
    private List<TableColumn> getOracleTableTableColumn(Connection connection, String tableName)
            throws SQLException, IOException {
        // Joins all_tab_columns with all_col_comments on owner, table and column. The owner is
        // limited to the connection's user name, so a same-named table in another schema is not
        // mixed in. A table without comment rows would give no columns because of the inner join.
        // Errors are logged and the columns read so far are returned.
        List<TableColumn> listTableColumn = new ArrayList<>();
        ResultSet rs = null;
        try (Statement statement = connection.createStatement()){
            String sql = "SELECT a.owner AS ower, " +
                    "     a.TABLE_NAME as tableName, " +
                    "     a.column_name as columnName, " +
                    "     a.data_type as dataType, " +
                    "     a.data_length as dataLength, " +
                    "     b.comments as comments " +
                    "FROM all_tab_columns a,  " +
                    "  all_col_comments b " +
                    " WHERE a.table_name = b.table_name " +
                    "AND a.column_name  = b.column_name" +
                    " AND a.table_name   = '" + tableName.toUpperCase() + "' " +
                    "AND a.owner        = b.owner" +
                    " AND a.owner        = '" + connection.getMetaData().getUserName() + "'";

            rs = statement.executeQuery(sql);
            TableColumn tableColumn = null;
            while (rs.next()) {
                tableColumn = new TableColumn();
                String columnName = rs.getString("columnName");
                String columnType = rs.getString("dataType");
                // 获取字段长度
                int dataSize = rs.getInt("dataLength");
                String remarks = rs.getString("comments");
                tableColumn.setColumnName(columnName.toUpperCase());
                tableColumn.setColumnType(columnType.toUpperCase());
                tableColumn.setColumnLength(dataSize);
                tableColumn.setComment(remarks);
                listTableColumn.add(tableColumn);
            }

        } catch (Exception e) {
            logger.error("获取数据库表[{}]字段信息失败:", tableName, e);
        } finally {
            // The ResultSet is closed here explicitly; the Statement is closed by
            // try-with-resources.
            if(null != rs ) {
                rs.close();
            }
        }
        return listTableColumn;
    }

    /**
     * 在项目启动时就需要执行，1.判断模块相关数据表是否存在，不存在，则进行初始化。
     *                     2. 上报平台信息。
     *                     3. 检查版本更新。
     * @throws Exception
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // Startup always checks every TableEnum value, whatever subset run receives later.
        checkRequiredTableSchema(TableEnum.values());
        //上报平台信息
        xdjaBasicPullSmcsService.platformInfoToSmcs();
        basicSyncVersionUpdateService.checkUpdate();
    }
}
