package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.SyncDeviceNetworkGroup;

import java.util.List;

/**
 * <p>
 * 获取设备IVP群组关系表信息 接口
 * </p>
 * 
 */
public interface BasicSyncDeviceNetworkService {

	/**
	 * 根据设备标识列表、状态获取设备IVP群组关系信息列表
	 *
	 * @param deviceId
	 *            设备标识 必填
	 * @param status
	 *            状态 选填
	 * @return 设备IVP群组关系对象列表
	 */
	List<SyncDeviceNetworkGroup> getSyncDeviceNetworkGroupListByDeviceId(String deviceId, Integer status);

	/**
	 * 根据设备标识列表获取设备IVP群组关系信息列表
	 *
	 * @param deviceId
	 *            设备标识 必填
	 * @return 设备IVP群组关系对象列表
	 */
	List<SyncDeviceNetworkGroup> getSyncDeviceNetworkGroupListByDeviceId(String deviceId);

	/**
	 * 根据设备标识列表、状态获取IVP群组组建ID列表
	 *
	 * @param deviceId
	 *            设备标识 必填
	 * @param status
	 *            状态 选填
	 * @return IVP群组组建ID列表
	 */
	List<String> getNetworkGroupListByDeviceId(String deviceId, Integer status);

	/**
	 * 根据设备标识列表获取IVP群组组建ID列表
	 *
	 * @param deviceId
	 *            设备标识 必填
	 * @return IVP群组组建ID列表
	 */
	List<String> getNetworkGroupListByDeviceId(String deviceId);

}
