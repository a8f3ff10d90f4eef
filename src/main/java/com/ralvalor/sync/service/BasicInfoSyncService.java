package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.Regionalism;
import com.ralvalor.sync.enums.InterfaceCodeEnum;
import com.ralvalor.sync.enums.NetworkAreaCodeEnum;
import com.ralvalor.sync.exception.SyncClientException;

import java.util.List;

/**
 * Service routing, regionalism lookup and remote-call entry points. Many overloads take only
 * Strings and differ by count, so the compiler does not check argument order: swapping
 * regionalismCode and networkAreaCode still compiles. In executeCallIF, interfaceCode comes second.
 * InterfaceSvcCallService.execute puts it after networkCode.
 */
public interface BasicInfoSyncService {

	/**
	 * 获取接口路由地址
	 * @param regionalismCode      行政区划编码
	 * @param networkAreaCodeEnum  网络部署区域
	 * @param interfaceCodeEnum    接口编码
	 * @return 接口路由地址
	 */
	public String getServiceAddress(String regionalismCode, NetworkAreaCodeEnum networkAreaCodeEnum,
			InterfaceCodeEnum interfaceCodeEnum);

	/**
	 * 获取接口路由地址
	 * @param regionalismCode  行政区划编码
	 * @param networkAreaCode  网络部署区域编码
	 * @param interfaceCode    接口编码
	 * @return 接口路由地址
	 */
	public String getServiceAddress(String regionalismCode, String networkAreaCode, String interfaceCode);

	/**
	 * 获取接口路由地址
	 * @param regionalismCode  行政区划编码
	 * @param networkAreaCode  网络部署区域编码
	 * @param interfaceCode    接口编码
	 * @param version          接口版本
	 * @return 接口路由地址
	 */
	public String getServiceAddress(String regionalismCode, String networkAreaCode, String interfaceCode,
									String version);

	/**
	 * 获取接口路由地址
	 * @param regionalismCode    行政区划编码
	 * @param networkAreaCode    网络部署区域编码
	 * @param interfaceCodeEnum  接口编码
	 * @return 接口路由地址
	 */
	public String getServiceAddress(String regionalismCode, String networkAreaCode, InterfaceCodeEnum interfaceCodeEnum);

	/**
	 * 获取接口路由地址
	 * @param regionalismCode      行政区划编码
	 * @param networkAreaCodeEnum  网络部署区域
	 * @param interfaceCodeEnum    接口编码
	 * @param version    		     接口版本
	 * @return 接口路由地址
	 */
	public String getServiceAddress(String regionalismCode, NetworkAreaCodeEnum networkAreaCodeEnum,
									InterfaceCodeEnum interfaceCodeEnum, String version);

	/**
	 * 获取行政区划列表
	 * @param status 行政区划状态 
	 * @return 行政区划数组
	 */
	public List<Regionalism> getRegionalismList(Integer status);

	/**
	 * 获取行政区划列表
	 * @param status 行政区划状态 （null：获取所有行政区划编码）
	 * @return 行政区划编码数组
	 */
	public List<String> getRegionalismCodeList(Integer status);
	
	/**  
     * 接口调用：增强版
     *
     * @param regionalismCode 行政区划编码
     * @param interfaceCode 接口编码
     * @param networkCode  网络部署区域编码
     * @param messageId 消息标识
     * @param appCredential 应用凭证
     * @param userCredential 用户凭证
     * @param param 调用接口携带参数
     * @return 调用接口返回的字符串
     */
	public String executeCallIF(String regionalismCode, String interfaceCode,String networkCode,String messageId,String appCredential,String userCredential, Object param) throws SyncClientException;

	/**  
     * 接口调用：根据子系统接口进行调用（所有参数通过外部自定义传入）
     *
     * @param regionalismCode 行政区划编码
     * @param interfaceCode 接口编码
     * @param networkCode  网络部署区域编码
     * @param messageId 消息标识
     * @param userCredential 用户凭证
     * @param appCredential 应用凭证
     * @param deviceCredential 设备凭证
     * @param param 调用接口携带参数
     * @return 调用接口返回的字符串
     */
	public String executeCallIF(String regionalismCode, String interfaceCode,String networkCode,String messageId,String userCredential,String appCredential,String deviceCredential, Object param) throws  SyncClientException;


	/**
	 * Same call as the documented variants, but without messageId and deviceCredential.
	 */
	public String executeCallIF(String regionalismCode, String interfaceCode,String networkCode,String appCredential,String userCredential, Object param) throws  SyncClientException;


	/**
	 * Shortest variant, with no messageId, userCredential or deviceCredential.
	 */
	public String executeCallIF(String regionalismCode, String interfaceCode,String networkCode,String appCredential, Object param) throws  SyncClientException;


	/**
	 * Widest variant, adding oldInterfaceUri and interfaceUri before regionalismCode: the part of the
	 * looked-up URL to replace and its replacement.
	 */
	public String executeCallIF(String oldInterfaceUri, String interfaceUri,String regionalismCode,String interfaceCode,String networkCode,String messageId,String userCredential, String appCredential,String deviceCredential, Object param) throws  SyncClientException;
    /**
     * 接口调用：直接根据URL来进行调用
     * @param interfaceUrl 调用接口的URL地址
     * @param messageId 消息标识
     * @param param 调用接口携带参数
     * @return 调用接口返回的字符串
     */
	public String executeCallCustom(String interfaceUrl, String messageId, Object param) throws SyncClientException;

}
