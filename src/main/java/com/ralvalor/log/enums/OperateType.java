/*
 * Single-constant enum whose getCode turns QUERY into the stored integer 1.
 */
package com.ralvalor.log.enums;

/**
 * 操作动作
 */
public enum OperateType {

    QUERY(1);

    private final int code;

    OperateType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
