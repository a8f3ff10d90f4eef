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
	 * 根据服务编码、接口编码、行政区划编码获取服务接口
	 * 
	 * @param serviceCode
	 *            服务编码
	 * @param interfaceCode
	 *            接口编码
	 * @param regionalismCode
	 *            行政区划编码
	 * @return 服务接口对象
	 */
	SyncServiceInterface querySyncServiceInterfaceByCode(String serviceCode, String interfaceCode,
			String regionalismCode);

	/**
	 * 获取接口路由地址
	 * 
	 * @param serviceCode
	 *            服务编码
	 * @param interfaceCode
	 *            接口编码
	 * @return 接口路由地址
	 */
	String queryInterfaceUrl(String serviceCode, String interfaceCode);

	/**
	 * 获取接口路由地址
	 * 
	 * @param serviceCode
	 *            服务编码
	 * @param interfaceCode
	 *            接口编码
	 * @param regionalismCode
	 *            行政区划编码
	 * @return 接口路由地址
	 */
	String queryInterfaceUrl(String serviceCode, String interfaceCode, String regionalismCode);
}
