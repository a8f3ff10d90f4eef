/*
 * Mutable carrier for one request log record. Every field is a nullable wrapper or a String with a
 * plain getter and setter, so a bean-based JSON mapper can fill and read it, and fields that are
 * never set stay null. Besides the list and detail columns, it records the caller's client, user
 * id and request type, the audit columns createBy, updateBy and updateTime, and cacheFlag.
 */
package com.ralvalor.log.bean;

/**
 * 待保存的请求日志(缓存时序列化为json)
 */
public class LogCacheBean {

    private String id;

    /**
     * Holds a numeric client code. ClientType defines only ADMIN, with code 1.
     */
    private Integer clientType;

    /**
     * Holds a numeric log type. Dict pairs such codes with display names.
     */
    private Integer logType;

    /**
     * Holds a numeric action code. OperateType defines only QUERY, with code 1.
     */
    private Integer operateType;

    private String logContent;

    private String userId;

    private String userCode;

    private String userName;

    /**
     * The address is kept as text, so both IPv4 and IPv6 forms fit.
     */
    private String ip;

    /**
     * Stores the code that RequestMethod.getCodeByName returns for the method name, not the name
     * itself. It is null when the name matched no known method.
     */
    private String requestMethod;

    private String requestUrl;

    /**
     * Holds a RequestType code: 1 for JSON and 2 for form parameters.
     */
    private Integer requestType;

    /**
     * Headers and bodies are stored as whole strings, not as parsed structures.
     */
    private String requestHeader;

    private String requestBody;

    private String responseHeader;

    private String responseBody;

    private Long costTime;

    /**
     * Holds the outcome code. LogStatus uses 0 for success and -1 for failure.
     */
    private Integer status;

    private String errorMsg;

    private String createBy;

    private Long createTime;

    private String updateBy;

    private Long updateTime;

    /**
     * This flag has three states: true, false, or null when it was never set.
     */
    private Boolean cacheFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getClientType() {
        return clientType;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }

    public Integer getLogType() {
        return logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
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

    public Integer getRequestType() {
        return requestType;
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }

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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the boxed Boolean. Unboxing a null result into a primitive boolean throws
     * NullPointerException, so callers must check for null first.
     */
    public Boolean getCacheFlag() {
        return cacheFlag;
    }

    public void setCacheFlag(Boolean cacheFlag) {
        this.cacheFlag = cacheFlag;
    }

}
