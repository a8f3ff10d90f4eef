/*
 * Maps the two parameter formats to stored codes: JSON is 1 and FORM is 2.
 */
package com.ralvalor.log.enums;

/**
 * 请求参数类型
 */
public enum RequestType {

    JSON(1),
    FORM(2);

    private final int code;

    RequestType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
