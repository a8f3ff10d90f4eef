package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.SyncApp;

import java.util.List;

/**
 * <p>
 * APP接口
 * </p>
 * 
 */
public interface BasicSyncAppService {

	/**
	 * 根据APP标识、APP所属部门编码、APP状态获取APP
	 *
	 * @param appId
	 *            APP标识 必填
	 * @param regionalismCode
	 *            APP所属部门编码 选填
	 * @param status
	 *            APP状态 选填
	 * @return 应用对象
	 */
	SyncApp querySyncAppById(String appId, String regionalismCode, Integer status);

	/**
	 * 根据APP标识、APP所属部门编码获取APP
	 *
	 * @param appId
	 *            APP标识 必填
	 * @param regionalismCode
	 *            APP所属部门编码 选填
	 * @return 应用对象
	 */
	SyncApp querySyncAppById(String appId, String regionalismCode);

	/**
	 * 根据APP标识获取APP
	 *
	 * @param appId
	 *            APP标识 必填
	 * @return 应用对象
	 */
	SyncApp querySyncAppById(String appId);

	/**
	 * 获取所有APP
	 *
	 * @return 应用对象列表
	 */
	List<SyncApp> querySyncAppList();

}
