package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.Regionalism;
import com.ralvalor.sync.enums.InterfaceCodeEnum;
import com.ralvalor.sync.enums.NetworkAreaCodeEnum;
import com.ralvalor.sync.exception.SyncClientException;

import java.util.List;

/**
 * Service routing, regionalism lookup and remote-call entry points. Many overloads take only
 * Strings and differ by count, so the compiler does not check argument order: swapping
 * regionalismCode and serviceCode still compiles. In executeCallIF, interfaceCode comes second.
 * InterfaceSvcCallService.execute puts it after serviceCode.
 */
public interface BasicInfoSyncService {

	/**
	 * 获取接口路由地址
	 * @param systemName           系统名称
	 * @param networkAreaCodeEnum  网络部署区域
	 * @param interfaceCodeEnum    接口编码
	 * @return 接口路由地址
	 */
	public String getServiceAddress(String systemName, NetworkAreaCodeEnum networkAreaCodeEnum,
			InterfaceCodeEnum interfaceCodeEnum);

	/**
	 * 获取接口路由地址
	 * @param systemName       系统名称
	 * @param serviceCode      服务编码
	 * @param interfaceCode    接口编码
	 * @return 接口路由地址
	 */
	public String getServiceAddress(String systemName, String serviceCode, String interfaceCode);

	/**
	 * 获取接口路由地址
	 * @param systemName       系统名称
	 * @param regionalismCode  行政区划编码
	 * @param serviceCode      服务编码
	 * @param interfaceCode    接口编码
	 * @return 接口路由地址
	 */
	public String getServiceAddress(String systemName, String regionalismCode, String serviceCode,
									String interfaceCode);

	/**
	 * 获取接口路由地址
	 * @param systemName         系统名称
	 * @param regionalismCode    行政区划编码
	 * @param interfaceCodeEnum  接口编码
	 * @return 接口路由地址
	 */
	public String getServiceAddress(String systemName, String regionalismCode, InterfaceCodeEnum interfaceCodeEnum);

	/**
	 * 获取接口路由地址
	 * @param systemName           系统名称
	 * @param networkAreaCodeEnum  网络部署区域
	 * @param interfaceCodeEnum    接口编码
	 * @param appId    		     app编码
	 * @return 接口路由地址
	 */
	public String getServiceAddress(String systemName, NetworkAreaCodeEnum networkAreaCodeEnum,
									InterfaceCodeEnum interfaceCodeEnum, String appId);

	/**
	 * 获取行政区划列表
	 * @param level 行政区划级别 
	 * @return 行政区划数组
	 */
	public List<Regionalism> getRegionalismList(Integer level);

	/**
	 * 获取行政区划列表
	 * @param level 行政区划级别 （everything：获取所有行政区划编码）
	 * @return 行政区划编码数组
	 */
	public List<String> getRegionalismCodeList(Integer level);
	
	/**  
     * 接口调用：增强版
     *
     * @param systemName 接口调用来源的系统名称
     * @param interfaceCode 接口编码
     * @param regionalismCode 行政区划编码
     * @param networkAreaCode  网络部署区域编码
     * @param serviceCode 服务编码
     * @param param 调用接口携带参数
     * @return 调用接口返回的字符串
     */
	public String executeCallIF(String systemName, String interfaceCode,String regionalismCode,String networkAreaCode,String serviceCode,String appId, Object param) throws SyncClientException;

	/**  
     * 接口调用：根据子系统接口进行调用（所有参数通过外部自定义传入）
     *
     * @param systemName 接口调用来源的系统名称
     * @param interfaceCode 接口编码
     * @param regionalismCode 行政区划编码
     * @param networkAreaCode  网络部署区域编码
     * @param serviceCode 服务编码
     * @param param 调用接口携带参数
     * @return 调用接口返回的字符串
     */
	public String executeCallIF(String systemName, String interfaceCode,String regionalismCode,String networkAreaCode,String serviceCode,String appId,String userId, Object param) throws  SyncClientException;


	/**
	 * Same call as the documented variants, but without networkAreaCode and userId.
	 */
	public String executeCallIF(String systemName, String interfaceCode,String regionalismCode,String serviceCode,String appId, Object param) throws  SyncClientException;


	/**
	 * Shortest variant, with no networkAreaCode, appId or userId.
	 */
	public String executeCallIF(String systemName, String interfaceCode,String regionalismCode,String serviceCode, Object param) throws  SyncClientException;


	/**
	 * Widest variant, adding deviceId and appName after userId and before param.
	 */
	public String executeCallIF(String systemName, String interfaceCode,String regionalismCode,String networkAreaCode,String serviceCode,String appId,String userId, String deviceId,String appName, Object param) throws  SyncClientException;
    /**
     * 接口调用：直接根据URL来进行调用
     * @param systemName 接口调用来源的系统名称
     * @param url 调用接口的URL地址
     * @param param 调用接口携带参数
     * @return 调用接口返回的字符串
     */
	public String executeCallCustom(String systemName, String url, Object param) throws SyncClientException;

}
