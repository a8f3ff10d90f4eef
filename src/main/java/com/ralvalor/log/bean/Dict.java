/*
 * Holds a log-type code and its name. Both are set once in the constructor, and there are no
 * setters, so an instance does not change after creation.
 */
package com.ralvalor.log.bean;

/**
 * 日志类型字典项
 */
public class Dict {

    private Integer code;

    private String name;

    public Dict(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
