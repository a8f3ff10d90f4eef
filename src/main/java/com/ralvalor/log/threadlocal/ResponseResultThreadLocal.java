/*
 * Static per-thread slot: setResult and getResult see only the calling thread's value.
 */
package com.ralvalor.log.threadlocal;

/**
 * 无返回值（void）的接口方法把响应结果放在这里，日志切面取出记入响应体
 */
public class ResponseResultThreadLocal {

    private static final ThreadLocal<Object> resultThreadLocal = new ThreadLocal<>();

    private ResponseResultThreadLocal() {
    }

    public static void setResult(Object result) {
        resultThreadLocal.set(result);
    }

    public static Object getResult() {
        return resultThreadLocal.get();
    }

    /**
     * Call this after reading the result. If the thread is reused, a value left behind would be
     * returned to its next request.
     */
    public static void removeResult() {
        resultThreadLocal.remove();
    }
}
