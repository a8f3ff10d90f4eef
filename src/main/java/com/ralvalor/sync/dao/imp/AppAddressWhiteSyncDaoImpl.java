/*
 * Stores and queries address whitelist rows in t_sync_app_address_white, passing SQL strings and
 * positional arguments to BasicSyncCommonDao. Writes are an insert, a full-row update and a
 * status-only update, each keyed by the bean's id. Reads are a filtered and paged list, the
 * largest update_time, and a lookup by id. saveOrUpdateAppAddressWhiteBean combines the id lookup
 * with either the insert or the full update.
 */
package com.ralvalor.sync.dao.imp;

import com.ralvalor.sync.bean.AppAddressWhiteBean;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.dao.AppAddressWhiteSyncDao;
import com.ralvalor.sync.dao.BasicSyncCommonDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 地址白名单操作
 */
@Component
public class AppAddressWhiteSyncDaoImpl implements AppAddressWhiteSyncDao {

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Override
    public void saveAppAddressWhite(AppAddressWhiteBean appAddressWhiteBean) {
        String sql = "INSERT INTO t_sync_app_address_white "
                + " (   id,   url,   url_type,   proxy_type,   url_num,   update_time,   status) "
                + "VALUES"
                + " (   ?,   ?,   ?,   ?,   ?,   ?,   ?)";

        // Values follow the INSERT column order, and the id is supplied by the caller.
        Object[] args = new Object[]{appAddressWhiteBean.getId(), appAddressWhiteBean.getUrl(),
                appAddressWhiteBean.getUrlType(), appAddressWhiteBean.getProxyType(),
                appAddressWhiteBean.getUrlNum(), appAddressWhiteBean.getUpdateTime(),
                appAddressWhiteBean.getStatus()};
        basicSyncCommonDao.updateBySql(sql, args);
    }

    @Override
    public void updateAppAddressWhiteStatus(AppAddressWhiteBean appAddressWhiteBean) {
        String sql = "UPDATE t_sync_app_address_white SET status = ?, update_time = ?  WHERE id = ? ";
        Object[] args = new Object[]{appAddressWhiteBean.getStatus(), appAddressWhiteBean.getUpdateTime(), appAddressWhiteBean.getId()};
        basicSyncCommonDao.updateBySql(sql, args);
    }

    @Override
    public void updateAppAddressWhite(AppAddressWhiteBean appAddressWhiteBean) {
        String sql = "UPDATE t_sync_app_address_white "
                + "SET "
                + "   url = ?, "
                + "  url_type = ?, "
                + "   proxy_type = ?, "
                + "   url_num = ?, "
                + "   update_time = ?, "
                + "   status = ? "
                + " WHERE id = ? ";

        // The id comes last because it binds to the WHERE placeholder after the six SET columns.
        // Every column is overwritten, so a null field on the bean stores null.
        Object[] args = new Object[]{appAddressWhiteBean.getUrl(), appAddressWhiteBean.getUrlType(),
                appAddressWhiteBean.getProxyType(), appAddressWhiteBean.getUrlNum(),
                appAddressWhiteBean.getUpdateTime(), appAddressWhiteBean.getStatus(), appAddressWhiteBean.getId()};

        basicSyncCommonDao.updateBySql(sql, args);
    }

    @Override
    public List<AppAddressWhiteBean> queryAppAddressWhiteList(Long updateTime, Integer status,
                                                              String proxyType, String url, Page page) {
        // "WHERE 1 = 1" lets each optional filter below be appended as " AND ..." without checking
        // whether it is the first.
        String sql = "SELECT * FROM t_sync_app_address_white WHERE 1 = 1 ";
        List<Object> args = new ArrayList<>();

        if(null != updateTime){
            // Strictly greater, so a row whose update_time equals the given value is left out.
            sql += " AND update_time > ? ";
            args.add(updateTime);
        }

        if(null != status){
            sql += " AND status = ? ";
            args.add(status);
        }

        if(!StringUtils.isEmpty(proxyType)){
            sql += " AND proxy_type = ? ";
            args.add(proxyType);
        }

        if(!StringUtils.isEmpty(url)){
            sql += " AND url LIKE ? ";
            // Wrapping the text in % gives a substring match: url "api" binds "%api%". Any % or _
            // the caller passes also acts as a wildcard.
            args.add("%" + url + "%");
        }

        sql += " ORDER BY update_time DESC ";

        // Results come newest update_time first, and the page argument is passed to the common DAO
        // together with them.
        return basicSyncCommonDao.selectList(sql, args.toArray(new Object[0]), AppAddressWhiteBean.class, page);
    }

    @Override
    public Long queryAppAddressWhiteLastUpdateTime() {
        String sql = "SELECT max(update_time) FROM t_sync_app_address_white ";

        // The query has no placeholders, so it gets no arguments; on an empty table MAX yields SQL
        // NULL.
        return basicSyncCommonDao.selectOne(sql, null, Long.class);
    }

    @Override
    public AppAddressWhiteBean queryAppAddressWhiteBeanById(String id) {
        String sql = "SELECT * FROM t_sync_app_address_white WHERE id = ? ";

        List<Object> args = new ArrayList<>();
        args.add(id);

        List<AppAddressWhiteBean> list = basicSyncCommonDao.selectList(sql, args.toArray(new Object[0]), AppAddressWhiteBean.class);

        // Returns null when no row has this id, otherwise the first row.
        return CollectionUtils.isEmpty(list)? null : list.get(0);
    }

    @Override
    public void saveOrUpdateAppAddressWhiteBean(AppAddressWhiteBean appAddressWhiteBean) {
        // Picks insert or update by whether a row with the bean's id already exists; the read and
        // the write are two separate calls.
        AppAddressWhiteBean storedAppAddressWhiteBean = queryAppAddressWhiteBeanById(appAddressWhiteBean.getId());
        if(null == storedAppAddressWhiteBean){
            saveAppAddressWhite(appAddressWhiteBean);
        } else {
            updateAppAddressWhite(appAddressWhiteBean);
        }
    }
}
