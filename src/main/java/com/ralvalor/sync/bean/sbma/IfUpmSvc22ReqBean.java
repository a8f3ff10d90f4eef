/*
 * Carries the IF-UPM-SVC-22 request, which names a single person by id.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-UPM-SVC-22 请求参数
 */
public class IfUpmSvc22ReqBean {

    private String personId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

}
