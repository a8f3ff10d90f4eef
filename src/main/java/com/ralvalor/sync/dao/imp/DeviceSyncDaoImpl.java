/*
 * Reads a single row from t_sync_device by its id through the shared common DAO and maps that row
 * onto a Device bean.
 */
package com.ralvalor.sync.dao.imp;

import com.ralvalor.sync.bean.Device;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.DeviceSyncDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeviceSyncDaoImpl implements DeviceSyncDao {

  private static final Logger logger = LoggerFactory.getLogger(DeviceSyncDaoImpl.class);

  @Autowired
  private BasicSyncCommonDao basicSyncCommonDao;

  @Override
  public Device queryDeviceById(String deviceId) {
    String sql = "SELECT * FROM t_sync_device  where id = ? ";
    // The id is bound as a positional parameter rather than joined into the SQL string.
    return basicSyncCommonDao.selectOne(sql, new Object[]{deviceId}, Device.class);
  }
}
