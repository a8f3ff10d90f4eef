/*
 * Serializable request holder for the system code, which the dictionary endpoint requires to be
 * non-empty.
 */
package com.ralvalor.log.bean;

import java.io.Serializable;

public class DictReqBean implements Serializable {
    private String systemCode;

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }
}
