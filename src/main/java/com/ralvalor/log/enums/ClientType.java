/*
 * Single-constant enum that maps ADMIN to the stored integer code 1 through getCode.
 */
package com.ralvalor.log.enums;

/**
 * 用户端类型，管理端日志直接入库，其他类型先缓存
 */
public enum ClientType {

    ADMIN(1);

    private final int code;

    ClientType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
