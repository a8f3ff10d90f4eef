/*
 * Wraps a single untyped parameter object for a ccm request; its type is whatever the caller sets.
 */
package com.ralvalor.sync.bean.common;

/**
 * ccm接口请求参数
 */
public class RestfulQuery {

    private Object parameter;

    public Object getParameter() {
        return parameter;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }

}
