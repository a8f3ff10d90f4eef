/*
 * Reads and writes rows of T_SYNC_DEVICE_NETWORK, each tying a device to a network strategy, by
 * passing SQL strings and argument arrays to the injected BasicSyncCommonDao. The single-item save
 * and update methods wrap their item in a one-element list and reuse the batch versions. The
 * status-less lookup delegates with a null status. CREATE_TIME serves as the sync watermark:
 * getMaxUpdateTime returns its maximum, and queryDeviceNetworkGroupList returns rows strictly
 * newer than a given value, oldest first, one page at a time.
 */
package com.ralvalor.sync.dao.imp;

import com.ralvalor.sync.bean.SyncDeviceNetworkGroup;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.DeviceNetworkGroupSyncDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeviceNetworkGroupSyncDaoImpl implements DeviceNetworkGroupSyncDao {
	
	@Autowired
	private BasicSyncCommonDao basicSyncCommonDao;
	
	@Override
	public void deleteDeviceNetworkGroupByDeviceId(String deviceId) {
		
		// Matches on DEVICE_ID only, so every strategy row of that device is removed at once.
		String sql = "DELETE FROM T_SYNC_DEVICE_NETWORK WHERE DEVICE_ID = ?";
		Object[] args = {deviceId};
		
		basicSyncCommonDao.updateBySql(sql, args);
	}

	@Override
	public boolean existDeviceNetworkGroup(String deviceId, String networkGroupId) {
		
		String sql = "SELECT COUNT(1) FROM T_SYNC_DEVICE_NETWORK WHERE DEVICE_ID = ? AND NET_STRATEGY_ID = ?";
		Object[] args = {deviceId , networkGroupId};
		
		// The count is read as an Integer; a null result is treated the same as zero, so the
		// method returns false rather than throwing.
		Number count = basicSyncCommonDao.selectOne(sql, args, Integer.class);
		
		return null != count && count.intValue() != 0;
	}

	@Override
	public SyncDeviceNetworkGroup getDeviceNetworkGroup(String deviceId, String networkGroupId) {
		
		String sql = "SELECT * FROM T_SYNC_DEVICE_NETWORK WHERE DEVICE_ID = ? AND NET_STRATEGY_ID = ?";
		Object[] args = {deviceId, networkGroupId};
		
		return basicSyncCommonDao.selectOne(sql, args, SyncDeviceNetworkGroup.class);
	}

	@Override
	public List<SyncDeviceNetworkGroup> getNetworkGroupByDeviceId(String deviceId) {
		
		// A null status means the STATUS filter is not appended, so rows of every status come
		// back.
		return getNetworkGroupByDeviceId(deviceId, null);
	}

	@Override
	public List<SyncDeviceNetworkGroup> getNetworkGroupByDeviceId(String deviceId, Integer status) {
		
		String sql = "SELECT * FROM T_SYNC_DEVICE_NETWORK WHERE DEVICE_ID = ?";
		Object[] args = {deviceId};
		
		// Example: status 1 gives "... WHERE DEVICE_ID = ? AND STATUS = ?" with args {deviceId,
		// 1}; the array is rebuilt so its order matches the placeholders.
		if(null != status){
			sql += " AND STATUS = ? ";
			args = new Object[]{deviceId, status};
		}
		
		return basicSyncCommonDao.selectList(sql, args, SyncDeviceNetworkGroup.class);
	}

	@Override
	public void saveSyncNetworkGroup(SyncDeviceNetworkGroup syncDeviceNetworkGroup) {
		
		saveSyncNetworkGroup(Arrays.asList(syncDeviceNetworkGroup));
	}

	@Override
	public void saveSyncNetworkGroup(List<SyncDeviceNetworkGroup> listSyncDeviceNetworkGroup) {
		
		String sql = "INSERT INTO T_SYNC_DEVICE_NETWORK (ID, DEVICE_ID, NET_CONTROLLER_ID, NET_STRATEGY_ID, NET_STRATEGY_NAME, NET_STRATEGY_LEVEL, CREATE_TIME, STATUS) "
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		
		Object[] args = null;
		List<Object[]> batchArgs = new ArrayList<>();
		// 1.组装入库的数据
		for (SyncDeviceNetworkGroup syncDeviceNetworkGroup : listSyncDeviceNetworkGroup) {
			// The value order must match the INSERT column list exactly, since binding is
			// positional.
			args = new Object[] { syncDeviceNetworkGroup.getId(), syncDeviceNetworkGroup.getDeviceId(),
					syncDeviceNetworkGroup.getNetControllerId(), syncDeviceNetworkGroup.getNetStrategyId(),
					syncDeviceNetworkGroup.getNetStrategyName(), syncDeviceNetworkGroup.getNetStrategyLevel(),
					syncDeviceNetworkGroup.getCreateTime(), syncDeviceNetworkGroup.getStatus() };
			batchArgs.add(args);
		}
		// 2.批量入库
		basicSyncCommonDao.batchUpdateBySql(sql, batchArgs);
	}

	@Override
	public void deleteSyncNetworkGroup(List<SyncDeviceNetworkGroup> listDeleteDevice) {
		
		// Each entry removes all rows of its device, not only the listed strategy; a device listed
		// twice just runs the same delete again.
		for (SyncDeviceNetworkGroup syncDeviceNetworkGroup : listDeleteDevice) {
			deleteDeviceNetworkGroupByDeviceId(syncDeviceNetworkGroup.getDeviceId());
		}
	}
	
	@Override
	public Long getMaxUpdateTime() {
		
		String sql = "SELECT MAX(CREATE_TIME) FROM T_SYNC_DEVICE_NETWORK";
		Object[] args = {};
		
		// SQL MAX yields NULL on an empty table, so this can return null; passed to
		// queryDeviceNetworkGroupList, that null turns off the time filter.
		return basicSyncCommonDao.selectOne(sql, args, Long.class);
	}

	@Override
	public void updateSyncNetworkGroup(List<SyncDeviceNetworkGroup> listUpdateSyncDeviceNetworkGroup) {
		
		String sql = "UPDATE T_SYNC_DEVICE_NETWORK "
				+ " SET "
				+ " DEVICE_ID = ?, NET_CONTROLLER_ID = ?, NET_STRATEGY_ID = ?, NET_STRATEGY_NAME = ?, NET_STRATEGY_LEVEL = ?, CREATE_TIME = ?, STATUS = ? "
				+ " WHERE ID = ? ";
		
		Object[] args = null;
		List<Object[]> batchArgs = new ArrayList<>();
		
		// 1.组装入库的数据
		for (SyncDeviceNetworkGroup syncDeviceNetworkGroup : listUpdateSyncDeviceNetworkGroup) {
			// ID is bound last because it fills the WHERE placeholder after the seven SET columns.
			args = new Object[] { syncDeviceNetworkGroup.getDeviceId(), 
					syncDeviceNetworkGroup.getNetControllerId(), 
					syncDeviceNetworkGroup.getNetStrategyId(),
					syncDeviceNetworkGroup.getNetStrategyName(), 
					syncDeviceNetworkGroup.getNetStrategyLevel(),
					syncDeviceNetworkGroup.getCreateTime(), 
					syncDeviceNetworkGroup.getStatus(),
					syncDeviceNetworkGroup.getId()};
			batchArgs.add(args);
		}
		
		// 2.批量更新
		basicSyncCommonDao.batchUpdateBySql(sql, batchArgs);
	}

	@Override
	public void updateSyncNetworkGroup(SyncDeviceNetworkGroup syncDeviceNetworkGroup) {
		updateSyncNetworkGroup(Arrays.asList(syncDeviceNetworkGroup));
	}

	@Override
	public List<SyncDeviceNetworkGroup> queryDeviceNetworkGroupList(Long updateTime, Page page) {
		
		// "1 = 1" lets the optional filter be appended with a plain " AND ...", whether or not it
		// is used.
		String sql = "SELECT * FROM T_SYNC_DEVICE_NETWORK WHERE 1 = 1";
		Object[] args = new Object[]{};
		
		if(null != updateTime){
			// The comparison is strict: with updateTime 1000, rows stamped 1000 are skipped and
			// rows from 1001 onward are returned.
			sql += " AND CREATE_TIME > ? ";
			args = new Object[]{updateTime};
		}
		sql += " ORDER BY CREATE_TIME ASC ";
		
		return basicSyncCommonDao.selectList(sql, args, SyncDeviceNetworkGroup.class, page);
	}

}
