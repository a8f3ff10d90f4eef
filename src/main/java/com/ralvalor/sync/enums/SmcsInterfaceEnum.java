/*
 * Maps each reporting interface of the smcs service to a Chinese description and a relative URL
 * path; callers pick a constant and read getUrl or getDesc. Each constant gets both values from
 * the constructor, and the setters can replace them later.
 */
package com.ralvalor.sync.enums;

/**
 * Describe: smcs服务上报接口枚举【sdk】.
 */
public enum SmcsInterfaceEnum {
    //接口：应用基本信息添加/更新
    IF_SMCS_01("应用基本信息添加/更新","/smcs/api/public/app/save"),
    //接口：应用基本信息删除
    IF_SMCS_02("应用基本信息删除","/smcs/api/public/app/delete"),
    //接口：机构信息新增/更新
    IF_SMCS_03("机构信息新增/更新","/smcs/api/public/person/org/save"),
    //接口：机构信息删除
    IF_SMCS_04("机构信息删除","/smcs/api/public/person/org/delete"),
    //接口：机构审计日志新增
    IF_SMCS_05("机构审计日志新增","/smcs/api/public/personOrg/auditLog/save"),
    //接口：用户信息新增/更新
    IF_SMCS_06("用户信息新增/更新","/smcs/api/public/person/save"),
    //接口：用户信息删除
    IF_SMCS_07("用户信息删除","/smcs/api/public/person/delete"),
    //接口：用户审计日志新增
    IF_SMCS_08("用户审计日志新增","/smcs/api/public/person/auditLog/save"),
    //接口：服务总线资源信息新增/更新
    IF_SMCS_09("服务总线资源信息新增/更新","/smcs/api/public/rsb/resource/save"),
    //接口：服务总线资源与应用授权关系保存/更新
    IF_SMCS_10("服务总线资源与应用授权关系保存/更新","/smcs/api/public/rsb/resource/auth/save"),
    //接口：服务总线服务资源状态上报
    IF_SMCS_11("服务总线服务资源状态上报","/smcs/api/public/rsb/resource/status/save"),
    //接口：应用支撑平台信息添加/更新
    IF_SMCS_12("应用支撑平台信息添加/更新","/smcs/api/public/appsupport/register"),
    //接口：应用支撑平台操作审计日志上报
    IF_SMCS_13("应用支撑平台操作审计日志上报","/smcs/api/public/app/support/action/log/save"),
    //接口：用户授权信息新增/更新
    IF_SMCS_14("用户授权信息新增/更新","/smcs/api/public/app/user/auth/save"),
    //接口：服务总线服务资源应用访问日志上报
    IF_SMCS_15("服务总线服务资源应用访问日志上报","/smcs/api/public/rsb/visit/log/save"),
    //接口：服务总线资源删除
    IF_SMCS_16("服务总线资源删除","/smcs/api/public/rsb/resource/delete"),
    //接口：身份认证鉴别行为保存
    IF_SMCS_17("身份认证鉴别行为保存","/smcs/api/public/app/identity/auth/save"),
    //接口：服务总线请求服务资源参数删除
    IF_SMCS_18("服务总线请求服务资源参数删除","/smcs/api/public/rsb/resource/params/delete"),
    //接口：服务总线请求服务资源参数保存/更新
    IF_SMCS_19("服务总线请求服务资源参数保存/更新","/smcs/api/public/rsb/resource/params/save");

    private String desc;
    /**
     * Holds a relative path starting with /smcs/api/public, with no host or port.
     */
    private String url;

    /**
     * Runs once for each constant listed above when the enum class initializes; the description
     * comes first, then the path.
     */
    SmcsInterfaceEnum(String desc, String url) {
        this.desc = desc;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * An enum constant is one shared instance, so a URL set here is seen by every later reader of
     * that constant in the same JVM.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * As with setUrl, this changes the one shared constant for all callers.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }
}
