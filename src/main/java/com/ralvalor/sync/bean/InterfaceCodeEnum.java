/*
 * Lists interface identifiers, each pairing a hyphenated code string with a Chinese display name
 * that is read through getCode and getName. The constants are singletons, so the setters change
 * the shared instance, and every later reader in the same JVM sees the new value.
 */
package com.ralvalor.sync.bean;

public enum InterfaceCodeEnum {

    /**
     * Codes follow IF-<group>-<SDK or SVC>-<number>, but the numbers have gaps (no IF-UPM-SVC-19,
     * IF-RSB-SVC-101 right after 07, no IF-CCM-SVC-02 or 03), so codes cannot be found by
     * counting. IF_UPM_SVC_09 through IF_UPM_SVC_18 carry an empty name, so getName returns "" for
     * them, and their meaning appears only in the trailing comments.
     */
    IF_UA_SDK_01("IF-UA-SDK-01", "获取凭证票据") // 获取凭证票据
    , IF_UA_SDK_02("IF-UA-SDK-02", "认证成功广播") // 认证成功广播
    , IF_UA_SDK_03("IF-UA-SDK-03", "认证注销广播") // 认证注销广播
    , IF_UA_SVC_01("IF-UA-SVC-01", "验证用户凭证票据") // 验证用户凭证票据
    , IF_UA_SVC_02("IF-UA-SVC-02", "验证应用凭证票据") // 验证应用凭证票据
    , IF_UA_SVC_03("IF-UA-SVC-03", "获取用户详细信息") // 获取用户详细信息
    , IF_UA_SVC_04("IF-UA-SVC-04", "获取数字证书") // 获取数字证书

    , IF_MAM_SVC_01("IF-MAM-SVC-01", "获取应用简项信息列表") // 获取应用简项信息列表
    , IF_MAM_SVC_02("IF-MAM-SVC-02", "获取应用详情") // 获取应用详情

    , IF_UPM_SVC_01("IF-UPM-SVC-01", "鉴定应用和用户") // 鉴定应用和用户
    , IF_UPM_SVC_02("IF-UPM-SVC-02", "获取用户的应用列表") // 获取用户的应用列表
    , IF_UPM_SVC_03("IF-UPM-SVC-03", "获取应用的用户列表") // 获取应用的用户列表
    , IF_UPM_SVC_04("IF-UPM-SVC-04", "导入用户和应用权限") // 导入用户和应用权限
    , IF_UPM_SVC_05("IF-UPM-SVC-05", "鉴权应用和资源") // 鉴权应用和资源
    , IF_UPM_SVC_06("IF-UPM-SVC-06", "获取应用的资源列表") // 获取应用的资源列表
    , IF_UPM_SVC_07("IF-UPM-SVC-07", "获取资源的应用列表") // 获取资源的应用列表
    , IF_UPM_SVC_08("IF-UPM-SVC-08", "导入应用和资源权限") // 导入应用和资源权限
    , IF_UPM_SVC_09("IF-UPM-SVC-09", "") // H5用户（人员）导入
    , IF_UPM_SVC_10("IF-UPM-SVC-10", "") // 获取H5应用用户列表
    , IF_UPM_SVC_11("IF-UPM-SVC-11", "") // 获取H5用户的应用列表
    , IF_UPM_SVC_12("IF-UPM-SVC-12", "") // 鉴权H5用户和应用
    , IF_UPM_SVC_13("IF-UPM-SVC-13", "") // H5用户（人员）注销删除
    , IF_UPM_SVC_14("IF-UPM-SVC-14", "") // H5应用信息同步
    , IF_UPM_SVC_15("IF-UPM-SVC-15", "") // H5应用版本设置升级提醒/强制升级
    , IF_UPM_SVC_16("IF-UPM-SVC-16", "") // H5应用版本升级提醒/强制升级消息发送资源服务
    , IF_UPM_SVC_17("IF-UPM-SVC-17", "") // H5应用升级消息接收
    , IF_UPM_SVC_18("IF-UPM-SVC-18", "") // H5个性化应用导入
    , IF_UPM_SVC_20("IF-UPM-SVC-20", "鉴权人员与设备权限关系") // 鉴权人员与设备权限关系
    , IF_UPM_SVC_21("IF-UPM-SVC-21", "获取设备已授权的人员列表") // 获取设备已授权的人员列表
    , IF_UPM_SVC_22("IF-UPM-SVC-22", "获取人员已授权的设备列表") // 获取人员已授权的设备列表
    , IF_UPM_SVC_23("IF-UPM-SVC-23", "导入人员与设备权限关系") // 导入人员与设备权限关系

    , IF_RSB_SDK_01("IF-RSB-SDK-01", "客户端资源服务寻址") // 客户端资源服务寻址

    , IF_RSB_SVC_01("IF-RSB-SVC-01", "获取资源目录") // 获取资源目录
    , IF_RSB_SVC_02("IF-RSB-SVC-02", "获取资源详情") // 获取资源详情
    , IF_RSB_SVC_03("IF-RSB-SVC-03", "提交异地资源申请信息") // 提交异地资源申请信息
    , IF_RSB_SVC_04("IF-RSB-SVC-04", "反馈异地申请审核结果") // 反馈异地申请审核结果
    , IF_RSB_SVC_05("IF-RSB-SVC-05", "获取本地待注册资源接口") // 获取本地待注册资源接口
    , IF_RSB_SVC_06("IF-RSB-SVC-06", "反馈本地资源注册结果") // 反馈本地资源注册结果
    , IF_RSB_SVC_07("IF-RSB-SVC-07", "服务端资源服务寻址") // 服务端资源服务寻址
    , IF_RSB_SVC_101("IF-RSB-SVC-101", "H5应用寻址寻址") // H5应用寻址寻址

    , IF_CCM_SVC_01("IF-CCM-SVC-01", "获取各级平台组织机构代码列表") //获取各级平台组织机构代码列表
    , IF_CCM_SVC_04("IF-CCM-SVC-04", "获取平台接口信息") // 获取平台接口信息
    , IF_CCM_SVC_05("IF-CCM-SVC-05", "上报平台接口信息");   // 上报平台接口信息

    /**
     * The code uses hyphens while the constant name uses underscores, so name() gives
     * "IF_UA_SDK_01" but getCode gives "IF-UA-SDK-01". To look up by code, loop over values()
     * comparing getCode; valueOf("IF-UA-SDK-01") throws IllegalArgumentException.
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

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
