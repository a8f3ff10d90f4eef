/*
 * Reads and writes t_sync_person_app rows. Each row links a person to an app and carries a status,
 * regionalism codes for both sides, and create and last-update times. Every method builds
 * parameterised SQL and passes it with its arguments to the injected basicSyncCommonDao, which
 * runs it and maps the result to SyncPersonApp, Long or String. The single-item save and
 * status-update methods wrap the item in a one-element list and reuse the batch versions. Where a
 * filter is optional, the clause and its argument are appended together, so placeholders and
 * arguments stay in the same order.
 */
package com.ralvalor.sync.dao.imp;

import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.PersonAppSyncDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class PersonAppSyncDaoImpl implements PersonAppSyncDao{
    private static final Logger logger = LoggerFactory.getLogger(PersonAppSyncDaoImpl.class);
    /**
     * Runs every statement in this class; it is field-injected, so the class only works when
     * Spring creates it.
     */
    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    /**
     * Builds one argument array per item in the order of the nine columns and sends them all as
     * one batch. Status and both timestamps are written as the bean holds them; nothing is
     * defaulted here.
     */
    @Override
    public void savePersonApp(List<SyncPersonApp> listPersonApp) {
        String sql = "INSERT INTO t_sync_person_app (PERSON_APP_ID, APP_ID, APP_REGIONALISM_CODE, APP_NETWORK_CODE, " +
                "PERSON_ID, PERSON_REGIONALISM_CODE, CREATE_TIME, LAST_UPDATE_TIME, status) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?, ?,?)";
        List<Object[]> batchArgs = new ArrayList<Object[]>();
        for(SyncPersonApp personApp : listPersonApp){
            Object[] args = new Object[]{personApp.getPersonAppId(), personApp.getAppId(), personApp.getAppRegionalismCode(),
                    personApp.getAppNetworkCode(), personApp.getPersonId(), personApp.getPersonRegionalismCode(), personApp.getCreateTime(),
                    personApp.getLastUpdateTime(),personApp.getStatus()};
            batchArgs.add(args);
        }
        basicSyncCommonDao.batchUpdateBySql(sql,batchArgs);
    }

    /**
     * Wraps the item in a one-element list, so inserting one row takes the same batch path as
     * inserting many.
     */
    @Override
    public void savePersonApp(SyncPersonApp personApp) {
        this.savePersonApp(Arrays.asList(personApp));

    }
    /**
     * Delegates to the list version, so the row is matched by the app id, person id and both
     * regionalism codes, not by PERSON_APP_ID.
     */
    @Override
    public void updatePersonAppStatus(SyncPersonApp syncPersonApp) {
        this.updatePersonAppStatus(Arrays.asList(syncPersonApp));
    }

    /**
     * Unlike updatePersonAppStatus, this targets one row by its primary id; the array order
     * status, time, id mirrors the three placeholders.
     */
    @Override
    public void updatePersonAppStatusById(SyncPersonApp syncPersonApp) {
        String sql = "UPDATE t_sync_person_app SET status = ?, LAST_UPDATE_TIME = ? where PERSON_APP_ID = ? ";
        basicSyncCommonDao.updateBySql(sql,new Object[]{syncPersonApp.getStatus(), syncPersonApp.getLastUpdateTime(),syncPersonApp.getPersonAppId()});
    }


    /**
     * Matches rows by the four-part key of app id, app regionalism code, person id and person
     * regionalism code. One item can therefore update several rows or none. Each item adds one
     * six-value array in placeholder order.
     */
    @Override
    public void updatePersonAppStatus(List<SyncPersonApp> listPersonApp) {
        String sql = "UPDATE t_sync_person_app SET status = ?, LAST_UPDATE_TIME = ? where app_id = ? " +
                " and app_regionalism_Code = ? " +
                " and person_id = ? " +
                " and person_regionalism_Code = ? ";
        List<Object[]> batchArgs = new ArrayList<Object[]>();
        for(SyncPersonApp syncPersonApp : listPersonApp){
            Object[] args = new Object[]{syncPersonApp.getStatus(), syncPersonApp.getLastUpdateTime(), syncPersonApp.getAppId(),
                    syncPersonApp.getAppRegionalismCode(), syncPersonApp.getPersonId(), syncPersonApp.getPersonRegionalismCode()};
            batchArgs.add(args);
        }
        basicSyncCommonDao.batchUpdateBySql(sql,batchArgs);
    }
    /**
     * Removes every person link of one app within one region.
     */
    @Override
    public void deletePersonAppByAppId(String appId, String appRegionalismCode) {
        String sql = "DELETE FROM t_sync_person_app  where app_id = ? " +
                " and app_regionalism_Code = ? ";
        basicSyncCommonDao.updateBySql(sql,new Object[]{appId,appRegionalismCode});
    }

    @Override
    public Long queryPersonAppCountByAppId(String appId, String appRegionalismCode) {
        String sql = "SELECT count(1) FROM t_sync_person_app WHERE app_id = ? " +
                " AND app_regionalism_Code = ? ";
        List<Object> args = new ArrayList<Object>();
        args.add(appId);
        args.add(appRegionalismCode);

        return basicSyncCommonDao.selectOne(sql,args.toArray(),Long.class);
    }

    /**
     * A null status drops the status filter and gives the same count as the two-argument version.
     * Otherwise the SQL and the array both gain a third item, e.g. status 1 gives {appId, region,
     * 1}.
     */
    @Override
    public Long queryPersonAppCountByAppId(String appId, String appRegionalismCode,Integer status) {
        String sql = "SELECT count(1) FROM t_sync_person_app WHERE app_id = ? " +
                " AND app_regionalism_Code = ? ";
        Object[] args = new Object[]{appId,appRegionalismCode};
        if(null != status){
            sql+=" AND status = ? ";
            args = new Object[]{appId,appRegionalismCode,status};
        }

        return basicSyncCommonDao.selectOne(sql, args,Long.class);
    }

    @Override
    public List<SyncPersonApp> queryPersonAppByAppId(String appId, String appRegionalismCode) {
        String sql = "SELECT * FROM t_sync_person_app  where app_id = ? " +
                " and app_regionalism_Code = ? ";
        return basicSyncCommonDao.selectList(sql,new Object[]{appId,appRegionalismCode},SyncPersonApp.class);
    }
    @Override
    public List<SyncPersonApp> queryPersonAppByAppId(String appId, String appRegionalismCode,Integer status) {
        String sql = "SELECT * FROM t_sync_person_app  where app_id = ? " +
                " and app_regionalism_Code = ? ";
        Object[] args = new Object[]{appId,appRegionalismCode};
        if(null != status){
            sql+=" AND status = ? ";
            args = new Object[]{appId,appRegionalismCode,status};
        }
        return basicSyncCommonDao.selectList(sql,args,SyncPersonApp.class);
    }
    /**
     * Paging is applied by basicSyncCommonDao from the page object; the SQL itself has no limit.
     */
    @Override
    public List<SyncPersonApp> queryPersonAppByAppId(String appId, String appRegionalismCode, Page page) {
        String sql = "SELECT * FROM t_sync_person_app  where app_id = ? " +
                " and app_regionalism_Code = ? ";
        return basicSyncCommonDao.selectList(sql,new Object[]{appId,appRegionalismCode},SyncPersonApp.class,page);
    }

    /**
     * A null or empty personRegionalismCode drops that filter and returns the person's links in
     * every region.
     */
    @Override
    public List<SyncPersonApp> querySyncPersonAppListByPersonId(String personId, String personRegionalismCode) {
        String sql = "SELECT * FROM t_sync_person_app  where person_id = ? ";
        Object[] args = new Object[]{personId};
        if(!StringUtils.isEmpty(personRegionalismCode)){
            sql+=" and person_regionalism_Code = ? ";
            args = new Object[]{personId,personRegionalismCode};
        }

        return basicSyncCommonDao.selectList(sql,args,SyncPersonApp.class);
    }

    /**
     * Counts granted links only, because status is fixed to SyncPersonApp.status_grant_1. Each
     * regionalism code narrows the match only when it is non-empty. For example, personId p1,
     * appId a1 and both codes null give args {p1, a1, grant} and no extra clauses. A null or zero
     * count returns false.
     */
    @Override
    public boolean existPersonAppPower(String personId, String personRegionalismCode, String appId, String appRegionalismCode) {
        String sql = "SELECT count(1) FROM t_sync_person_app WHERE person_id = ? " +
                " AND app_id = ? " +
                " AND status = ? ";
        List<Object> args = new ArrayList<Object>();
        args.add(personId);
        args.add(appId);
        args.add(SyncPersonApp.status_grant_1);

        if(!StringUtils.isEmpty(personRegionalismCode)){
            sql += " AND person_regionalism_Code = ? ";
            args.add(personRegionalismCode);
        }

        if(!StringUtils.isEmpty(appRegionalismCode)){
            sql += " AND app_regionalism_Code = ? ";
            args.add(appRegionalismCode);
        }

        Long count = basicSyncCommonDao.selectOne(sql,args.toArray(),Long.class);
        return null != count && count > 0 ? true : false;
    }

    /**
     * Uses the same optional filters as existPersonAppPower but ignores status. If several rows
     * match, the first one returned is used; no match gives null.
     */
    @Override
    public SyncPersonApp getSyncPersonApp(String personId, String personRegionalismCode, String appId, String appRegionalismCode) {
        String sql = "SELECT * FROM t_sync_person_app WHERE person_id = ? " +
                " AND app_id = ? ";
        List<Object> args = new ArrayList<Object>();
        args.add(personId);
        args.add(appId);

        if(!StringUtils.isEmpty(personRegionalismCode)){
            sql += " AND person_regionalism_Code = ? ";
            args.add(personRegionalismCode);
        }

        if(!StringUtils.isEmpty(appRegionalismCode)){
            sql += " AND app_regionalism_Code = ? ";
            args.add(appRegionalismCode);
        }

        List<SyncPersonApp> list = basicSyncCommonDao.selectList(sql,args.toArray(),SyncPersonApp.class);
        return null != list && list.size() > 0 ? list.get(0) : null;

    }

    /**
     * True if the person holds a granted link to the app in any region.
     */
    @Override
    public boolean existPersonAppPower(String personId, String appId) {
        // Regionalism codes left empty so they are not used as filters
        return this.existPersonAppPower(personId,null,appId,null);
    }

    /**
     * Deletes through the single-id method, so n ids issue n statements; a null or empty list does
     * nothing.
     */
    @Override
    public void deletePersonAppById(List<Long> listPersonAppId) {
        if(!CollectionUtils.isEmpty(listPersonAppId)){
            for(Long id : listPersonAppId){
                this.deletePersonAppById(id);
            }
        }
    }

    @Override
    public void deletePersonAppById(Long personAppId) {
        String sql = "DELETE FROM t_sync_person_app  WHERE PERSON_APP_ID = ? ";
        basicSyncCommonDao.updateBySql(sql,new Object[]{personAppId});
    }
    /**
     * Returns one object per app regionalism code holding only appRegionalismCode and the greatest
     * lastUpdateTime. The aliases match the bean property names for mapping. No placeholders are
     * used, hence the null arguments.
     */
    @Override
    public List<SyncPersonApp> queryPersonAppMaxTime() {
        String sql = "select APP_REGIONALISM_CODE appRegionalismCode,max(LAST_UPDATE_TIME) lastUpdateTime from t_sync_person_app group by APP_REGIONALISM_CODE";
        return basicSyncCommonDao.selectList(sql, null,SyncPersonApp.class);
    }

    /**
     * Reports which (app_id, person_id) pairs of the input already exist, each as the app id
     * followed by the person id. Only the first item's app regionalism code filters the query, so
     * the list should hold items of one region. A null or empty list returns an empty list before
     * any SQL is built.
     */
    @Override
    public List<String> queryExistAppIdPersonId(List<SyncPersonApp> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT CONCAT(app_id,person_id) FROM t_sync_person_app");
        sql.append(" WHERE app_regionalism_Code = ? ");
        sql.append(" AND (app_id,person_id) IN (");
        List<Object> params = new ArrayList<>();
        params.add(list.get(0).getAppRegionalismCode());
        // Appends one (?, ?) per item with a comma after all but the last. For three items this
        // gives (?, ?), (?, ?), (?, ?) with params [region, app1, person1, app2, person2, app3,
        // person3].
        for (int i=0; i<list.size(); i++){
            SyncPersonApp item = list.get(i);
            params.add(item.getAppId());
            params.add(item.getPersonId());
            if (i<list.size()-1)
                sql.append("(?, ?), ");
            else
                sql.append("(?, ?)");
        }

        sql.append(")");
        return basicSyncCommonDao.selectList(sql.toString(), params.toArray(), String.class);
    }

    /**
     * Uses a strict greater-than, so passing the last time already seen does not return those rows
     * again. Ascending order lets the caller take the last row's time as its next start.
     */
    @Override
    public List<SyncPersonApp> querySyncPersonAppByLastUpdateTime(Long lastUpdateTime) {
        String sql = "SELECT * FROM t_sync_person_app WHERE LAST_UPDATE_TIME > ? ORDER BY LAST_UPDATE_TIME ASC";
        return basicSyncCommonDao.selectList(sql, new Object[]{lastUpdateTime}, SyncPersonApp.class);
    }
}
