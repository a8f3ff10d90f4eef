/*
 * Calls the remote IF_RSB_SVC_101 interface through InterfaceSvcCallService and maps its JSON
 * reply to a list of response beans. The region and network area come from constants in Consts, so
 * every call uses the local values rather than ones chosen by the caller.
 */
package com.ralvalor.sync.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.ralvalor.sync.bean.InterfaceCodeEnum;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.bean.sbma.IfRsbSvc101ReqBean;
import com.ralvalor.sync.bean.sbma.IfRsbSvc101ResBean;
import com.ralvalor.sync.service.InterfaceSvcCallRsbService;
import com.ralvalor.sync.service.InterfaceSvcCallService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InterfaceSvcCallRsbServiceImpl implements InterfaceSvcCallRsbService {
    private final static Logger logger = LoggerFactory.getLogger(InterfaceSvcCallRsbServiceImpl.class);

    @Autowired
    private InterfaceSvcCallService interfaceSvcCallService;


    @Override
    public List<IfRsbSvc101ResBean> IF_RSB_SVC_101(String messageId, String userCredential, String appCredential, IfRsbSvc101ReqBean ifRsbSvc101ReqBean) {
        // appCredential is passed before userCredential here, the reverse of this method's own
        // parameter order.
        String resJson = interfaceSvcCallService.execute(Consts.local_regionalismCode, Consts.local_networkAreaCode,
                InterfaceCodeEnum.IF_RSB_SVC_101.getCode(), messageId, appCredential, userCredential, ifRsbSvc101ReqBean);
        // The reply text must be a JSON array. fastjson maps each element onto IfRsbSvc101ResBean
        // by field name.
        return JSONArray.parseArray(resJson,IfRsbSvc101ResBean.class);
    }
}
