package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.sbma.IfUpmSvc01ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc02ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc02ResBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc03ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc03ResBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc04ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc05ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc06ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc06ResBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc07ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc07ResBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc08ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc20ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc21ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc21ResBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc22ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc22ResBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc23ReqBean;

import java.util.List;

/**
 * <p>
 * 统一用户管理服务接口
 * </p>
 *
 */
public interface InterfaceSvcCallUpmService {

	/**
	 * 信息提交
	 * 功能描述:
	 * 注册用户信息提交接口，获取信息提交成功的用户数据。
	 *
	 * @param appCode         AppCode
	 * @param deviceCode      设备ID编号
	 * @param regionCodeCs    行政区划缩写
	 * @param networkAreaCode 网络部署区域编码
	 * @param uamReqBean      接口请求参数
	 * @return 是否成功
	 *
	 */
	boolean IF_UPM_SVC_01(String appCode, String deviceCode, String regionCodeCs, String networkAreaCode, IfUpmSvc01ReqBean uamReqBean);

	/**
	 * 信息提交
	 * 功能描述:
	 * 注册用户信息提交接口，获取信息提交成功的用户数据。
	 *
	 * @param deviceId       设备ID
	 * @param regionCodeCs   行政区划代码
	 * @param uamReqBean     接口请求参数
	 * @return 是否成功
	 *
	 */
	boolean IF_UPM_SVC_01(String deviceId, String regionCodeCs, IfUpmSvc01ReqBean uamReqBean);

	/**
	 * 信息批量提交
	 * 功能描述:
	 * 注册用户信息批量提交接口，获取信息提交成功的用户数据。
	 *
	 * @param deviceCode 设备ID
	 * @param regionCodeCs 地域标识
	 * @param networkAreaCode 网络部署区域编码
	 * @param reqBean 用户信息
	 * @return 返回批量提交用户返回信息
	 *
	 */
	List<IfUpmSvc02ResBean> IF_UPM_SVC_02(String deviceCode, String regionCodeCs, String networkAreaCode, IfUpmSvc02ReqBean reqBean);

	/**
	 * 信息批量提交
	 * 功能描述:
	 * 注册用户信息批量提交接口，获取信息提交成功的用户数据。
	 * @param appCode 服务标识
	 * @param regionCodeCs 地域标识
	 * @param networkAreaCode 网络部署区域编码
	 * @param deviceCode 设备ID
	 * @param appId APPID
	 * @param reqBean 用户信息
	 * @return 返回批量提交用户返回信息
	 *
	 */
	List<IfUpmSvc02ResBean> IF_UPM_SVC_02(String appCode, String regionCodeCs, String networkAreaCode,
										  String deviceCode, String appId, IfUpmSvc02ReqBean reqBean);

	/**
	 * 邮箱验证消息重发
	 * 功能描述:
	 * 发送邮箱验证消息，接收邮箱验证消息，获取消息是否发送成功。
	 *
	 * @param appCode         APP编码
	 * @param deviceCode      设备ID
	 * @param regionCodeCs    行政区划代码
	 * @param networkAreaCode 网络部署区域编码
	 * @param appId           APPID
	 * @param reqBean         接口请求参数
	 * @return 下一次可发送时间
	 *
	 */
	IfUpmSvc03ResBean IF_UPM_SVC_03(String appCode, String deviceCode, String regionCodeCs, String networkAreaCode, String appId, IfUpmSvc03ReqBean reqBean);

	/**
	 * 邮箱验证消息重发
	 * 功能描述:
	 * 发送邮箱验证消息，接收邮箱验证消息，获取消息是否发送成功。
	 *
	 * @param deviceId        设备ID
	 * @param regionCodeCs    行政区划代码
	 * @param networkAreaCode 网络部署区域编码
	 * @param reqBean         邮件重发 请求Bean
	 * @return 下一次可发送时间
	 *
	 */
	IfUpmSvc03ResBean IF_UPM_SVC_03(String deviceId, String regionCodeCs, String networkAreaCode, IfUpmSvc03ReqBean reqBean);

	/**
	 * 华为双因素认证，及登陆设备鉴定
	 *
	 * @param appCode         APP编码
	 * @param deviceCode      设备ID
	 * @param regionCodeCs    行政区划代码
	 * @param networkAreaCode 网络部署区域编码
	 * @param reqBean         请求Bean
	 */
	void IF_UPM_SVC_04(String appCode, String deviceCode, String regionCodeCs, String networkAreaCode, IfUpmSvc04ReqBean reqBean);

	/**
	 * 获取华为掌纹验证邮件
	 * @param appCode
	 * @param deviceCode
	 * @param regionCodeCs
	 * @param networkAreaCode
	 * @param appId
	 * @param reqBean
	 */
	void IF_UPM_SVC_05(String appCode, String deviceCode, String regionCodeCs, String networkAreaCode, String appId, IfUpmSvc05ReqBean reqBean);

	/**
	 * 获取华为掌纹验证邮件
	 * @param deviceCode
	 * @param regionCodeCs
	 * @param networkAreaCode
	 * @param appId
	 * @param reqBean
	 */
	void IF_UPM_SVC_05(String deviceCode, String regionCodeCs, String networkAreaCode, String appId, IfUpmSvc05ReqBean reqBean);

	/**
	 * 华为双因素认证，及登陆设备鉴定
	 *
	 * @param appCode      APP编码
	 * @param deviceCode   设备ID
	 * @param regionCodeCs 行政区划代码
	 * @param reqBean      请求Bean
	 * @return IfUpmSvc06ResBean
	 */
	IfUpmSvc06ResBean IF_UPM_SVC_06(String appCode, String deviceCode, String regionCodeCs, IfUpmSvc06ReqBean reqBean);

	/**
	 * 华为双因素认证，及登陆设备鉴定
	 *
	 * @param appCode         APP编码
	 * @param regionCodeCs    行政区划代码
	 * @param networkAreaCode 网络部署区域编码
	 * @param deviceId        设备ID
	 * @param appId           APPID
	 * @param reqBean         请求Bean
	 * @return IfUpmSvc06ResBean
	 */
	IfUpmSvc06ResBean IF_UPM_SVC_06(String appCode, String regionCodeCs, String networkAreaCode, String deviceId, String appId, IfUpmSvc06ReqBean reqBean);

	/**
	 * 点击华为验证链接的返回结果
	 *
	 * @param appCode      APP编码
	 * @param deviceCode   设备ID
	 * @param regionCodeCs 行政区划代码
	 * @param reqBean      请求Bean
	 */
	IfUpmSvc07ResBean IF_UPM_SVC_07(String appCode, String deviceCode, String regionCodeCs, IfUpmSvc07ReqBean reqBean);

	/**
	 * 点击华为验证链接的返回结果
	 *
	 * @param appCode         APP编码
	 * @param regionCodeCs    行政区划代码
	 * @param networkAreaCode 网络部署区域编码
	 * @param deviceId        设备ID
	 * @param appId           APPID
	 * @param reqBean         请求Bean
	 */
	IfUpmSvc07ResBean IF_UPM_SVC_07(String appCode, String regionCodeCs, String networkAreaCode, String deviceId, String appId, IfUpmSvc07ReqBean reqBean);

	/**
	 * @param deviceCode   设备ID
	 * @param regionCodeCs 行政区划代码
	 * @param userIds      请求用户Beans
	 */
	void IF_UPM_SVC_08(String deviceCode, String regionCodeCs, List<IfUpmSvc08ReqBean> userIds);

	/**
	 * @param regionCodeCs    行政区划代码
	 * @param networkAreaCode 网络部署区域编码
	 * @param deviceId        设备ID
	 * @param appId           APPID
	 * @param userIds         请求用户Beans
	 */
	void IF_UPM_SVC_08(String regionCodeCs, String networkAreaCode, String deviceId, String appId, List<IfUpmSvc08ReqBean> userIds);

	/**
	 * 提交详细信息
	 *
	 * @param deviceCode   设备ID
	 * @param regionCodeCs 行政区划代码
	 * @param reqBean      提交详细
	 */
	void IF_UPM_SVC_20(String deviceCode, String regionCodeCs, IfUpmSvc20ReqBean reqBean);

	/**
	 * 提交详细信息
	 *
	 * @param regionCodeCs 行政区划代码
	 * @param reqBean      提交详细
	 */
	void IF_UPM_SVC_20(String regionCodeCs, String networkAreaCode, String deviceId, String appId, IfUpmSvc20ReqBean reqBean);

    /**
     * 删除账号
     * 调用该接口会删除用户相关账号信息。
     *
     * @param regionCodeCs    行政区划代码
     * @param networkAreaCode 网络部署区域编码
     * @param reqBean         请求Bean
     */
	IfUpmSvc21ResBean IF_UPM_SVC_21(String regionCodeCs, String networkAreaCode, IfUpmSvc21ReqBean reqBean);

    /**
     * 修改密码
     *
     * @param reqBean 修改密码要求
     */
	IfUpmSvc22ResBean IF_UPM_SVC_22(String regionCodeCs, String networkAreaCode, IfUpmSvc22ReqBean reqBean);

    /**
     * 找回密码
     * 找回/修改密码
     *
     * @param regionCodeCs    行政区划代码
     * @param networkAreaCode 网络部署区域编码
     * @param reqBean         找回密码要求
     */
	void IF_UPM_SVC_23(String regionCodeCs, String networkAreaCode, IfUpmSvc23ReqBean reqBean);

}
