/*
 * Holds a user credential check result: the person code, the password and a validity flag, with no
 * logic.
 */
package com.ralvalor.sync.bean;

/**
 * 用户凭证校验结果 (IF-UA-SVC)
 */
public class IndentifyUserCredentialResBean {

    private String personCode;

    private String password;

    private Boolean valid;

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * valid is a boxed Boolean, so null means no result was set; unboxing it throws
     * NullPointerException.
     */
    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

}
