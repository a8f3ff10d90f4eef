/*
 * Pairs each HTTP request method with a numeric string code and resolves a code back to its
 * constant, defaulting to POST.
 */
package com.ralvalor.log.enums;

/**
 * Description:
 * 〈CRUD请求方法〉
 */
public enum RequestMehodEnum {
    POST("1", "POST"),
    DELETE("2", "DELETE"),
    PUT("3", "PUT"),
    GET("4", "GET"),
    ;
    private String code;
    private String name;

    RequestMehodEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans the constants in declaration order and calls equals on each stored code, so a null
     * argument matches nothing. For example, "4" gives GET, while "9" or null gives POST.
     */
    public static RequestMehodEnum getApiCode(String code) {
        for (RequestMehodEnum method : RequestMehodEnum.values()) {
            if (method.getCode().equals(code)) {
                return method;
            }

        }
        // unknown codes fall back to POST
        return POST;
    }

    public String getCode() {
        return code;
    }

    /**
     * This changes the shared enum constant, and so changes what getApiCode returns, for every
     * caller.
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
}
