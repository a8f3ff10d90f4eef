/*
 * Static lookup from a request method name to its code, comparing the name case-insensitively
 * against the RequestMehodEnum constants.
 */
package com.ralvalor.log.enums;

/**
 * 请求方法名转为日志中保存的编码，编码与RequestMehodEnum一致
 */
public class RequestMethod {

    private RequestMethod() {
    }

    /**
     * 未知方法为null
     */
    public static String getCodeByName(String name) {
        // The first match wins. A null name matches nothing, because equalsIgnoreCase(null)
        // returns false.
        for (RequestMehodEnum method : RequestMehodEnum.values()) {
            if (method.getName().equalsIgnoreCase(name)) {
                return method.getCode();
            }
        }
        return null;
    }
}
