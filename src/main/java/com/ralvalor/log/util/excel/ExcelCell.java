package com.ralvalor.log.util.excel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Excel导出字段名称
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExcelCell {

    /**
     * 字段头部描述
     */
    String title() default "";

    /**
     * 列宽比例
     */
    int width() default 20;
    /**
     * 是否是特殊的日期列
     */
    boolean isDate() default false;

    /**
     * 前景色
     */
    short fontColor();

    /**
     * 排序 order值越小，该field越在前面
     */
    int order() default 99;

}
