package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.SyncServiceInterface;

/**
 * <p>
 * 服务接口服务
 * </p>
 * 
 */
public interface BasicSyncServiceInterfaceService {

	/**
	 * 根据行政区划编码、接口编码、网络部署区域编码获取服务接口
	 * 
	 * @param regionalismCode
	 *            行政区划编码
	 * @param interfaceCode
	 *            接口编码
	 * @param networkAreaCode
	 *            网络部署区域编码
	 * @return 服务接口对象
	 */
	SyncServiceInterface querySyncServiceInterfaceByCode(String regionalismCode, String interfaceCode,
			String networkAreaCode);

	/**
	 * 获取接口路由地址
	 * 
	 * @param regionalismCode
	 *            行政区划编码
	 * @param interfaceCode
	 *            接口编码
	 * @return 接口路由地址
	 */
	String queryInterfaceUrl(String regionalismCode, String interfaceCode);

	/**
	 * 获取接口路由地址
	 * 
	 * @param regionalismCode
	 *            行政区划编码
	 * @param interfaceCode
	 *            接口编码
	 * @param networkCode
	 *            网络部署区域编码
	 * @return 接口路由地址
	 */
	String queryInterfaceUrl(String regionalismCode, String interfaceCode, String networkCode);
}
