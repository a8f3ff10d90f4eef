package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.IndentifyAppCredentialResBean;
import com.ralvalor.sync.bean.IndentifyDeviceCredentialResBean;
import com.ralvalor.sync.bean.IndentifyUserCredentialResBean;

/**
 * <p>
 * 基础凭证校验接口
 * </p>
 * 
 */
public interface BasicCredentialService {

	/**
	 * 校验用户凭证
	 * @param personCode 用户编号
	 * @return
	 * IndentifyUserCredentialResBean：
	 *      personCode            用户编码
	 *      password              密码
	 *      valid                 凭证是否有效
	 */
	IndentifyUserCredentialResBean indentifyUserCredential(String personCode);

	/**
	 * 校验用户凭证
	 * @param personCode 用户编号
	 * @param password     密码
	 * @return
	 * IndentifyUserCredentialResBean：
	 *      personCode            用户编码
	 *      password              密码
	 *      valid                 凭证是否有效
	 */
	IndentifyUserCredentialResBean indentifyUserCredential(String personCode, String password);

	/**
	 * 校验app凭证
	 * @param appId APP标识
	 * @return
	 * IndentifyAppCredentialResBean：
	 *      appId            APP标识
	 *      appSecret        密钥
	 *      valid            凭证是否有效
	 */
	IndentifyAppCredentialResBean indentifyAppCredential(String appId);

	/**
	 * 校验app凭证
	 * @param appId APP标识
	 * @param appSecret     密钥
	 * @return
	 * IndentifyAppCredentialResBean：
	 *      appId            APP标识
	 *      appSecret        密钥
	 *      valid            凭证是否有效
	 */
	IndentifyAppCredentialResBean indentifyAppCredential(String appId, String appSecret);

	/**
	 * 校验设备凭证
	 * @param deviceId 设备编号
	 * @return
	 * IndentifyDeviceCredentialResBean：
	 *      deviceId            设备编码
	 *      deviceSecret        密钥
	 *      valid               凭证是否有效
	 */
	IndentifyDeviceCredentialResBean indentifyDeviceCredential(String deviceId);

	/**
	 * 校验设备凭证
	 * @param deviceId 设备编号
	 * @param deviceSecret     密钥
	 * @return
	 * IndentifyDeviceCredentialResBean：
	 *      deviceId            设备编码
	 *      deviceSecret        密钥
	 *      valid               凭证是否有效
	 */
	IndentifyDeviceCredentialResBean indentifyDeviceCredential(String deviceId, String deviceSecret);

}
