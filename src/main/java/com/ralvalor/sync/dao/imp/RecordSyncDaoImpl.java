/*
 * Keeps one last-update timestamp for each sync type in t_sync_record. Writes first count the rows
 * for the type, then update the existing row or insert a new one. Reads fall back to zero.
 */
package com.ralvalor.sync.dao.imp;

import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.RecordSyncDao;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.util.Date;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RecordSyncDaoImpl implements RecordSyncDao {

  private static String insertRecordSql = "INSERT INTO t_sync_record ( id, last_update_time, create_time, type) VALUES(?, ?, ?, ?)";
  private static String updateRecordSql = "UPDATE t_sync_record SET last_update_time=?  where type = ? ";

  @Autowired
  private BasicSyncCommonDao basicSyncCommonDao;

  @Override
  public void saveRecord(String type, Long lastUpdateTime) {
    String sql = "SELECT count(1) FROM t_sync_record  where type = ? ";
    Long count = basicSyncCommonDao.selectOne(sql, new Object[]{type},Long.class);
    Object[] args = null;
    // A null or zero count means the type has no row yet, so the insert branch runs.
    if (!Objects.isNull(count) && count > 0) {
      sql = updateRecordSql;
      args = new Object[] {lastUpdateTime, type};
    } else {
      sql = insertRecordSql;
      // A new row gets a generated UUID and the current epoch milliseconds as its create time.
      args = new Object[] {IdGeneratorUtil.nextUUID(), lastUpdateTime, new Date().getTime(), type};
    }
    basicSyncCommonDao.updateBySql(sql, args);
  }

  @Override
  public Long selectRecord(String type) {
    String sql = "SELECT last_update_time FROM t_sync_record  where type = ? ";
    Long lastUpdateTime =  basicSyncCommonDao.selectOne(sql, new Object[]{type},Long.class);
    // A null result is returned as 0 instead of null.
    return Objects.isNull(lastUpdateTime)? 0: lastUpdateTime;
  }
}
