/*
 * Lists interface identifiers as enum constants, each pairing a hyphenated code string with a
 * Chinese descriptive name. The constructor stores both values and the getters return them, and
 * nothing here maps a code string back to its constant.
 */
package com.ralvalor.sync.enums;

public enum InterfaceCodeEnum {
    IF_UA_SDK_01("IF-UA-SDK-01", "获取凭证票据"),
    IF_UA_SDK_02("IF-UA-SDK-02", "认证成功广播"),
    IF_UA_SDK_03("IF-UA-SDK-03", "认证注销广播"),
    IF_UA_SVC_01("IF-UA-SVC-01", "验证用户凭证票据"),
    IF_UA_SVC_02("IF-UA-SVC-02", "验证应用凭证票据"),
    IF_UA_SVC_03("IF-UA-SVC-03", "获取用户详细信息"),
    IF_UA_SVC_04("IF-UA-SVC-04", "获取数字证书"),
    IF_UA_SVC_05("IF-UA-SVC-05", "验证设备凭证票据"),

    IF_MAM_SVC_01("IF-MAM-SVC-01", "获取应用简项信息列表"),
    IF_MAM_SVC_02("IF-MAM-SVC-02", "获取应用详情"),

    IF_UPM_SVC_01("IF-UPM-SVC-01", "鉴定应用和用户"),
    IF_UPM_SVC_02("IF-UPM-SVC-02", "获取用户的应用列表"),
    IF_UPM_SVC_03("IF-UPM-SVC-03", "获取应用的用户列表"),
    IF_UPM_SVC_04("IF-UPM-SVC-04", "导入用户和应用权限"),
    IF_UPM_SVC_05("IF-UPM-SVC-05", "鉴权应用和资源"),
    IF_UPM_SVC_06("IF-UPM-SVC-06", "获取应用的资源列表"),
    IF_UPM_SVC_07("IF-UPM-SVC-07", "获取资源的应用列表"),
    IF_UPM_SVC_08("IF-UPM-SVC-08", "导入应用和资源权限"),
    IF_UPM_SVC_09("IF-UPM-SVC-09", ""),
    IF_UPM_SVC_10("IF-UPM-SVC-10", ""),
    IF_UPM_SVC_11("IF-UPM-SVC-11", ""),
    IF_UPM_SVC_12("IF-UPM-SVC-12", ""),
    IF_UPM_SVC_13("IF-UPM-SVC-13", ""),
    IF_UPM_SVC_14("IF-UPM-SVC-14", ""),
    IF_UPM_SVC_15("IF-UPM-SVC-15", ""),
    IF_UPM_SVC_16("IF-UPM-SVC-16", ""),
    IF_UPM_SVC_17("IF-UPM-SVC-17", ""),
    IF_UPM_SVC_18("IF-UPM-SVC-18", ""),
    IF_UPM_SVC_22("IF-UPM-SVC-22", "获取人员已授权的设备列表"),
    IF_UPM_SVC_100("IF-UPM-SVC-100", "获取设备网络权限关系"),
    IF_UPM_SVC_101("IF-UPM-SVC-101", "同步人员应用授权关系"),
    IF_UPM_SVC_102("IF-UPM-SVC-102", "同步应用资源授权关系"),
    IF_RSB_SDK_01("IF-RSB-SDK-01", "客户端资源服务寻址"),
    IF_RSB_SVC_01("IF-RSB-SVC-01", "获取资源目录"),
    IF_RSB_SVC_02("IF-RSB-SVC-02", "获取资源详情"),
    IF_RSB_SVC_03("IF-RSB-SVC-03", "提交异地资源申请信息"),
    IF_RSB_SVC_04("IF-RSB-SVC-04", "反馈异地申请审核结果"),
    IF_RSB_SVC_05("IF-RSB-SVC-05", "获取本地待注册资源接口"),
    IF_RSB_SVC_06("IF-RSB-SVC-06", "反馈本地资源注册结果"),
    IF_RSB_SVC_07("IF-RSB-SVC-07", "服务端资源服务寻址"),
    IF_RSB_SVC_100("IF-RSB-SVC-100", "获取应用对应地址列表"),
    IF_RSB_SVC_101("IF-RSB-SVC-101", "获取单个应用对应地址列表"),
    IF_CCM_SVC_01("IF-CCM-SVC-01", "获取各级平台组织机构代码列表"),
    IF_CCM_SVC_04("IF-CCM-SVC-04", "获取平台接口信息"),
    IF_CCM_SVC_05("IF-CCM-SVC-05", "上报平台接口信息"),
    IF_DAS_SVC_01("IF-DAS-SVC-01", "应用审批结果报送"),
    IF_DAS_SVC_02("IF-DAS-SVC-02", "资源审批结果报送");
    /**
     * Hyphenated form of the constant name, for example IF_UA_SVC_03 holds IF-UA-SVC-03. The
     * numeric suffixes in the UPM group skip 19 to 21 and 23 to 99, so ordinal() does not track
     * the suffix.
     */
    private String code;
    private String name;


    InterfaceCodeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Each constant is one instance shared across the JVM, so calling this changes the code
     * returned by getCode everywhere the constant is used, not only for the caller.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    /**
     * Same shared-instance effect as setCode: the new name is seen by every later getName call on
     * this constant.
     */
    public void setName(String name) {
        this.name = name;
    }
}
