/*
 * Maps a system code to its numeric platform type; several codes share type 3.
 */
package com.ralvalor.smcs.enums;

/**
 * 平台类型：1应用市场，2服务总线，3身份认证，4权限管理，其他99
 */
public enum SystemTypeEnum {

    MAM("mdp", 1),
    RSB("rsb", 2),
    UAA("uaa", 3),
    UAAS_API("uaas-api", 3),
    UAAP_WEB("uaap-web", 3),
    UPM("uas", 4);

    private String code;

    private int type;

    private SystemTypeEnum(String code, int type) {
        this.code = code;
        this.type = type;
    }

    /**
     * Scans the constants in declaration order using case-sensitive equals. A null or unknown code
     * returns OTHER_SYSTEM; for example, "uaas-api" gives 3, while "abc" gives that fallback.
     */
    public static int getTypeCode(String code) {
        for (SystemTypeEnum systemType : SystemTypeEnum.values()) {
            if (systemType.code.equals(code)) {
                return systemType.type;
            }
        }
        return SmcsConst.SmcsOperateContent.OTHER_SYSTEM;
    }

}
