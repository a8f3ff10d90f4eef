/*
 * Pairs each sync error code with a fixed Chinese message, and maps a numeric code back to its
 * constant by scanning every constant in declaration order.
 */
package com.ralvalor.sync.exception;

public enum RoamExceptionCodeEnum {
    /**
     * 无错误
     */
    SUCCESS( 0, "操作成功"),
    /**
     * 程序内部错误
     */
    SYSTEM_EXCEPTION( 40000, "服务内部错误"),
    /**
     * 请求数据校验失败
     */
    PARAM_FAILED( 40001, "参数校验失败"),
    /*
    应用凭证认证失败
     */
    APP_BILL_FAIL( 40002, "应用凭证认证失败"),
    /**
     * 用户凭证认证失败
     */
    USER_BILL_FAIL( 40003, "用户凭证认证失败"),
    /**
     * 失败
     */
    ERROR( 40004, "失败"),
    /**
     * 连接异常
     */
    CONNECT_FAIL( 40005, "连接异常"),
    /**
     * 返回结果为空
     */
    RES_EMPTY(40006 , "返回结果为空"),

    /**
     * 自定义错误
     */
    CUSTOM_ERROR(49003, "自定义错误");


    private Integer code;
    private String message;

    RoamExceptionCodeEnum( Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The Integer code is unboxed and compared by value; an unknown code such as 12345 matches no
     * constant and returns SUCCESS, never null.
     */
    public static RoamExceptionCodeEnum getApiCode(int code){
        RoamExceptionCodeEnum[] ecs=values();
        for(RoamExceptionCodeEnum ec:ecs){
        if(ec.getCode()==code){
            return ec;
        }
    }
        return SUCCESS;
}
    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
