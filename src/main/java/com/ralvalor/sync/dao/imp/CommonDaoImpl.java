/*
 * Runs native SQL with positional parameters through a JdbcTemplate that is built from the
 * injected DataSource once injection has finished. Updates bind each argument by index. Batch
 * updates hand the argument list to JdbcTemplate and report true once it returns without throwing.
 * Queries choose a row mapper from the requested class, and selectOne returns the first row of
 * selectList or null. SQL and parameters are logged only when debug logging is enabled.
 */
package com.ralvalor.sync.dao.imp;

import com.ralvalor.sync.dao.CommonDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CommonDaoImpl implements CommonDao {

    private static Logger log = LoggerFactory.getLogger(CommonDaoImpl.class);

    @Autowired
    private DataSource dataSource;

    private JdbcTemplate jdbcTemplate;

    /**
     * 注入dataSource后再创建JdbcTemplate
     */
    @PostConstruct
    private void initJdbcTemplate() {
        // Field injection happens after construction, so dataSource is only set by this point;
        // jdbcTemplate stays null until this method runs.
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public int updateBySql(String sql, Object[] args) {
        if(log.isDebugEnabled()){
            log.debug("execute sql:【{}】,params:【{}】",sql,args);
        }
        return jdbcTemplate.update(sql, new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement preparedStatement) throws SQLException {
                // Null or empty args binds no parameters at all.
                if (args != null && args.length > 0) {
                    // JDBC parameter indexes start at 1, so index i takes args[i - 1]; for
                    // example, args {"a", 5} sets parameter 1 to "a" and parameter 2 to 5.
                    for (int i = 1; i <= args.length; i++) {
                        preparedStatement.setObject(i, args[i - 1]);
                    }
                }
            }
        });
    }

    @Override
    public boolean batchUpdateBySql(String sql, List<Object[]> batchArgs){
        if(log.isDebugEnabled()){
            log.debug("execute update sql:【{}】,params:【{}】",sql,formatPrintBatchArgs(batchArgs));
        }

        // Per-row update counts are discarded, so the true below only means no exception was
        // thrown.
        jdbcTemplate.batchUpdate(sql,batchArgs);

        return true;
    }

    @Override
    public Object selectOne(String sql, Object[] args, Class<?> requiredClassType) {
        // The full result is read and any rows after the first are ignored.
        List<?> list = selectList(sql, args, requiredClassType);
        return null != list && !list.isEmpty()? list.get(0):null;
    }

    @Override
    public List<?> selectList(String sql, Object[] args, Class<?> requiredClassType) {

        List<?> list = null;
        RowMapper<?> rowMapper = null;

        // Map or any subtype maps each row to a map of column name to value; the listed simple
        // types read one column per row, and any other class is filled as a bean from matching
        // column names.
        if(Map.class.isAssignableFrom(requiredClassType)){
            rowMapper = new ColumnMapRowMapper();
        }else if(String.class.equals(requiredClassType)
                ||Integer.class.equals(requiredClassType)||int.class.equals(requiredClassType)
                ||Long.class.equals(requiredClassType)||long.class.equals(requiredClassType)
                ||Double.class.equals(requiredClassType)||double.class.equals(requiredClassType)
                ||Float.class.equals(requiredClassType)||float.class.equals(requiredClassType)
                ||Byte.class.equals(requiredClassType)||byte.class.equals(requiredClassType)
                ||Short.class.equals(requiredClassType)||short.class.equals(requiredClassType)
                ||Number.class.equals(requiredClassType)){
            rowMapper = new SingleColumnRowMapper(requiredClassType);
        }else {
            rowMapper = new BeanPropertyRowMapper(requiredClassType);
        }

        if (args == null) {
            // The query is called with the args array as its parameters, so a null array is
            // replaced with an empty one.
            args = new Object[0];
        }

        if(log.isDebugEnabled()){
            log.debug("execute select sql:【{}】,params:【{}】,page:【{}】",sql,args);
        }
        list = jdbcTemplate.query(sql,rowMapper,args);

        return list;
    }

    private String formatPrintBatchArgs(List<Object[]> batchArgs){
        // Null or empty input logs as null, and null or empty rows are left out; for example, rows
        // {1, "a"} and {2} format as [[1,a],[2]].
        if(null == batchArgs || batchArgs.isEmpty()){
            return null;
        }

        StringBuffer buffer = new StringBuffer("[");
        for(int i = 0; i < batchArgs.size(); i++){
            Object[] objects = batchArgs.get(i);
            if(null == objects || objects.length < 1){ continue; }
            buffer.append("[");
            for(int j = 0; j < objects.length; j++){
                buffer.append(objects[j]);
                if(j != (objects.length - 1)){ buffer.append(","); }
            }
            buffer.append("]");
            if(i != (batchArgs.size() - 1)){ buffer.append(","); }
        }
        buffer.append("]");
        return buffer.toString();
    }
}
