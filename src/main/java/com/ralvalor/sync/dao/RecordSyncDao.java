/*
 * Declares saving and reading the last update time kept for each sync type.
 */
package com.ralvalor.sync.dao;

public interface RecordSyncDao {

  /**
   * 保存同步记录
   */
  void saveRecord(String type, Long lastUpdateTime);

  /**
   * 查询记录
   */
  Long selectRecord(String type);
}
