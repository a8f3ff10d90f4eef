/*
 * Detail response that inherits every list column from LogListRepBean and adds the request and
 * response payloads, duration and error text. One object therefore carries both the list fields
 * and the detail fields. Each added member is a plain nullable field with a getter and setter
 * pair.
 */
package com.ralvalor.log.bean;

/**
 * 日志详情：列表的各列，加上请求、响应、耗时和错误信息；requestMethod先为编码，后换成名称
 */
public class LogDetailRepBean extends LogListRepBean {
    /**
     * Headers and bodies are held as whole strings exactly as stored, not parsed into maps or
     * objects.
     */
    private String requestHeader;
    private String requestBody;
    /**
     * Typed as String rather than Integer, so the same field can first hold the stored method code
     * and later the readable name without a type change.
     */
    private String requestMethod;
    private String requestUrl;
    private String responseHeader;
    private String responseBody;
    /**
     * Kept as a Long like LogCacheBean.costTime, so the value copies across without conversion.
     */
    private Long costTime;
    private String errorMsg;

    public String getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(String responseHeader) {
        this.responseHeader = responseHeader;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public Long getCostTime() {
        return costTime;
    }

    public void setCostTime(Long costTime) {
        this.costTime = costTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
