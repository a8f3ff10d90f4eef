/*
 * Unchecked business exception carrying an int error code beside its message.
 */
package com.ralvalor.sync.exception;

/**
 * 业务异常，带错误码
 */
public class RoamException extends RuntimeException {

    private final int code;

    public RoamException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
