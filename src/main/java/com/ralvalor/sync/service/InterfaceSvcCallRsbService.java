package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.sbma.IfRsbSvc101ReqBean;
import com.ralvalor.sync.bean.sbma.IfRsbSvc101ResBean;

import java.util.List;

/**
 * <p>
 * 省级证书管理系统接口服务接口
 * </p>
 * 
 */
public interface InterfaceSvcCallRsbService {

    /**
     * 查询CA证书密钥列表
     *
     * @param messageId      消息标识
     * @param userCredential 用户凭证
     * @param appCredential  应用凭证
     * @param reqBean        接口请求参数
     * @return 返回CA证书密钥列表
     */
    List<IfRsbSvc101ResBean> IF_RSB_SVC_101(String messageId, String userCredential, String appCredential, IfRsbSvc101ReqBean reqBean);

}
