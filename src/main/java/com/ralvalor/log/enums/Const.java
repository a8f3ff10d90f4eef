/*
 * Holds log error constants as static fields of a nested class.
 */
package com.ralvalor.log.enums;

public interface Const {
    class LogErrorConstant{

        public final static String LOG_TYPE_1 = "";
        public final static int LOG_TYPE_2 = 2;

        public final static int OPERATE_TYPE_6 = 6;


    }

}
