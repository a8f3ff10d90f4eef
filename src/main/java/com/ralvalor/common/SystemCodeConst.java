/*
 * Returns the system code used as the Redis key prefix. While Consts.applicationContext is null,
 * it gives "uaa". Otherwise it gives the code from the BasicSystemInitUtil bean, with "uaa" as the
 * fallback if getBean yields null.
 */
package com.ralvalor.common;

import com.ralvalor.sync.bean.common.Consts;

import org.springframework.context.ApplicationContext;

/**
 * 应用编码,Redis控制时Key拼接使用
 */
public class SystemCodeConst {

    public static String getSystemCode() {
        // 默认值 uaa
        String systemCode ="uaa";
        // 防止未启动应用时的调用出现空指针的问题
        ApplicationContext applicationContext = Consts.applicationContext;
        if (null == applicationContext) {
            return systemCode;
        }
        BasicSystemInitUtil basicSystemInitUtil = applicationContext.getBean(BasicSystemInitUtil.class);
        if (null == basicSystemInitUtil) {
            return systemCode;
        }
        systemCode = basicSystemInitUtil.getSystemCode();
        return systemCode;
    }

}
