package com.ralvalor.sync.service;

import com.ralvalor.sync.exception.RoamException;

/**
 * <p>
 * 基础平台接口服务接口
 * </p>
 * 
 */
public interface InterfaceSvcCallService {

	/**  
	 * 接口调用。根据子系统接口进行调用
	 *
	 * @param regionalismCode 行政区划编码
	 * @param networkCode 网络部署区域编码
	 * @param interfaceCode 接口编码
	 * @param appCredential 应用凭证
	 * @param param 调用接口携带参数
	 * @return 调用接口返回的字符串
	 * @throws RoamException
	 *          漫游异常
	 */
	public String execute(String regionalismCode, String networkCode, String interfaceCode, String appCredential, Object param) throws RoamException;
	
	/**  
	 * 接口调用。根据子系统接口进行调用
	 *
	 * @param regionalismCode 行政区划编码
	 * @param networkCode 网络部署区域编码
	 * @param interfaceCode 接口编码
	 * @param appCredential 应用凭证
	 * @param userCredential 用户凭证
	 * @param param 调用接口携带参数
	 * @return 调用接口返回的字符串
	 * @throws RoamException
	 *          漫游异常
	 */
	public String execute(String regionalismCode, String networkCode, String interfaceCode, String appCredential, String userCredential, Object param) throws RoamException;
	
	/**  
	 * 接口调用。根据子系统接口进行调用
	 *
	 * @param regionalismCode 行政区划编码
	 * @param networkCode 网络部署区域编码
	 * @param interfaceCode 接口编码
	 * @param messageId 消息标识
	 * @param appCredential 应用凭证
	 * @param userCredential 用户凭证
	 * @param param 调用接口携带参数
	 * @return 调用接口返回的字符串
	 * @throws RoamException
	 *          漫游异常
	 */
	public String execute(String regionalismCode, String networkCode, String interfaceCode, String messageId, String appCredential, String userCredential, Object param) throws RoamException;
	
	/**  
     * 接口调用。根据子系统接口进行调用
     *
     * @param regionalismCode 行政区划编码
     * @param networkCode 网络部署区域编码
     * @param interfaceCode 接口编码
     * @param messageId 消息标识
     * @param appCredential 应用凭证
     * @param userCredential 用户凭证
     * @param deviceCredential 设备凭证
     * @param param 调用接口携带参数
     * @return 调用接口返回的字符串
     * @throws RoamException
     *          漫游异常
     */
	public String executeCall(String regionalismCode, String networkCode, String interfaceCode, String messageId, String appCredential, String userCredential, String deviceCredential, Object param) throws RoamException;
	
    /**
     * 调用接口，指定接口的完整URL地址
     * @param reqUrl 调用接口的完整URL地址
     * @param param 调用接口携带参数
     * @return 调用接口返回的字符串
     */
	public String executeCall(String reqUrl, Object param);

}
