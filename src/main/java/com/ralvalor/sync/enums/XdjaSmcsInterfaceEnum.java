/*
 * Lists remote endpoints, each constant pairing a Chinese description of the operation with a
 * relative URL path. The constructor stores both values, and the getters and setters read or
 * replace them.
 */
package com.ralvalor.sync.enums;

public enum XdjaSmcsInterfaceEnum {
    //同步服务的接口
    IF_SMCS_01("应用基本信息添加/更新", "/smcs/api/public/app/save"),
    IF_SMCS_02("应用基本信息删除", "/smcs/api/public/app/delete"),
    IF_SMCS_03("机构信息新增/更新", "/smcs/api/public/person/org/save"),
    IF_SMCS_04("机构信息删除", "/smcs/api/public/person/org/delete"),
    IF_SMCS_05("机构审计日志新增", "/smcs/api/public/personOrg/auditLog/save"),
    IF_SMCS_06("用户信息新增/更新", "/smcs/api/public/person/save"),
    IF_SMCS_07("用户信息删除", "/smcs/api/public/person/delete"),
    IF_SMCS_08("用户审计日志新增", "/smcs/api/public/person/auditLog/save"),
    IF_SMCS_09("服务总线资源信息新增/更新", "/smcs/api/public/rsb/resource/save"),
    IF_SMCS_10("服务总线资源与应用授权关系保存/更新", "/smcs/api/public/rsb/resource/auth/save"),
    IF_SMCS_11("服务总线服务资源状态上报", "/smcs/api/public/rsb/resource/status/save"),
    IF_SMCS_12("应用支撑平台信息添加/更新", "/smcs/api/public/appsupport/register"),
    IF_SMCS_13("应用支撑平台操作审计日志上报", "/smcs/api/public/app/support/action/log/save"),
    IF_SMCS_14("用户授权信息新增/更新", "/smcs/api/public/app/user/auth/save"),
    IF_SMCS_15("服务总线服务资源应用访问日志上报", "/smcs/api/public/rsb/visit/log/save"),
    IF_SMCS_16("服务总线资源删除", "/smcs/api/public/rsb/resource/delete"),
    IF_SMCS_17("身份认证鉴别行为保存", "/smcs/api/public/app/identity/auth/save"),
    IF_SMCS_18("服务总线请求服务资源参数删除", "/smcs/api/public/rsb/resource/params/delete"),
    IF_SMCS_19("服务总线请求服务资源参数保存/更新", "/smcs/api/public/rsb/resource/params/save");

    private String desc;
    private String url;

    /**
     * Takes the description first and the path second, the reverse of the code-then-name order in
     * InterfaceCodeEnum.
     */
    XdjaSmcsInterfaceEnum(String desc, String url) {
        this.desc = desc;
        this.url = url;
    }

    /**
     * Returns only a path under /smcs/api/public, with no scheme or host.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Replaces the path on the single shared constant, so every later getUrl call sees the new
     * value.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
