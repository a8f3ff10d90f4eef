/*
 * Error codes for the sync client exception; each constant carries its int value, 1001 or 1002,
 * read with getCode.
 */
package com.ralvalor.sync.exception;

/**
 * 同步客户端异常码
 */
public enum SyncClientExceptionCode {

    OPERATE_ERROR(1001),
    REPEAT_START(1002);

    private final int code;

    SyncClientExceptionCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
