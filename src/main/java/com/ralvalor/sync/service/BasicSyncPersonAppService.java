package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.SyncPersonApp;

import java.util.List;

/**
 * <p>
 * 人员应用关可见性校验接口
 * </p>
 * 
 */
public interface BasicSyncPersonAppService {

	/**
	 * 根据输入的人员标识和区划编码，获取人员APP的列表
	 * 
	 * @param personId
	 *            人员标识 必填
	 * @param regionalismCode
	 *            行政区划编码 必填
	 * @return 人员应用关系列表
	 */
	List<SyncPersonApp> querySyncPersonAppListByPersonId(String personId, String regionalismCode);

	/**
	 * 根据输入的应用标识、行政区划编码，获取具有人员APP的列表
	 * 
	 * @param appId
	 *            APP标识 必填
	 * @param regionalismCode
	 *            APP所属部门编码 必填
	 * @return 人员应用关系列表
	 */
	List<SyncPersonApp> querySyncPersonAppListByAppId(String appId, String regionalismCode);

	/**
	 * 根据输入的应用标识、人员标识和行政区划编码，以及数据可见权限归属编码，判断是否具有权限
	 *
	 * @param personId
	 *            人员标识 必填
	 * @param personRegionalismCode
	 *            人员行政区划编码 必填
	 * @param appId
	 *            APP标识 必填
	 * @param appRegionalismCode
	 *            APP所属部门编码 必填
	 * @return true 为可见， false 为不可见
	 */
	boolean existPersonAppPower(String personId, String personRegionalismCode, String appId, String appRegionalismCode);

	/**
	 * 根据输入的应用标识、人员标识，判断是否具有权限(ccm)
	 *
	 * @param personId
	 *            人员标识 必填
	 * @param appId
	 *            APP标识 必填
	 * @return true 为可见， false 为不可见
	 */
	boolean existPersonAppPower(String personId, String appId);

}
