/*
 * Holds one identity-authentication record as a plain Serializable bean; each of the six fields is
 * read and written only through its own getter and setter pair, with no validation or derived
 * values.
 */
package com.ralvalor.sync.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing any
 * field changes it.
 */
public class SmcsIdentity implements Serializable{
    /**
     * 记录ID
     */
    private String recordId;
    /**
     * 验证类型
     */
    private String ticketType;
    /**
     * 认证时间
     */
    private Long authTime;
    /**
     * 认证结果
     */
    private String authResult;
    /**
     * 应用ID
     */
    private String appId;
    /**
     * 采集时间
     */
    private Long collectionTime;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * The time fields are boxed Long, so a record that never had setAuthTime or setCollectionTime
     * called returns null here rather than zero.
     */
    public Long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(Long authTime) {
        this.authTime = authTime;
    }

    public String getAuthResult() {
        return authResult;
    }

    public void setAuthResult(String authResult) {
        this.authResult = authResult;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(Long collectionTime) {
        this.collectionTime = collectionTime;
    }
}
