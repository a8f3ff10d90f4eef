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
	 * 根据资源标识、资源所属部门编码、资源状态获取资源
	 *
	 * @param resourceId
	 *              资源标识
	 * @param regionalismCode
	 *              资源所属部门编码
	 * @param status
	 *              资源状态
	 * @return 资源对象
	 */
	SyncResource querySyncResourceById(String resourceId, String regionalismCode, Integer status);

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
