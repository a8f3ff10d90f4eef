/*
 * Turns each UPM interface operation into a call on InterfaceSvcCallService, tagging it with the
 * matching InterfaceCodeEnum code, the caller's message id, credentials and request bean.
 * Overloads without region and network arguments fill in Consts.local_regionalismCode and
 * Consts.local_networkAreaCode and delegate to the full form. Operations 01 to 08 go through
 * execute, which has an app credential slot and a user credential slot. Operations 20 to 23 go
 * through executeCall, which takes its app and user credentials from CredentialUtil plus a device
 * credential from the caller. Returned JSON strings are parsed with fastjson into the matching
 * response bean or list, and the void operations discard the response.
 */
package com.ralvalor.sync.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralvalor.sync.bean.InterfaceCodeEnum;
import com.ralvalor.sync.bean.common.Consts;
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
import com.ralvalor.sync.service.InterfaceSvcCallService;
import com.ralvalor.sync.service.InterfaceSvcCallUpmService;
import com.ralvalor.sync.util.CredentialUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName InterfaceSvcCallUpmServiceImpl.java
 * @Description UPM相关接口调用实现类
 */
@Service
public class InterfaceSvcCallUpmServiceImpl implements InterfaceSvcCallUpmService {

    private static final Logger logger = LoggerFactory.getLogger(InterfaceSvcCallUpmServiceImpl.class);

    /**
     * Shared transport for every operation here; whatever it throws reaches the caller in all
     * methods except the full IF_UPM_SVC_01 overload, which catches Exception and returns a flag
     * instead.
     */
    @Autowired
    private InterfaceSvcCallService interfaceSvcCallService;

    /**
     *  IF_UPM_SVC_01 校验人员与应用权限
     * @param regionalismCode
     * @param networkCode
     * @param messageId
     * @param userCredential
     * @param ifUpmSvc01ReqBean
     * @return
     */
    @Override
    public boolean IF_UPM_SVC_01(String regionalismCode, String networkCode, String messageId, String userCredential, IfUpmSvc01ReqBean ifUpmSvc01ReqBean) {
        // Starts false, so any Exception from execute leaves the result false; the response body
        // is never read, and only whether the call returned normally counts.
        boolean success = false;
        try {
            // The app credential slot is null here, so only the user credential goes with this
            // check.
            interfaceSvcCallService.execute(regionalismCode, networkCode,
                    InterfaceCodeEnum.IF_UPM_SVC_01.getCode(), messageId, null, userCredential ,ifUpmSvc01ReqBean);
             success = true;
        }catch (Exception e){
            // The Exception is logged and swallowed, so callers see false rather than an
            // exception; Errors, which are not Exceptions, still propagate.
            logger.error("校验人员与应用权限失败" ,e);
        }
        return success;
    }

    @Override
    public boolean IF_UPM_SVC_01(String messageId, String userCredential, IfUpmSvc01ReqBean ifUpmSvc01ReqBean) {
        // Fills in the local region and network codes from Consts and keeps the full overload's
        // false-on-failure behaviour.
        return IF_UPM_SVC_01(Consts.local_regionalismCode,Consts.local_networkAreaCode,messageId,userCredential,ifUpmSvc01ReqBean);
    }

    /**
     *  IF_UPM_SVC_02
     * @param messageId
     * @param userCredential
     * @param appCredential
     * @param ifUpmSvc02ReqBean
     * @return
     */
    @Override
    public List<IfUpmSvc02ResBean> IF_UPM_SVC_02(String messageId, String userCredential, String appCredential, IfUpmSvc02ReqBean ifUpmSvc02ReqBean) {
        // Fills in the local codes; the parameters keep the user-then-app credential order of the
        // full overload.
        return IF_UPM_SVC_02(Consts.local_regionalismCode,Consts.local_networkAreaCode,messageId,userCredential,appCredential,ifUpmSvc02ReqBean);
    }

    @Override
    public List<IfUpmSvc02ResBean> IF_UPM_SVC_02(String regionalismCode, String networkCode, String messageId, String userCredential, String appCredential, IfUpmSvc02ReqBean ifUpmSvc02ReqBean) {
        // execute takes the app credential before the user credential, the reverse of this
        // method's parameter order, so the two are swapped when passed on; every other execute
        // call here keeps that same order.
        String resJson = interfaceSvcCallService.execute(regionalismCode, networkCode,
                InterfaceCodeEnum.IF_UPM_SVC_02.getCode(), messageId, appCredential, userCredential, ifUpmSvc02ReqBean);
        // The response must be a JSON array; each element becomes one IfUpmSvc02ResBean in the
        // returned list.
        return JSONArray.parseArray(resJson, IfUpmSvc02ResBean.class);
    }

    /**
     *  IF_UPM_SVC_03
     * @param regionalismCode
     * @param networkCode
     * @param messageId
     * @param userCredential
     * @param appCredential
     * @param ifUpmSvc03ReqBean
     * @return
     */
    @Override
    public IfUpmSvc03ResBean IF_UPM_SVC_03(String regionalismCode, String networkCode, String messageId, String userCredential, String appCredential, IfUpmSvc03ReqBean ifUpmSvc03ReqBean) {
        String resJson = interfaceSvcCallService.execute(regionalismCode, networkCode,
                InterfaceCodeEnum.IF_UPM_SVC_03.getCode(), messageId, appCredential, userCredential, ifUpmSvc03ReqBean);
        // Parsed as a single JSON object, unlike the array returned for operation 02.
        return JSON.parseObject(resJson, IfUpmSvc03ResBean.class);
    }

    @Override
    public IfUpmSvc03ResBean IF_UPM_SVC_03(String messageId, String userCredential, String appCredential, IfUpmSvc03ReqBean ifUpmSvc03ReqBean) {
        return IF_UPM_SVC_03(Consts.local_regionalismCode,Consts.local_networkAreaCode,messageId,userCredential, appCredential,ifUpmSvc03ReqBean);
    }

    /**
     *  IF_UPM_SVC_04
     * @param regionalismCode
     * @param networkCode
     * @param messageId
     * @param appCredential
     * @param ifUpmSvc04ReqBean
     */
    @Override
    public void IF_UPM_SVC_04(String regionalismCode, String networkCode, String messageId, String appCredential, IfUpmSvc04ReqBean ifUpmSvc04ReqBean) {
        // Sends only an app credential with a null user slot, and there is no overload with local
        // default codes for this operation.
        interfaceSvcCallService.execute(regionalismCode, networkCode,
                InterfaceCodeEnum.IF_UPM_SVC_04.getCode(), messageId, appCredential, null, ifUpmSvc04ReqBean);
    }

    /**
     *  IF_UPM_SVC_05
     * @param regionalismCode
     * @param networkCode
     * @param messageId
     * @param userCredential
     * @param appCredential
     * @param ifUpmSvc05ReqBean
     */
    @Override
    public void IF_UPM_SVC_05(String regionalismCode, String networkCode, String messageId, String userCredential, String appCredential, IfUpmSvc05ReqBean ifUpmSvc05ReqBean) {
            interfaceSvcCallService.execute(regionalismCode, networkCode,
                    InterfaceCodeEnum.IF_UPM_SVC_05.getCode(), messageId, appCredential, userCredential, ifUpmSvc05ReqBean);
    }

    @Override
    public void IF_UPM_SVC_05(String regionalismCode, String networkCode, String messageId, String appCredential, IfUpmSvc05ReqBean ifUpmSvc05ReqBean) {
        // Passes null as the user credential but, unlike the other short overloads, keeps the
        // caller's region and network codes instead of the local defaults.
        IF_UPM_SVC_05(regionalismCode,networkCode,messageId,null,appCredential,ifUpmSvc05ReqBean);
    }

    /**
     *  IF_UPM_SVC_06
     * @param messageId
     * @param userCredential
     * @param appCredential
     * @param ifUpmSvc06ReqBean
     * @return
     */
    @Override
    public IfUpmSvc06ResBean IF_UPM_SVC_06(String messageId, String userCredential, String appCredential, IfUpmSvc06ReqBean ifUpmSvc06ReqBean) {
        return IF_UPM_SVC_06(Consts.local_regionalismCode,Consts.local_networkAreaCode,messageId,userCredential,appCredential,ifUpmSvc06ReqBean);
    }

    @Override
    public IfUpmSvc06ResBean IF_UPM_SVC_06(String regionalismCode, String networkCode, String messageId, String userCredential, String appCredential, IfUpmSvc06ReqBean ifUpmSvc06ReqBean) {
        String resJson = interfaceSvcCallService.execute(regionalismCode, networkCode,
                InterfaceCodeEnum.IF_UPM_SVC_06.getCode(), messageId, appCredential ,userCredential, ifUpmSvc06ReqBean);
        // Parsed as one JSON object into the response bean.
        return JSON.parseObject(resJson, IfUpmSvc06ResBean.class);
    }

    /**
     *  IF_UPM_SVC_07
     * @param messageId
     * @param userCredential
     * @param appCredential
     * @param ifUpmSvc07ReqBean
     * @return
     */
    @Override
    public IfUpmSvc07ResBean IF_UPM_SVC_07(String messageId, String userCredential, String appCredential, IfUpmSvc07ReqBean ifUpmSvc07ReqBean) {
        return IF_UPM_SVC_07(Consts.local_regionalismCode,Consts.local_networkAreaCode,messageId,userCredential,appCredential,ifUpmSvc07ReqBean);
    }

    @Override
    public IfUpmSvc07ResBean IF_UPM_SVC_07(String regionalismCode, String networkCode, String messageId, String userCredential, String appCredential, IfUpmSvc07ReqBean ifUpmSvc07ReqBean) {
        String resJson = interfaceSvcCallService.execute(regionalismCode, networkCode,
                InterfaceCodeEnum.IF_UPM_SVC_07.getCode(), messageId, appCredential ,userCredential, ifUpmSvc07ReqBean);
        return JSON.parseObject(resJson, IfUpmSvc07ResBean.class);
    }

    /**
     *  IF_UPM_SVC_08
     * @param messageId
     * @param appCredential
     * @param listIfUpmSvc08ReqBean
     */
    @Override
    public void IF_UPM_SVC_08(String messageId, String appCredential, List<IfUpmSvc08ReqBean> listIfUpmSvc08ReqBean) {
        IF_UPM_SVC_08(Consts.local_regionalismCode,Consts.local_networkAreaCode,messageId,appCredential,listIfUpmSvc08ReqBean);
    }

    @Override
    public void IF_UPM_SVC_08(String regionalismCode, String networkCode, String messageId, String appCredential, List<IfUpmSvc08ReqBean> listIfUpmSvc08ReqBean) {
        // The whole list goes out as one request payload in a single call with a null user
        // credential; no check is made for an empty list, so it is sent as is.
        interfaceSvcCallService.execute(regionalismCode, networkCode,
                InterfaceCodeEnum.IF_UPM_SVC_08.getCode(), messageId, appCredential, null, listIfUpmSvc08ReqBean);
    }

    /**
     *  IF_UPM_SVC_20
     * @param messageId
     * @param deviceCredential
     * @param ifUpmSvc20ReqBean
     */
    @Override
    public void IF_UPM_SVC_20(String messageId, String deviceCredential, IfUpmSvc20ReqBean ifUpmSvc20ReqBean) {
        IF_UPM_SVC_20(Consts.local_regionalismCode,Consts.local_networkAreaCode,messageId,deviceCredential,ifUpmSvc20ReqBean);
    }

    @Override
    public void IF_UPM_SVC_20(String regionalismCode, String networkCode, String messageId, String deviceCredential, IfUpmSvc20ReqBean ifUpmSvc20ReqBean) {
        // executeCall takes three credentials: the app and user ones are read from CredentialUtil
        // at call time, not passed in by the caller, who supplies only the device credential; the
        // response is discarded.
        interfaceSvcCallService.executeCall(regionalismCode, networkCode, InterfaceCodeEnum.IF_UPM_SVC_20.getCode(), messageId,
                CredentialUtil.getAppCredential(),
                CredentialUtil.getUserCredential(), deviceCredential, ifUpmSvc20ReqBean);
    }

    /**
     *  IF_UPM_SVC_21
     * @param messageId
     * @param deviceCredential
     * @param ifUpmSvc21ReqBean
     * @return
     */
    @Override
    public IfUpmSvc21ResBean IF_UPM_SVC_21(String messageId, String deviceCredential, IfUpmSvc21ReqBean ifUpmSvc21ReqBean) {
        // There is no overload taking region and network for this operation, so the local codes
        // from Consts are always used.
        String json = interfaceSvcCallService.executeCall(Consts.local_regionalismCode, Consts.local_networkAreaCode,
                InterfaceCodeEnum.IF_UPM_SVC_21.getCode(), messageId, CredentialUtil.getAppCredential(),
                CredentialUtil.getUserCredential(), deviceCredential, ifUpmSvc21ReqBean);
        return JSON.parseObject(json, IfUpmSvc21ResBean.class);
    }

    /**
     *  IF_UPM_SVC_22
     * @param messageId
     * @param deviceCredential
     * @param ifUpmSvc22ReqBean
     * @return
     */
    @Override
    public IfUpmSvc22ResBean IF_UPM_SVC_22(String messageId, String deviceCredential, IfUpmSvc22ReqBean ifUpmSvc22ReqBean) {
        // Same credential sourcing as operation 20, but the JSON response is parsed into
        // IfUpmSvc22ResBean.
        String json = interfaceSvcCallService.executeCall(Consts.local_regionalismCode, Consts.local_networkAreaCode,
                InterfaceCodeEnum.IF_UPM_SVC_22.getCode(), messageId, CredentialUtil.getAppCredential(),
                CredentialUtil.getUserCredential(), deviceCredential, ifUpmSvc22ReqBean);
        return JSON.parseObject(json, IfUpmSvc22ResBean.class);
    }

    /**
     *  IF_UPM_SVC_23
     * @param messageId
     * @param deviceCredential
     * @param ifUpmSvc23ReqBean
     */
    @Override
    public void IF_UPM_SVC_23(String messageId, String deviceCredential, IfUpmSvc23ReqBean ifUpmSvc23ReqBean) {
        // Like 21 and 22, fixed to the local codes; the response is discarded.
        interfaceSvcCallService.executeCall(Consts.local_regionalismCode, Consts.local_networkAreaCode,
                InterfaceCodeEnum.IF_UPM_SVC_23.getCode(), messageId, CredentialUtil.getAppCredential(),
                CredentialUtil.getUserCredential(), deviceCredential, ifUpmSvc23ReqBean);
    }
}
