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
	 * @param systemName 接口调用来源的系统名称
	 * @param regionalismCode 行政区划编码
	 * @param serviceCode 服务编码
	 * @param interfaceCode 接口编码
	 * @param param 调用接口携带参数
	 * @return 调用接口返回的字符串
	 * @throws RoamException
	 *          漫游异常
	 */
	public String execute(String systemName, String regionalismCode, String serviceCode, String interfaceCode, Object param) throws RoamException;
	
	/**  
	 * 接口调用。根据子系统接口进行调用
	 *
	 * @param systemName 接口调用来源的系统名称
	 * @param regionalismCode 行政区划编码
	 * @param networkAreaCode 网络部署区域编码
	 * @param serviceCode 服务编码
	 * @param interfaceCode 接口编码
	 * @param param 调用接口携带参数
	 * @return 调用接口返回的字符串
	 * @throws RoamException
	 *          漫游异常
	 */
	public String execute(String systemName, String regionalismCode, String networkAreaCode, String serviceCode, String interfaceCode, Object param) throws RoamException;
	
	/**  
	 * 接口调用。根据子系统接口进行调用
	 *
	 * @param systemName 接口调用来源的系统名称
	 * @param regionalismCode 行政区划编码
	 * @param networkAreaCode 网络部署区域编码
	 * @param serviceCode 服务编码
	 * @param interfaceCode 接口编码
	 * @param customerLogCode 业务方日志识别编码
	 * @param param 调用接口携带参数
	 * @return 调用接口返回的字符串
	 * @throws RoamException
	 *          漫游异常
	 */
	public String execute(String systemName, String regionalismCode, String networkAreaCode, String serviceCode, String interfaceCode, String customerLogCode, Object param) throws RoamException;
	
	/**  
     * 接口调用。根据子系统接口进行调用
     *
     * @param systemName 接口调用来源的系统名称
     * @param regionalismCode 行政区划编码
     * @param networkAreaCode 网络部署区域编码
     * @param serviceCode 服务编码
     * @param interfaceCode 接口编码
     * @param customerLogCode 业务方日志识别编码
     * @param userId 用户标识
     * @param param 调用接口携带参数
     * @return 调用接口返回的字符串
     * @throws RoamException
     *          漫游异常
     */
	public String executeCall(String systemName, String regionalismCode, String networkAreaCode, String serviceCode, String interfaceCode, String customerLogCode, String userId, Object param) throws RoamException;
	
    /**
     * 调用接口，指定接口的完整URL地址
     * @param reqUrl 调用接口的完整URL地址
     * @param param 调用接口携带参数
     * @return 调用接口返回的字符串
     */
	public String executeCall(String reqUrl, Object param);

}
