/*
 * Reads and writes rows of t_sync_app_address, building each SQL string with ? placeholders plus a
 * matching argument array and handing both to the injected BasicSyncCommonDao. Lookups filter by
 * app id, with an optional or required region code, status and url type, or match a proxy URL or
 * port. Single-row lookups return the first row or null. Writes batch-insert beans, delete by app
 * id or by row id, and update status and update_time by id.
 */
package com.ralvalor.sync.dao.imp;

import com.ralvalor.sync.bean.AppAddressBean;
import com.ralvalor.sync.dao.AppAddressSyncDao;
import com.ralvalor.sync.dao.BasicSyncCommonDao;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class AppAddressSyncDaoImpl implements AppAddressSyncDao {

    /**
     * Executor for every statement in this class; the class holds no other state.
     */
    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Override
    public void deleteAppAddressByAppId(String appId) {
        // Passing null for the region code makes the two-argument overload drop its region filter,
        // so every address row of the app is deleted.
        deleteAppAddressByAppId(appId, null);
    }

    @Override
    public void deleteAppAddressByAppId(String appId, String appRegionalismCode) {

        String sql = "delete from t_sync_app_address where app_id = ? ";
        Object[] args = new Object[]{appId};
        // Spring's isEmpty is true for both null and "", and either one deletes the rows for all
        // regions. The argument array is rebuilt so the count and order of values match the
        // placeholders.
        if (!StringUtils.isEmpty(appRegionalismCode)) {
            sql += " and app_regionalism_code = ? ";
            args = new Object[]{appId, appRegionalismCode};
        }
        basicSyncCommonDao.updateBySql(sql, args);
    }

    @Override
    public List<AppAddressBean> getAppAddressByAppId(String appId) {
        return getAppAddressByAppId(appId, null);
    }

    @Override
    public List<AppAddressBean> getAppAddressByAppId(String appId, String appRegionalismCode) {

        String sql = "select * from t_sync_app_address where app_id = ? ";
        Object[] args = new Object[]{appId};
        // Same optional region filter as the delete: with a code the query binds [appId, code],
        // and without one it binds only [appId].
        if (!StringUtils.isEmpty(appRegionalismCode)) {
            sql += " and app_regionalism_code = ? ";
            args = new Object[]{appId, appRegionalismCode};
        }

        return basicSyncCommonDao.selectList(sql, args, AppAddressBean.class);
    }

    @Override
    public List<AppAddressBean> getAppAddressByAppId(String appId, String appRegionalismCode, Integer status) {
        // Unlike the two-argument form, region and status are always bound, so a null argument is
        // bound as a value instead of removing the condition.
        String sql = "select * from t_sync_app_address where app_id = ? ";
        sql += " and app_regionalism_code = ? ";
        sql += " and status = ? ";
        Object[] args = new Object[]{appId, appRegionalismCode, status};
        return basicSyncCommonDao.selectList(sql, args, AppAddressBean.class);
    }

    @Override
    public AppAddressBean getAppAddressMainByAppId(String appId, String appRegionalismCode) {

        String sql = "select * from t_sync_app_address where app_id = ? ";
        sql += " and app_regionalism_code = ? ";
        sql += " and status = ? ";
        sql += " and app_url_type = ? ";

        // Only rows with status AppAddressBean.status_grant_1 and app_url_type 1 qualify; the four
        // values follow the four placeholders in order.
        Object[] args = new Object[]{appId, appRegionalismCode, AppAddressBean.status_grant_1, 1};

        List<AppAddressBean> list = basicSyncCommonDao.selectList(sql, args, AppAddressBean.class);

        // There is no ORDER BY, so when several rows match, the database decides which one comes
        // first; returns null when nothing matches.
        return !CollectionUtils.isEmpty(list) ? list.get(0) : null;
    }

    @Override
    public void saveSyncAppAddress(AppAddressBean appAddressBean) {
        // Wraps the single bean in a one-element list so single and batch saves share one insert
        // path.
        saveSyncAppAddress(Arrays.asList(appAddressBean));
    }

    @Override
    public void saveSyncAppAddress(List<AppAddressBean> listAppAddressBean) {
        //保存sql
        String sql = "INSERT INTO t_sync_app_address "
                + "(id, app_id, app_regionalism_code, network_area_code, app_url, "
                + "app_proxy_url, update_time, app_url_type, app_url_num, app_proxy_port, status) "
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

        //添加条数据
        List<Object[]> batchArgs = new ArrayList<>();
        for (AppAddressBean appAddressBean : listAppAddressBean) {
            // Values follow the INSERT column order, and the id comes from the bean rather than
            // being generated here; one array is built per bean, in list order.
            Object[] args = new Object[]{appAddressBean.getId(), appAddressBean.getAppId(), appAddressBean.getAppRegionalismCode(),
                    appAddressBean.getNetworkAreaCode(), appAddressBean.getAppUrl(), appAddressBean.getAppProxyUrl(),
                    appAddressBean.getUpdateTime(), appAddressBean.getAppUrlType(), appAddressBean.getAppUrlNum(), appAddressBean.getAppProxyPort(), appAddressBean.getStatus()};
            batchArgs.add(args);
        }

        // All rows go to a single batch call; an empty list gives an empty batch.
        basicSyncCommonDao.batchUpdateBySql(sql, batchArgs);
    }

    /**
     * 删除地址
     *
     * @param listAppAddressBean 地址列表
     */
    @Override
    public void deleteSyncAppAddress(List<AppAddressBean> listAppAddressBean) {
        //删除sql
        String sql = "DELETE FROM t_sync_app_address WHERE id = ? ";

        //添加条数据
        List<Object[]> batchArgs = new ArrayList<>();
        for (AppAddressBean appAddressBean : listAppAddressBean) {
            // Rows are removed by id alone, whatever their app or region.
            Object[] args = new Object[]{appAddressBean.getId()};

            batchArgs.add(args);
        }

        basicSyncCommonDao.batchUpdateBySql(sql, batchArgs);
    }

    @Override
    public List<AppAddressBean> getAppAddressByAppUrl(String appUrl) {

        // Stays null when the text is not a parseable URL, because the exception is swallowed and
        // the lookup then matches on URL text only.
        Integer port = null;

        try {
            URL url = new URL(appUrl);
            // URL.getPort returns the explicit port, or -1 when the URL names none.
            port = url.getPort();
        } catch (Exception e) {

        }

        List<Object> values = new ArrayList<>();
        String sql = "select * from t_sync_app_address where app_proxy_url = ? ";
        values.add(appUrl);

        //兼容末尾是/的场景
        if (appUrl.endsWith("/")) {
            sql += " OR app_proxy_url = ? ";
            values.add(appUrl.substring(0, appUrl.length() - 1));
        }

        if (null != port && 0 != port) {
            sql += " OR app_proxy_port = ? ";
            values.add(port);
        }

        return basicSyncCommonDao.selectList(sql, values.toArray(), AppAddressBean.class);
    }

    @Override
    public void updateAppAddressStatusById(AppAddressBean appAddressBean) {

        String sql = "UPDATE t_sync_app_address SET status = ?, update_time = ?  WHERE id = ? ";

        // Order matches the placeholders: status, update_time, then the id in the WHERE clause.
        Object[] args = new Object[]{appAddressBean.getStatus(), appAddressBean.getUpdateTime(), appAddressBean.getId()};

        basicSyncCommonDao.updateBySql(sql, args);
    }

    @Override
    public AppAddressBean getAppAddress(String appId, String appRegionalismCode, String appUrl, String appProxyUrl) {

        String sql = "select * from t_sync_app_address where app_id = ? ";
        sql += " and app_regionalism_code = ? ";

        sql += " and app_url = ?";
        sql += " and app_proxy_url = ? ";

        // All four values must match exactly; returns the first matching row or null.
        Object[] args = new Object[]{appId, appRegionalismCode, appUrl, appProxyUrl};

        List<AppAddressBean> list = basicSyncCommonDao.selectList(sql, args, AppAddressBean.class);

        return !CollectionUtils.isEmpty(list) ? list.get(0) : null;
    }
}
