package com.ralvalor.log.annotation;

import com.ralvalor.log.enums.ClientType;
import com.ralvalor.log.enums.OperateType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动记录日志注解
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AutoLog {
    /**
     * 日志内容
     */
    String logContent() default "";

    /**
     * 用户端类型
     */
    ClientType clientType() default ClientType.ADMIN;

    /**
     * 操作类型
     */
    int logType() default -1;

    /**
     * 操作动作 查询 或 修改
     */
    OperateType operateType() default OperateType.QUERY;
}
