package com.ralvalor.sync.util;

import com.alibaba.fastjson.JSONObject;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncPerson;
import com.ralvalor.sync.bean.common.Consts;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 凭证工具: a credential is the Base64 of the UTF-8 JSON text of an identity, {appId, appSecret},
 * {personCode, password} or {deviceId, deviceSecret}, the form the UA server checks. This
 * platform's own app, user and device are the settings sync.credential.*.
 */
public final class CredentialUtil {

    private CredentialUtil() {
    }

    /** 本平台应用凭证 */
    public static String getAppCredential() {
        return credential("appId", setting("appId"), "appSecret", setting("appSecret"));
    }

    /** 本平台在该区划使用的应用凭证: the platform's app is one and the same in every region */
    public static String getAppCredential(String regionalismCode) {
        return getAppCredential();
    }

    /** 指定应用的凭证: the app's secret is not kept here, so the credential names the app only */
    public static String getAppCredential(SyncApp syncApp) {
        return credential("appId", syncApp.getAppId(), "appSecret", null);
    }

    /** 本平台用户凭证 */
    public static String getUserCredential() {
        return credential("personCode", setting("personCode"), "password", setting("password"));
    }

    /** 指定人员的用户凭证 */
    public static String getUserCredential(String regionalismCode, SyncPerson syncPerson) {
        return credential("personCode", syncPerson.getCode(), "password", syncPerson.getPassword());
    }

    /** 本平台设备凭证 */
    public static String getDeviceCredential() {
        return credential("deviceId", setting("deviceId"), "deviceSecret", setting("deviceSecret"));
    }

    private static String setting(String name) {
        return Consts.applicationContext.getEnvironment().getProperty("sync.credential." + name, "");
    }

    private static String credential(String idName, String id, String secretName, String secret) {
        JSONObject json = new JSONObject(true);
        json.put(idName, id);
        if (null != secret) {
            json.put(secretName, secret);
        }
        return Base64.getEncoder().encodeToString(json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
