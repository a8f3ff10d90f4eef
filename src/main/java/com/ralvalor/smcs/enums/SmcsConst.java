/*
 * Groups fixed strings and codes used when filling operation-log records. The nested class is
 * implicitly public and static because it is declared inside an interface.
 */
package com.ralvalor.smcs.enums;

public interface SmcsConst {

    /**
     * 数据库SMCS_OPERATELOG表字段定义
     */
    class SmcsOperateContent{
        /** 厂商名称 */
        public static final String FACTORY_NAME = "示例厂商";
        public static final String UNKNOW_FACTORY_NAME = "未知";
        /** 其他系统 */
        public static final Integer OTHER_SYSTEM = 99;
        /** 开发语言 */
        public static final String DEVELOP_LANGUAGE = "Java,vue";
        /** 用户类型 */
        public static final String POLICE = "民警";
        /**
         * POLICE_CODE "1" pairs with POLICE and AUX_POLICE_CODE "2" pairs with AUX_POLICE; both
         * codes are strings, not numbers.
         */
        public static final String POLICE_CODE = "1";
        public static final String AUX_POLICE_CODE = "2";
        public static final String AUX_POLICE = "辅警";
        public static final String EMPTY = "无";
        public static final String DEFAULT_VERSION = "0";
        public static final String DEFAULT_MODEL = "11111111";
        public static final String DEFAULT_APP_ID = "1";
    }
}
