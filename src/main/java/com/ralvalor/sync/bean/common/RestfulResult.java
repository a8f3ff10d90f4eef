/*
 * Holds a ccm response as a String code plus an untyped data object that callers must cast or
 * convert themselves.
 */
package com.ralvalor.sync.bean.common;

/**
 * ccm接口返回结果
 */
public class RestfulResult {

    private String code;

    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
