/*
 * Declares a lookup of one device record by its primary key.
 */
package com.ralvalor.sync.dao;

import com.ralvalor.sync.bean.Device;

public interface DeviceSyncDao {

  /**
   * 根据主键查询设备
   */
  Device queryDeviceById(String deviceId);
}
