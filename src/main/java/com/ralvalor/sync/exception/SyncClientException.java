/*
 * Unchecked sync client exception with an int code; operateErrorException takes that code from
 * SyncClientExceptionCode.OPERATE_ERROR.
 */
package com.ralvalor.sync.exception;

/**
 * 同步客户端异常
 */
public class SyncClientException extends RuntimeException {

    private final int code;

    public SyncClientException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the exception without throwing it, so callers write throw themselves.
     */
    public static SyncClientException operateErrorException(String message) {
        return new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(), message);
    }
}
