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
	 * @param userCredential 用户凭证
	 * @return
	 * IndentifyUserCredentialResBean：
	 *      personCode            用户编码
	 *      password              密码
	 *      valid                 凭证是否有效
	 */
	IndentifyUserCredentialResBean indentifyUserCredential(String userCredential);

	/**
	 * 校验用户凭证
	 * @param userCredential 用户凭证
	 * @param appCredential  应用凭证
	 * @return
	 * IndentifyUserCredentialResBean：
	 *      personCode            用户编码
	 *      password              密码
	 *      valid                 凭证是否有效
	 */
	IndentifyUserCredentialResBean indentifyUserCredential(String userCredential, String appCredential);

	/**
	 * 校验app凭证
	 * @param appCredential 应用凭证
	 * @return
	 * IndentifyAppCredentialResBean：
	 *      appId            APP标识
	 *      appSecret        密钥
	 *      valid            凭证是否有效
	 */
	IndentifyAppCredentialResBean indentifyAppCredential(String appCredential);

	/**
	 * 校验app凭证
	 * @param appCredential  应用凭证
	 * @param userCredential 用户凭证
	 * @return
	 * IndentifyAppCredentialResBean：
	 *      appId            APP标识
	 *      appSecret        密钥
	 *      valid            凭证是否有效
	 */
	IndentifyAppCredentialResBean indentifyAppCredential(String appCredential, String userCredential);

	/**
	 * 校验设备凭证
	 * @param deviceCredential 设备凭证
	 * @return
	 * IndentifyDeviceCredentialResBean：
	 *      deviceId            设备编码
	 *      deviceSecret        密钥
	 *      valid               凭证是否有效
	 */
	IndentifyDeviceCredentialResBean indentifyDeviceCredential(String deviceCredential);

	/**
	 * 校验设备凭证
	 * @param interfaceUrl     接口地址
	 * @param deviceCredential 设备凭证
	 * @return
	 * IndentifyDeviceCredentialResBean：
	 *      deviceId            设备编码
	 *      deviceSecret        密钥
	 *      valid               凭证是否有效
	 */
	IndentifyDeviceCredentialResBean indentifyDeviceCredential(String interfaceUrl, String deviceCredential);

}
