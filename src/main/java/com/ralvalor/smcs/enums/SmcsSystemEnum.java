/*
 * Maps each system code to a Chinese display name and looks names up by code.
 */
package com.ralvalor.smcs.enums;

public enum SmcsSystemEnum {

    MAM("mdp","应用市场"),
    RSB("rsb","服务总线"),
    UPM("uas","权限管理"),
    UAA("uaa","身份认证"),
    UAAS_API("uaas-api","身份认证"),
    UAAP_WEB("uaap-web","身份认证"),
    AOC("aoc","应用运营中心"),
    PAMS("pams","组织机构管理系统"),
    CCM("ccm","级联配置中心服务"),
    MSGS("msgs","消息服务"),
    AOMS("aoms","应用运行监测");

    private String code;

    private String name;

    private SmcsSystemEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Setters mutate the enum constant itself, so a change is seen by every later lookup in the
     * JVM.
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
     * Returns the display name for a code. An unknown code gives "未知" and null throws
     * NullPointerException. Three codes share the name "身份认证".
     */
    public static String getSystemName(String code) {
        // Codes are unique, so the first match in declaration order is the only one; a code
        // differing only in case, such as "MDP", does not match.
        SmcsSystemEnum[] values = SmcsSystemEnum.values();
        for (SmcsSystemEnum system : values) {
            if(code.equals(system.getCode())) {
                return system.getName();
            }
        }
        return "未知";
    }

}
