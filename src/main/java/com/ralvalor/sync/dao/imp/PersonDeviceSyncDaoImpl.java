/*
 * Reads and writes t_sync_person_device rows, each linking a person to a device with a status and
 * regionalism code. Status updates also rewrite the create_time column, so it serves as the row's
 * last-change time. Every method builds parameterised SQL and runs it through the injected
 * basicSyncCommonDao. Overloads without a status pass null, which drops the status filter. Inserts
 * and updateBatch are sent as one batch, while deletes and status updates by id loop and issue one
 * statement per item.
 */
package com.ralvalor.sync.dao.imp;

import com.ralvalor.sync.bean.PersonDevice;
import com.ralvalor.sync.bean.SyncPersonDevice;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.PersonDeviceSyncDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class PersonDeviceSyncDaoImpl implements PersonDeviceSyncDao{

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Override
    public void deletePersonDeviceByPersonId(String personId) {
        String sql = "DELETE FROM t_sync_person_device WHERE person_id = ?";
        basicSyncCommonDao.updateBySql(sql,new Object[]{personId});
    }

    /**
     * A null status means any status is accepted.
     */
    @Override
    public SyncPersonDevice getPersonDevice(String personId, String deviceId) {
        return this.getPersonDevice(personId,deviceId,null);
    }

    /**
     * Returns the first matching row, or null when none match; the status clause and its argument
     * are added only when a status is given.
     */
    @Override
    public SyncPersonDevice getPersonDevice(String personId, String deviceId, Integer status) {
        String sql = "SELECT * FROM t_sync_person_device WHERE person_id = ? AND device_id = ? ";
        Object[] args = new Object[]{personId,deviceId};
        if(null != status){
            sql+=" AND status = ? ";
            args = new Object[]{personId,deviceId, status};
        }

        List<SyncPersonDevice> list = basicSyncCommonDao.selectList(sql,args,SyncPersonDevice.class);
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    @Override
    public boolean existPersonDevice(String personId, String deviceId) {
        return this.existPersonDevice(personId,deviceId,null);
    }

    @Override
    public boolean existPersonOrDevice(String personId, String deviceId) {
        return this.existPersonOrDevice(personId,deviceId,null);
    }

    /**
     * True when at least one row links exactly this person and this device; a null count counts as
     * absent.
     */
    @Override
    public boolean existPersonDevice(String personId, String deviceId, Integer status) {
        String sql = "SELECT count(1) FROM t_sync_person_device WHERE person_id = ? AND device_id = ? ";
        Object[] args = new Object[]{personId,deviceId};
        if(null != status){
            sql+=" AND status = ? ";
            args = new Object[]{personId,deviceId, status};
        }
        Integer count = basicSyncCommonDao.selectOne(sql,args,Integer.class);
        return null != count && count != 0 ? true : false;
    }
    /**
     * Unlike existPersonDevice, this matches a row that has either the person or the device. It is
     * true if the person has any device or the device has any person. The OR is parenthesised so
     * the optional status filter applies to both sides.
     */
    @Override
    public boolean existPersonOrDevice(String personId, String deviceId, Integer status) {
        String sql = "SELECT count(1) FROM t_sync_person_device WHERE (person_id = ? OR device_id = ?) ";
        Object[] args = new Object[]{personId,deviceId};
        if(null != status){
            sql+=" AND status = ? ";
            args = new Object[]{personId,deviceId, status};
        }
        Integer count = basicSyncCommonDao.selectOne(sql,args,Integer.class);
        return null != count && count != 0 ? true : false;
    }


    @Override
    public List<SyncPersonDevice> getPersonDeviceByPersonId(String personId) {
        String sql = "SELECT * FROM t_sync_person_device WHERE person_id = ?";
        return basicSyncCommonDao.selectList(sql,new Object[]{personId},SyncPersonDevice.class);
    }

    @Override
    public List<SyncPersonDevice> getPersonDeviceByPersonId(String personId, Integer status) {
        String sql = "SELECT * FROM t_sync_person_device WHERE person_id = ?";
        Object[] args = new Object[]{personId};
        if(null != status){
            sql+=" AND status = ? ";
            args = new Object[]{personId, status};
        }
        return basicSyncCommonDao.selectList(sql,args,SyncPersonDevice.class);
    }


    /**
     * Reuses the batch insert with a one-element list.
     */
    @Override
    public void saveSyncPersonDevice(SyncPersonDevice syncPersonDevice) {
        this.saveSyncPersonDevice(Arrays.asList(syncPersonDevice));
    }

    /**
     * Builds one six-value array per item in column order and sends all of them in a single call;
     * create_time and status are stored as given.
     */
    @Override
    public void saveSyncPersonDevice(List<SyncPersonDevice> listSyncPersonDevice) {
        String sql = "INSERT INTO t_sync_person_device( person_device_id, person_id, device_id, PERSON_REGIONALISM_CODE, " +
                "create_time, status)  values " +
                "(?, ?, ?, ?, ?, ?) ";
        List<Object[]> listArgs = new ArrayList<>();
        Object[] args = null;
        for(SyncPersonDevice syncPersonDevice : listSyncPersonDevice){
            args = new Object[]{syncPersonDevice.getPersonDeviceId(),syncPersonDevice.getPersonId(),syncPersonDevice.getDeviceId(),
                    syncPersonDevice.getPersonRegionalismCode(),syncPersonDevice.getCreateTime(),syncPersonDevice.getStatus()};
            listArgs.add(args);
        }

        basicSyncCommonDao.batchUpdateBySql(sql,listArgs);
    }

    /**
     * Deletes by primary id, one statement per item rather than a batch.
     */
    @Override
    public void deleteSyncPersonDevice(List<SyncPersonDevice> listDeleteDevice) {
        String sql = "DELETE FROM t_sync_person_device WHERE person_device_id = ?";
        for(SyncPersonDevice syncPersonDevice : listDeleteDevice){
            basicSyncCommonDao.updateBySql(sql,new Object[]{syncPersonDevice.getPersonDeviceId()});
        }
    }

    /**
     * Writes the bean's createTime together with the status, which moves the timestamp read by
     * querySyncPersonDeviceLastUpdateTime and getDevicePersonByLastUpdateTime.
     */
    @Override
    public void updateSyncPersonDeviceStatus(SyncPersonDevice syncPersonDevice) {
        String sql = "UPDATE t_sync_person_device SET STATUS = ?, create_time = ? WHERE person_device_id = ?";
        basicSyncCommonDao.updateBySql(sql,new Object[]{syncPersonDevice.getStatus(),syncPersonDevice.getCreateTime(),syncPersonDevice.getPersonDeviceId()});
    }

    /**
     * Loops over the single-row update, so each item is its own statement.
     */
    @Override
    public void batchUpdateSyncPersonDeviceStatus(List<SyncPersonDevice> listDeleteDevice) {
        for(SyncPersonDevice syncPersonDevice : listDeleteDevice){
            this.updateSyncPersonDeviceStatus(syncPersonDevice);
        }
    }

    /**
     * MAX over an empty table yields null, which becomes 0 so callers always get a number;
     * getMaxUpdateTime returns the null as it is.
     */
    @Override
    public Long querySyncPersonDeviceLastUpdateTime() {
        String sql = "SELECT max(create_time) FROM t_sync_person_device";
        Long lastUpdateTime = basicSyncCommonDao.selectOne(sql,null,Long.class);
        lastUpdateTime = null == lastUpdateTime ? 0L : lastUpdateTime;
        return lastUpdateTime;
    }

    /**
     * Ignores each item's own status and time. Every row gets status_revoke_2 and the current time
     * in milliseconds, read again for each item, so the times can differ slightly across the list.
     */
    @Override
    public void updateSyncPersonDeviceStatusDelete(List<SyncPersonDevice> listDeleteDevice) {
        String sql = "UPDATE t_sync_person_device SET STATUS = ?, create_time = ? WHERE person_device_id = ?";
        for(SyncPersonDevice syncPersonDevice : listDeleteDevice){
            basicSyncCommonDao.updateBySql(sql,new Object[]{SyncPersonDevice.status_revoke_2,
                    System.currentTimeMillis(),syncPersonDevice.getPersonDeviceId()});
        }
    }

    /**
     * Passes an empty argument array because the query has no placeholders; returns null on an
     * empty table.
     */
    @Override
    public Long getMaxUpdateTime() {
        String sql = "SELECT MAX(CREATE_TIME) FROM T_SYNC_PERSON_DEVICE";
        Object[] args = new Object[0];
        return basicSyncCommonDao.selectOne(sql,args, Long.class);
    }

    /**
     * Returns the input's (device_id, person_id) pairs that already exist, each as the device id
     * followed by the person id. Unlike the person-app version, there is no regionalism filter. A
     * null or empty list returns an empty list before any SQL is built.
     */
    @Override
    public List<String> getExistDeviceIdAndPersonIds(List<SyncPersonDevice> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT CONCAT(device_id,person_id) FROM T_SYNC_PERSON_DEVICE WHERE (device_id,person_id) IN (");

        List<Object> params = new ArrayList<>();
        // Two items give (?, ?), (?, ?) with params [device1, person1, device2, person2].
        for (int i=0; i<list.size(); i++){
            SyncPersonDevice item = list.get(i);
            params.add(item.getDeviceId());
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
     * Matches rows by person and device ids rather than person_device_id, and sets status and
     * create_time from each item, all in one batch.
     */
    @Override
    public void updateBatch(List<SyncPersonDevice> list) {
        String sql = "UPDATE T_SYNC_PERSON_DEVICE SET status = ?, create_time = ? WHERE person_id = ? " +
                " AND device_id = ? ";
        List<Object[]> batchArgs = new ArrayList<Object[]>();
        for(SyncPersonDevice syncPersonDevice: list){
            Object[] args = new Object[]{syncPersonDevice.getStatus(), syncPersonDevice.getCreateTime(), syncPersonDevice.getPersonId(),
                    syncPersonDevice.getDeviceId()};
            batchArgs.add(args);
        }
        basicSyncCommonDao.batchUpdateBySql(sql,batchArgs);
    }

    /**
     * Returns rows strictly after the given time, oldest first, mapped to PersonDevice rather than
     * SyncPersonDevice.
     */
    @Override
    public List<PersonDevice> getDevicePersonByLastUpdateTime(Long lastUpdateTime) {
        String sql = "SELECT * FROM t_sync_person_device WHERE create_time > ? ORDER BY create_time ASC";
        return basicSyncCommonDao.selectList(sql, new Object[]{lastUpdateTime}, PersonDevice.class);
    }
}
