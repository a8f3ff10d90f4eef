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
	 * @param regionalismCode 行政区划编码
	 * @param networkCode     网络部署区域编码
	 * @param messageId       消息标识
	 * @param userCredential  用户凭证
	 * @param uamReqBean      接口请求参数
	 * @return 是否成功
	 *
	 */
	boolean IF_UPM_SVC_01(String regionalismCode, String networkCode, String messageId, String userCredential, IfUpmSvc01ReqBean uamReqBean);

	/**
	 * 信息提交
	 * 功能描述:
	 * 注册用户信息提交接口，获取信息提交成功的用户数据。
	 *
	 * @param messageId      消息标识
	 * @param userCredential 用户凭证
	 * @param uamReqBean     接口请求参数
	 * @return 是否成功
	 *
	 */
	boolean IF_UPM_SVC_01(String messageId, String userCredential, IfUpmSvc01ReqBean uamReqBean);

	/**
	 * 信息批量提交
	 * 功能描述:
	 * 注册用户信息批量提交接口，获取信息提交成功的用户数据。
	 *
	 * @param messageId 消息标识
	 * @param userCredential 用户凭证
	 * @param appCredential 应用凭证
	 * @param reqBean 用户信息
	 * @return 返回批量提交用户返回信息
	 *
	 */
	List<IfUpmSvc02ResBean> IF_UPM_SVC_02(String messageId, String userCredential, String appCredential, IfUpmSvc02ReqBean reqBean);

	/**
	 * 信息批量提交
	 * 功能描述:
	 * 注册用户信息批量提交接口，获取信息提交成功的用户数据。
	 * @param regionalismCode 行政区划编码
	 * @param networkCode 网络部署区域编码
	 * @param messageId 消息标识
	 * @param userCredential 用户凭证
	 * @param appCredential 应用凭证
	 * @param reqBean 用户信息
	 * @return 返回批量提交用户返回信息
	 *
	 */
	List<IfUpmSvc02ResBean> IF_UPM_SVC_02(String regionalismCode, String networkCode, String messageId,
										  String userCredential, String appCredential, IfUpmSvc02ReqBean reqBean);

	/**
	 * 邮箱验证消息重发
	 * 功能描述:
	 * 发送邮箱验证消息，接收邮箱验证消息，获取消息是否发送成功。
	 *
	 * @param regionalismCode 行政区划编码
	 * @param networkCode     网络部署区域编码
	 * @param messageId       消息标识
	 * @param userCredential  用户凭证
	 * @param appCredential   应用凭证
	 * @param reqBean         接口请求参数
	 * @return 下一次可发送时间
	 *
	 */
	IfUpmSvc03ResBean IF_UPM_SVC_03(String regionalismCode, String networkCode, String messageId, String userCredential, String appCredential, IfUpmSvc03ReqBean reqBean);

	/**
	 * 邮箱验证消息重发
	 * 功能描述:
	 * 发送邮箱验证消息，接收邮箱验证消息，获取消息是否发送成功。
	 *
	 * @param messageId       消息标识
	 * @param userCredential  用户凭证
	 * @param appCredential   应用凭证
	 * @param reqBean         邮件重发 请求Bean
	 * @return 下一次可发送时间
	 *
	 */
	IfUpmSvc03ResBean IF_UPM_SVC_03(String messageId, String userCredential, String appCredential, IfUpmSvc03ReqBean reqBean);

	/**
	 * 华为双因素认证，及登陆设备鉴定
	 *
	 * @param regionalismCode 行政区划编码
	 * @param networkCode     网络部署区域编码
	 * @param messageId       消息标识
	 * @param appCredential   应用凭证
	 * @param reqBean         请求Bean
	 */
	void IF_UPM_SVC_04(String regionalismCode, String networkCode, String messageId, String appCredential, IfUpmSvc04ReqBean reqBean);

	/**
	 * 获取华为掌纹验证邮件
	 * @param regionalismCode
	 * @param networkCode
	 * @param messageId
	 * @param userCredential
	 * @param appCredential
	 * @param reqBean
	 */
	void IF_UPM_SVC_05(String regionalismCode, String networkCode, String messageId, String userCredential, String appCredential, IfUpmSvc05ReqBean reqBean);

	/**
	 * 获取华为掌纹验证邮件
	 * @param regionalismCode
	 * @param networkCode
	 * @param messageId
	 * @param appCredential
	 * @param reqBean
	 */
	void IF_UPM_SVC_05(String regionalismCode, String networkCode, String messageId, String appCredential, IfUpmSvc05ReqBean reqBean);

	/**
	 * 华为双因素认证，及登陆设备鉴定
	 *
	 * @param messageId      消息标识
	 * @param userCredential 用户凭证
	 * @param appCredential  应用凭证
	 * @param reqBean        请求Bean
	 * @return IfUpmSvc06ResBean
	 */
	IfUpmSvc06ResBean IF_UPM_SVC_06(String messageId, String userCredential, String appCredential, IfUpmSvc06ReqBean reqBean);

	/**
	 * 华为双因素认证，及登陆设备鉴定
	 *
	 * @param regionalismCode 行政区划编码
	 * @param networkCode     网络部署区域编码
	 * @param messageId       消息标识
	 * @param userCredential  用户凭证
	 * @param appCredential   应用凭证
	 * @param reqBean         请求Bean
	 * @return IfUpmSvc06ResBean
	 */
	IfUpmSvc06ResBean IF_UPM_SVC_06(String regionalismCode, String networkCode, String messageId, String userCredential, String appCredential, IfUpmSvc06ReqBean reqBean);

	/**
	 * 点击华为验证链接的返回结果
	 *
	 * @param messageId      消息标识
	 * @param userCredential 用户凭证
	 * @param appCredential  应用凭证
	 * @param reqBean        请求Bean
	 */
	IfUpmSvc07ResBean IF_UPM_SVC_07(String messageId, String userCredential, String appCredential, IfUpmSvc07ReqBean reqBean);

	/**
	 * 点击华为验证链接的返回结果
	 *
	 * @param regionalismCode 行政区划编码
	 * @param networkCode     网络部署区域编码
	 * @param messageId       消息标识
	 * @param userCredential  用户凭证
	 * @param appCredential   应用凭证
	 * @param reqBean         请求Bean
	 */
	IfUpmSvc07ResBean IF_UPM_SVC_07(String regionalismCode, String networkCode, String messageId, String userCredential, String appCredential, IfUpmSvc07ReqBean reqBean);

	/**
	 * @param messageId     消息标识
	 * @param appCredential 应用凭证
	 * @param reqBeans      请求Beans
	 */
	void IF_UPM_SVC_08(String messageId, String appCredential, List<IfUpmSvc08ReqBean> reqBeans);

	/**
	 * @param regionalismCode 行政区划编码
	 * @param networkCode     网络部署区域编码
	 * @param messageId       消息标识
	 * @param appCredential   应用凭证
	 * @param reqBeans        请求Beans
	 */
	void IF_UPM_SVC_08(String regionalismCode, String networkCode, String messageId, String appCredential, List<IfUpmSvc08ReqBean> reqBeans);

	/**
	 * 提交详细信息
	 *
	 * @param messageId        消息标识
	 * @param deviceCredential 设备凭证
	 * @param reqBean          提交详细
	 */
	void IF_UPM_SVC_20(String messageId, String deviceCredential, IfUpmSvc20ReqBean reqBean);

	/**
	 * 提交详细信息
	 *
	 * @param regionalismCode  行政区划编码
	 * @param networkCode      网络部署区域编码
	 * @param messageId        消息标识
	 * @param deviceCredential 设备凭证
	 * @param reqBean          提交详细
	 */
	void IF_UPM_SVC_20(String regionalismCode, String networkCode, String messageId, String deviceCredential, IfUpmSvc20ReqBean reqBean);

    /**
     * 删除账号
     * 调用该接口会删除用户相关账号信息。
     *
     * @param messageId        消息标识
     * @param deviceCredential 设备凭证
     * @param reqBean          请求Bean
     */
	IfUpmSvc21ResBean IF_UPM_SVC_21(String messageId, String deviceCredential, IfUpmSvc21ReqBean reqBean);

    /**
     * 修改密码
     *
     * @param reqBean 修改密码要求
     */
	IfUpmSvc22ResBean IF_UPM_SVC_22(String messageId, String deviceCredential, IfUpmSvc22ReqBean reqBean);

    /**
     * 找回密码
     * 找回/修改密码
     *
     * @param messageId        消息标识
     * @param deviceCredential 设备凭证
     * @param reqBean          找回密码要求
     */
	void IF_UPM_SVC_23(String messageId, String deviceCredential, IfUpmSvc23ReqBean reqBean);

}
