/*
 * Shared SQL access over Spring's JdbcTemplate: positional-argument updates, batch updates, and
 * typed single-row, list and paged queries.
 */
package com.ralvalor.sync.dao;

import com.ralvalor.sync.bean.common.Page;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 同步公共数据访问
 */
public interface BasicSyncCommonDao {

    /**
     * Exposes the underlying template for work the typed methods here do not cover.
     */
    JdbcTemplate getJdbcTemplate();

    int updateBySql(String sql, Object[] args);

    /**
     * Each Object[] in batchArgs is one set of arguments for the same SQL.
     */
    boolean batchUpdateBySql(String sql, List<Object[]> batchArgs);

    /**
     * 查询第一行，无结果时为null；Map类型按列映射，基本类型及其包装类型取第一列，其他按属性映射
     */
    <T> T selectOne(String sql, Object[] args, Class<? super T> requiredClassType);

    <T> List<T> selectList(String sql, Object[] args, Class<? super T> requiredClassType);

    /**
     * 分页查询，总数及当前页数据写入page
     */
    <T> List<T> selectList(String sql, Object[] args, Class<? super T> requiredClassType, Page page);
}
