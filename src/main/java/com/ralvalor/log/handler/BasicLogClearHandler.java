/*
 * Removes old log data in two ways, driven by Environment properties and the system code from
 * BasicSystemInitUtil. deleteLog deletes rows older than log.save.day days in each configured
 * table, and clearLogField blanks chosen columns on rows older than log.tableField.save.day days.
 * Both compare a per-table time column against an epoch-millisecond cutoff and run each statement
 * through executeSql, which logs and swallows failures.
 */
package com.ralvalor.log.handler;

import com.ralvalor.common.BasicSystemInitUtil;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.bean.common.DbType;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.smcs.enums.SmcsSystemEnum;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class BasicLogClearHandler {
	private static final Logger logger = LoggerFactory.getLogger(BasicLogClearHandler.class);

	@Autowired
	private Environment environment;

	@Autowired
	private BasicSyncCommonDao basicSyncCommonDao;

	@Autowired
	private BasicSystemInitUtil basicSystemInitUtil;
	//mysql超过5000条时分批删除
	private static int maxDeleteNum = 5000;
	//每批删除1000条
	private static int batchDeleteNum = 1000;

	/**
	 * 删除日志表记录
	 */
	public void deleteLog () {
		// Defaults to 7 days; a non-numeric value makes Integer.parseInt throw inside the loop
		// below.
		String logSaveDay = environment.getProperty("log.save.day", "7");
		if (StringUtils.isEmpty(logSaveDay)) {
			return;
		}
		String applicationName = basicSystemInitUtil.getSystemCode();
		String deleteLogTable = environment.getProperty("log.delete.table", Consts.getLogTable(applicationName));
		if (StringUtils.isEmpty(deleteLogTable)) {
			return;
		}
		// Table names are comma-separated, so "a,b" gives two passes, each with its own count and
		// delete.
		String[] tableNames = deleteLogTable.split(",");
		String sql = "";
		Object count =null;
		String where = "";
		int total = 0;
		for (String tableName:tableNames) {
			where = buildWhereSql(applicationName, tableName,Integer.parseInt(logSaveDay));
			sql = "SELECT COUNT(*) FROM " + tableName;
			if (!StringUtils.isEmpty(where)) {
				sql += where;
			}
			count = basicSyncCommonDao.selectOne(sql,null,Integer.class);
			if (null!= count) {
				total = (int)count;
				if (total < 1) {
					continue;
				}
				// Batching applies only on MySQL and only above 5000 rows; other databases, or
				// 5000 rows or fewer, get one DELETE without a limit.
				if( total > maxDeleteNum && DbType.MYSQL == Consts.dbType ){
					where += " LIMIT " + batchDeleteNum;
					sql = "DELETE FROM " + tableName + where;
					// Ceiling division: 12001 rows gives (12001 + 999) / 1000 = 13 runs of the
					// same LIMIT 1000 statement, each deleting at most 1000 matching rows.
					int totalPage = (total + batchDeleteNum - 1)/batchDeleteNum;
					for (int i = 0; i < totalPage; i++) {
						executeSql(sql);
					}
				}else{
					sql = "DELETE FROM " + tableName + where;
					executeSql(sql);
				}
			}

		}
	}

	/**
	 * Returns the affected row count, or 0 after logging any exception, so one failing statement
	 * does not stop the table loops in deleteLog or clearLogField.
	 */
	@Transactional(rollbackFor = Exception.class)
	public int executeSql(String sql){
		try{
			if (logger.isDebugEnabled()) {
				logger.debug("执行清除日志表记录sql:【{}】", sql);
			}
			return basicSyncCommonDao.updateBySql(sql,null);
		}catch (Exception e){
			logger.error("执行清除日志表记录sql:【{}】失败：",sql,e);
			return 0;
		}
	}

	/**
	 * 将多少天前的特定日志字段信息清除
	 */
	public void clearLogField() {
		String logSaveDay = environment.getProperty("log.tableField.save.day", "7");
		if (StringUtils.isEmpty(logSaveDay)) {
			return;
		}
		String applicationName = basicSystemInitUtil.getSystemCode();
		// The format is "table:field1,field2;table2:field3". The default is built below in the
		// same form, and its trailing ";" yields no empty entry after split.
		String clearLogField = environment.getProperty("log.tableField.clear.field", "");
		if(StringUtils.isEmpty(clearLogField)){
			//未配置则使用当前服务所有日志表的默认字段
		    String logTable = Consts.getLogTable(applicationName);
		    if(StringUtils.isEmpty(logTable)){
		    	return;
			}
			String[] tableNames = logTable.split(",");
			for(String tableName:tableNames){
				String logTableField = Consts.getLogTableField(tableName);
				if(!StringUtils.isEmpty(logTableField)){
					clearLogField += tableName+":"+logTableField+";";
				}
			}
		}
		if(StringUtils.isEmpty(clearLogField)){
			return;
		}
		//早于此时间的字段将会被清除
		long timeInMillis = getTimeInMillis(Integer.parseInt(logSaveDay));
		String[] aryTableField = clearLogField.split(";");
		if (null == aryTableField ||  aryTableField.length<=0) {
			return;
		}
		for (String tableField:aryTableField) {
			String[] split = tableField.split(":");
			String tableName = split[0];
			String fields = split[1];
			if(StringUtils.isEmpty(tableName) || StringUtils.isEmpty(fields)){
				continue;
			}
			//查询指定字段不为空的记录的最小时间
			String sql = "SELECT MIN("+getTimeField(applicationName, tableName)+")  FROM " + tableName +
					" WHERE ";
			String[] aryField = fields.split(",");
			for (int i = 0; i < aryField.length; i++) {
				String fieldName = aryField[i];
				sql += fieldName + " IS NOT NULL ";
				if (i != aryField.length-1) {
					sql += " OR ";
				}
			}
			Long minTime = basicSyncCommonDao.selectOne(sql,null,Long.class);
			// Nothing to clear when no row with any listed field set is older than the cutoff.
			if(null == minTime || minTime >= timeInMillis){
				continue;
			}

			//清空指定字段
			sql = "UPDATE " + tableName +
			" SET " ;
			for (String fieldName:aryField) {
				sql += fieldName + " = '',";
			}
			// Drops the trailing comma left by the loop, so "SET a = '',b = ''," becomes "SET a =
			// '',b = ''".
			sql = sql.substring(0,sql.length()-1);
			sql += " WHERE " + getTimeField(applicationName, tableName) + " < " + timeInMillis;
			if (logger.isDebugEnabled()) {
				logger.debug("{}删除日志表字段sql:【{}】",applicationName,sql);
			}
			executeSql(sql);

		}

	}

	/**
	 * Produces " WHERE <time field> <= <cutoff millis>" with a leading space, so it can be
	 * appended straight after the table name.
	 */
	private String buildWhereSql(String applicationName,
			String tableName, int logSaveDay){
		long timeInMillis = getTimeInMillis(logSaveDay);
		String timeField = getTimeField(applicationName, tableName);
		return " WHERE " + timeField + " <= " + timeInMillis ;
	}

	/**
	 * Subtracts whole calendar days from now in the JVM default time zone and returns epoch
	 * milliseconds, so 7 gives the current moment seven days back, not midnight.
	 */
	private long getTimeInMillis(int saveLogDay) {
		Calendar today = new GregorianCalendar(TimeZone.getDefault());
		today.setTimeInMillis(System.currentTimeMillis());
		today.add(Calendar.DATE, -saveLogDay);
		return today.getTimeInMillis();
	}
	/**
	 * Picks TIME only for the four t_uaa_*_log tables, and only when the system code matches one
	 * of the three UAA codes, ignoring case; all other cases use CREATE_TIME, padded with spaces
	 * for concatenation.
	 */
	private String getTimeField(String applicationName, String tableName) {
		String time = " CREATE_TIME ";
		if ((applicationName.equalsIgnoreCase(SmcsSystemEnum.UAA.getCode())
				|| applicationName.equalsIgnoreCase(SmcsSystemEnum.UAAS_API.getCode())
				|| applicationName.equalsIgnoreCase(SmcsSystemEnum.UAAP_WEB.getCode()))
				&& ("t_uaa_user_log".equals(tableName) || "t_uaa_server_app_log".equals(tableName)
				|| "t_uaa_device_log".equals(tableName) || "t_uaa_client_app_log".equals(tableName))) {
			time = " TIME ";
		}
		return time;
	}
}
