package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.SyncResource;

/**
 * <p>
 * 资源接口
 * </p>
 * 
 */
public interface BasicSyncResourceService {

	/**
	 * 根据资源标识、资源所属部门编码、资源编号获取资源
	 *
	 * @param resourceId
	 *              资源标识
	 * @param regionalismCode
	 *              资源所属部门编码
	 * @param resourceNo
	 *              资源编号
	 * @return 资源对象
	 */
	SyncResource querySyncResourceById(String resourceId, String regionalismCode, Integer resourceNo);

	/**
	 * 根据资源标识、资源所属部门编码获取资源
	 *
	 * @param resourceId
	 *              资源标识
	 * @param regionalismCode
	 *              资源所属部门编码
	 * @return 资源对象
	 */
	SyncResource querySyncResourceById(String resourceId, String regionalismCode);

}
