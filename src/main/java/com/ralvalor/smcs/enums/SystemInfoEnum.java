/*
 * Maps the same eleven codes as SmcsSystemEnum to a longer description of each system, returned by
 * getSystemInfo. The field called name holds that description.
 */
package com.ralvalor.smcs.enums;

public enum SystemInfoEnum {

    MAM("mdp","实现移动应用注册审核、上线发布、强制下线、下载、更新等全生命周期管理，实现移动警务应用的统一分发管理和运维运营管理。"),
    RSB("rsb","采用总线型技术架构，对资源及其服务进行统一管理、调度和执行，为应用提供统一的资源服务访问支撑。"),
    UPM("uas","通过统一的授权、鉴权机制，有效解决权限集中管理的需要，实现对主体访问客体行为的权限控制，同时有效解决应用/资源漫游、跨网络区域访问的统一管理需要。"),
    UAA("uaa","基于数字证书、口令、生物标识、物理标识等认证因子和认证技术，对设备、用户/机构、应用等多种对象，提供统一的身份认证服务。"),
    UAAS_API("uaas-api","基于数字证书、口令、生物标识、物理标识等认证因子和认证技术，对设备、用户/机构、应用等多种对象，提供统一的身份认证服务。"),
    UAAP_WEB("uaap-web","基于数字证书、口令、生物标识、物理标识等认证因子和认证技术，对设备、用户/机构、应用等多种对象，提供统一的身份认证服务。"),
    AOC("aoc","作为应用支撑门户，为开发者提供快速接入应用支撑指南，检索共享资源，监控应用运行时状态，搜集用户需求、反馈等信息。"),
    /**
     * The last four constants store their short system name as the description, while the three
     * identity-authentication codes share one text.
     */
    PAMS("pams","组织机构管理系统"),
    CCM("ccm","级联配置中心服务"),
    MSGS("msgs","消息服务"),
    AOMS("aoms","应用运行监测");

    private String code;

    private String name;

    private SystemInfoEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Setters change the constant for every caller in the JVM.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Exact, case-sensitive match in declaration order. An unknown code returns "未知" and a null
     * code throws NullPointerException.
     */
    public static String getSystemInfo(String code) {
        SystemInfoEnum[] values = SystemInfoEnum.values();
        for (SystemInfoEnum systemInfo : values) {
            if(code.equals(systemInfo.getCode())) {
                return systemInfo.name;
            }
        }
        return "未知";
    }


}
