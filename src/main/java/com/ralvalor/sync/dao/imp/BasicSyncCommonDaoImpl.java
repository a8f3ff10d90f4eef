/*
 * Runs SQL through the injected JdbcTemplate for the other DAOs and picks a row mapper from the
 * requested result class. It can also page a query. The paged selectList first counts rows by
 * wrapping the query in a subquery and fills the Page totals. It then rewrites the SQL with a
 * dialect-specific limit from buildPageSql. The dialect comes from the static Consts.dbType, which
 * afterPropertiesSet sets once from the connection metadata, so paging relies on that startup step
 * having run.
 */
package com.ralvalor.sync.dao.imp;

import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.bean.common.DbType;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.dao.BasicSyncCommonDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class BasicSyncCommonDaoImpl implements BasicSyncCommonDao,InitializingBean {
	
	private static Logger log = LoggerFactory.getLogger(BasicSyncCommonDaoImpl.class);
	
	@Autowired
	private JdbcTemplate jdbcTemplate;
	

	@Override
	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/**
	 * Arguments bind by position: args[0] goes to placeholder 1, and a null or empty array binds
	 * nothing. Returns JdbcTemplate's affected row count.
	 */
	@Override
	public int updateBySql(String sql, final Object[] args) {
		if(log.isDebugEnabled()) {
			log.debug("execute sql:【{}】,params:【{}】",sql,args);
		}
		return jdbcTemplate.update(sql, new PreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement preparedStatement) throws SQLException {
				if(args != null && args.length > 0) {
					for(int i=1;i<=args.length;i++) {
						preparedStatement.setObject(i, args[i-1]);
					}
				}
			}
		});
		
	}

	/**
	 * Returns true whenever batchUpdate returns; a failing batch surfaces as the exception
	 * JdbcTemplate throws, not as false.
	 */
	@Override
	public boolean batchUpdateBySql(String sql, List<Object[]> batchArgs) {
		if(log.isDebugEnabled()) {
			log.debug("execute update sql:【{}】,params:【{}】",sql,formatPrintBatchArgs(batchArgs));
		}
		jdbcTemplate.batchUpdate(sql, batchArgs);
		return true;
	}

	@Override
	public Object selectOne(String sql, Object[] args, Class requiredClassType) {
		List<?> list = selectList(sql, args, requiredClassType);
		// Keeps only the first row; an empty result gives null.
		return null!=list&&list.size()>0?list.get(0) : null;
	}

	/**
	 * The row mapper follows requiredClassType: any Map type gets one column-name map per row, and
	 * String, Number and the listed boxed and primitive numbers read the single column of each
	 * row. Every other class is filled as a bean from matching column names.
	 */
	@Override
	public List selectList(String sql, Object[] args, Class requiredClassType) {
		List<?> list = null;
		RowMapper<?> rowMapper = null;
		if(Map.class.isAssignableFrom(requiredClassType)) {
			rowMapper = new ColumnMapRowMapper();
		} else if(String.class.equals(requiredClassType) || Integer.class.equals(requiredClassType) || int.class.equals(requiredClassType)|| Long.class.equals(requiredClassType) || long.class.equals(requiredClassType) ||
				Double.class.equals(requiredClassType) || double.class.equals(requiredClassType) || Float.class.equals(requiredClassType) || float.class.equals(requiredClassType) ||
				Byte.class.equals(requiredClassType) || byte.class.equals(requiredClassType) || Short.class.equals(requiredClassType) || short.class.equals(requiredClassType) ||
				Number.class.equals(requiredClassType)) {

			rowMapper = new SingleColumnRowMapper(requiredClassType);
		} else {
			rowMapper = new BeanPropertyRowMapper(requiredClassType);
		}
		// A null argument array becomes empty so the query runs with no bound parameters.
		if(args == null) {
			args = new Object[] {};
		}
		
		if(log.isDebugEnabled()) {
			log.debug("execute select sql:【{}】,params:【{}】,page:【{}】",sql,args);
		}
		list = jdbcTemplate.query(sql, rowMapper, args);
		return list;
	}

	/**
	 * With a null page this is just the plain query. Otherwise the query must work as a derived
	 * table, because it is first counted with the same args, and total, recordsTotal and
	 * recordsFiltered all get that count.
	 */
	@Override
	public List selectList(String sql, Object[] args, Class requiredClassType, Page page) {
		/**简单处理下，将sql改成select count(*) from (原sql) tmp*/
		String selectCount = "select count(*) from ("+sql+") tmp";
		if(null!=selectCount && !selectCount.isEmpty() && null != page) {
			Long total = (Long)selectSingleColumn(selectCount, args, Long.class);
			page.setTotal(total);
			
			page.setRecordsTotal(total);
			page.setRecordsFiltered(total);
			
			// Compares rows covered so far with the total: page 2 of size 10 with 25 rows gives 20
			// < 25, true; page 3 gives 30 < 25, false.
			page.setHasMore(page.getPageNo()*page.getPageSize() < total ? true : false);
			sql = buildPageSql(sql,page);
		}
		List<?> list = selectList(sql, args, requiredClassType);
		if(null != page) {
			page.setRows(list);
			page.setData(list);
		}
		return list;
	}
	

	/**
	 * Runs the query and lets analysis return its first value, or a default when that value is
	 * null.
	 */
	public Object selectSingleColumn(String sql, Object[] args, Class<?> requiredClassType) {
		List<?> list =  selectList(sql, args, requiredClassType);
		return analysis(list,requiredClassType);
	}
	
	/**
	 * When the first value is null, a primitive target gets its zero (0 for byte, short and int,
	 * 0L, 0D, 0F, false for boolean) and char or any non-primitive type gets null.
	 */
	private Object analysis(List<?> list, Class<?> requiredClassType){
		if(null == list || list.get(0)== null){
            if(!requiredClassType.isPrimitive()){
                return null;
            }

            if(requiredClassType.isAssignableFrom(byte.class)){
                return 0;
            }else if(requiredClassType.isAssignableFrom(short.class)){
                return 0;
            }else if(requiredClassType.isAssignableFrom(int.class)){
                return 0;
            }else if(requiredClassType.isAssignableFrom(long.class)){
                return 0L;
            }else if(requiredClassType.isAssignableFrom(double.class)){
                return 0D;
            }else if(requiredClassType.isAssignableFrom(float.class)){
                return 0F;
            }else if(requiredClassType.isAssignableFrom(char.class)){
                return null;
            }else if(requiredClassType.isAssignableFrom(boolean.class)){
                return false;
            }

        }
		return Objects.isNull(list) ? null : list.get(0);
	}	
	
	/**
	 * Renders the batch for the debug log: rows {1,"a"} and {2,"b"} give "[[1,a],[2,b]]". Null or
	 * empty rows are left out, and a null or empty batch returns null.
	 */
	private String formatPrintBatchArgs(List<Object[]> batchArgs) {
		if(null != batchArgs && !batchArgs.isEmpty()) {
			StringBuffer buffer = new StringBuffer("[");
			for(int i=0;i<batchArgs.size();i++) {
				Object[] objects = batchArgs.get(i);
				if(null != objects && objects.length >= 1) {
					buffer.append("[");
					for(int j=0;j<objects.length;j++) {
						buffer.append(objects[j]);
						if(j != (objects.length-1)) {
							buffer.append(",");
						}
					}
					buffer.append("]");
					if(i != (batchArgs.size()-1)) {
						buffer.append(",");
					}
				}
			}
			buffer.append("]");
			return buffer.toString();
		}
		return null;
	}
	
	private String buildPageSql(String sql, Page page) {
		//判断当前数据库类型
		int currPage = page.getPageNo();
		int pageSize = page.getPageSize();
		StringBuffer pageSelect = new StringBuffer();
		if(DbType.MYSQL == Consts.dbType||DbType.DM == Consts.dbType) {
			// The limit follows the query itself: MariaDB drops the ORDER BY of a derived table.
			pageSelect.append(sql);
			//index从0开始
			String limit = currPage<=1?" limit 0, "+pageSize:" limit "+(currPage-1)*pageSize+", "+pageSize;
			pageSelect.append(limit);
			sql = pageSelect.toString();
			
		} else if(DbType.ORACLE == Consts.dbType) {

			// The inner query numbers rows up to pageNo*pageSize and the outer keeps rn above the
			// earlier pages, so page 3 of size 10 keeps rn 21 to 30.
			pageSelect.append("SELECT * FROM (")
					.append("SELECT rownum rn, a.* FROM (")
					.append(sql)
					.append(") a WHERE rownum <= ")
					.append((currPage) * pageSize)
					.append(" ) WHERE rn > ")
					.append((currPage-1) * pageSize);
			
		} else {
			// Any other database type logs its code and description, and paging then fails with an
			// exception.
			log.info("暂不支持的数据库类型:{}, {}",Consts.dbType.getDb(),Consts.dbType.getDesc());
			throw new RuntimeException("暂不支持的数据库类型");
		}
		return pageSelect.toString();
	}

	/**
	 * Spring calls this after injection. It opens one connection, lowercases the product name and
	 * maps it through DbType.getDbType. If reading metadata throws SQLException, the error is
	 * logged and MYSQL is kept.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		
		DbType dbType = DbType.MYSQL;
		try(Connection connection = getJdbcTemplate().getDataSource().getConnection()) {
			String databaseType = connection.getMetaData().getDatabaseProductName().toLowerCase();
			dbType = DbType.getDbType(databaseType);
			
		} catch (SQLException e) {
			log.error("获取数据类型失败:", e);
		}
		// The value is static, so buildPageSql in every instance reads this one setting.
		Consts.dbType = dbType;
	}

}
