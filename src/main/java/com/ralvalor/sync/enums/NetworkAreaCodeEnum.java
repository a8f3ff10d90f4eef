/*
 * Maps each network area to its one-character string code; getCode gives the text form, and
 * nothing here maps a code back to its constant.
 */
package com.ralvalor.sync.enums;

/**
 * 网络区域编码，与ccm服务接口信息中的网络区域编码(positionCode)一致
 */
public enum NetworkAreaCodeEnum {

    /** 公安信息网 */
    POLICE_INFORMATION_NETWORK("1"),
    /** 移动信息网 */
    MOBILE_INFORMATION_NETWORK("2"),
    /** 视频专网 */
    VIDEO_PRIVATE_NETWORK("3"),
    /** 互联网 */
    INTERNET("4");

    /**
     * Stored as a String, so compare it with equals.
     */
    private final String code;

    NetworkAreaCodeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
