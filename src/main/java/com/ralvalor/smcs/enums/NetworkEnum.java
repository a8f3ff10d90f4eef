/*
 * Maps a system code to the name of the configuration key that holds that system's network area
 * code, using a linear scan over the constants.
 */
package com.ralvalor.smcs.enums;

/**
 * 系统编码对应的网络区域编码配置项
 */
public enum NetworkEnum {

    MAM("mdp","sbma.network.code"),
    RSB("rsb","rsb.network.code"),
    UPM("uas","application.network.code"),
    UAA("uaa","application.network.code"),
    AOC("aoc","aoc.network.code");

    private String code;

    private String value;

    private NetworkEnum(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * An unknown code returns UAA's key, as RegionalismEnum does.
     */
    public static String getNetWorkCode(String code) {
        for (NetworkEnum network : NetworkEnum.values()) {
            // The comparison is case-sensitive, and a null code never matches, so both cases fall
            // through to the default. When several constants could match, the first in declaration
            // order wins.
            if (network.code.equals(code)) {
                return network.value;
            }
        }
        return NetworkEnum.UAA.value;
    }

}
