/*
 * Maps a system code to the name of its region-code configuration property.
 */
package com.ralvalor.smcs.enums;

public enum RegionalismEnum {

    MAM("mdp","sbma.regionalism.Code"),
    RSB("rsb","rsb.regionalism.code"),
    UPM("uas","application.roam.area.code"),
    UAA("uaa","application.roam.area.code"),
    AOC("aoc","aoc.regionalism.code");

    private String code;

    private String value;

    private RegionalismEnum(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    /**
     * Setters change the shared constant for every caller in the JVM.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Linear scan in declaration order. An unknown code returns UAA's property name, which UPM
     * shares, and a null code throws NullPointerException.
     */
    public static String getRegionalismCode(String code) {
        RegionalismEnum[] values = RegionalismEnum.values();
        for (RegionalismEnum reg : values) {
            if(code.equals(reg.getCode())) {
                return reg.value;
            }
        }
        return RegionalismEnum.UAA.value;
    }

}
