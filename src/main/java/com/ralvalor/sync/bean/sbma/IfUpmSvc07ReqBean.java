/*
 * Carries the IF-UPM-SVC-07 request, naming a resource by id and by its own regionalism code.
 * Unlike the IF-UPM-SVC-05 and IF-UPM-SVC-08 requests, it has no application fields.
 */
package com.ralvalor.sync.bean.sbma;

/**
 * IF-UPM-SVC-07 请求参数
 */
public class IfUpmSvc07ReqBean {

    private String resourceId;

    private String resourceRegionalismCode;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceRegionalismCode() {
        return resourceRegionalismCode;
    }

    public void setResourceRegionalismCode(String resourceRegionalismCode) {
        this.resourceRegionalismCode = resourceRegionalismCode;
    }

}
