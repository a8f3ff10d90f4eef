package com.ralvalor.sync.dao;

import java.util.List;

/**
 * 通用dao方法 包含单个跟批量
 */
public interface CommonDao {

    /**
     * 更新
     * @param sql 原生sql
     * @param args 参数
     * @return int
     */
    int updateBySql(String sql,Object[] args);

    /**
     * 批量更新
     * @param sql sql
     * @param batchArgs 参数
     * @return boolean
     */
    boolean batchUpdateBySql(String sql, List<Object[]> batchArgs);



    /**
     * 查询
     *
     * @param sql 原生sql
     * @param args 参数
     * @param requiredClassType 返回到class类型
     * @return object
     */
    Object selectOne(String sql,Object[] args, Class<?> requiredClassType);

    /**
     * 批量查询
     *
     * @param sql 原生sql
     * @param args 参数
     * @param requiredClassType 返回到class类型
     * @return list
     */
    List<?> selectList(String sql,Object[] args, Class<?> requiredClassType);

}
