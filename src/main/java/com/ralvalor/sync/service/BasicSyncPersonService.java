package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.SyncPerson;

import java.util.List;

/**
 * <p>
 * 人员信息接口
 * </p>
 * 
 */
public interface BasicSyncPersonService {

	/**
	 * 根据人员标识获取人员信息
	 * 
	 * @param personId
	 *              人员标识
	 * @return 人员信息对象
	 */
	SyncPerson querySyncPersonById(String personId);

	/**
	 * 根据人员编号获取人员信息
	 * 
	 * @param personCode
	 *              人员编号
	 * @return 人员信息对象
	 */
	SyncPerson querySyncPersonByCode(String personCode);

	/**
	 * 根据人员编号和密码获取人员信息
	 * 
	 * @param personCode
	 *              人员编号
	 * @param password
	 *              密码（Md5加密）
	 * @return 人员信息对象
	 */
	SyncPerson querySyncPersonByCodePwd(String personCode, String password);

	/**
	 * 根据人员编号和密码来获取人员信息
	 * 
	 * @param personCode
	 *              人员编号
	 * @param password
	 *              密码（Md5加密）
	 * @param verifyCode
	 *              校验码
	 * @return 人员信息对象
	 */
	SyncPerson querySyncPersonByCodePwd(String personCode, String password, String verifyCode);

	/**
	 * 根据人员编号来获取人员信息
	 * 
	 * @param personCode
	 *              人员编号
	 * @param deleteFlag
	 *              删除标识
	 * @return 人员信息对象
	 */
	SyncPerson querySyncPersonByCode(String personCode, String deleteFlag);

	/**
	 * 获取所有人员信息
	 * 
	 * @param deleteFlag
	 *              删除标识
	 * @return 人员信息对象列表
	 */
	List<SyncPerson> querySyncPersonList(String deleteFlag);

}
