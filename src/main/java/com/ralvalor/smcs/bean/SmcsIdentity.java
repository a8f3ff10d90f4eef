/*
 * Plain Serializable holder for one identity-authentication record, with a getter and setter per
 * field and no logic between them.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * Every field starts null. authTime and collectionTime are epoch milliseconds held as boxed Long,
 * so reading them into a primitive throws NullPointerException until a value is set.
 */
public class SmcsIdentity implements Serializable {

    /** 证件密文 */
    private String ticket;
    /** ticket密文唯一标识 */
    private String recordId;
    /** ticket类型：pac、口令、数字证书 */
    private Integer ticketType;
    /** 认证时间（毫秒数） */
    private Long authTime;
    /** 认证结果 */
    private String authResult;
    /** 大窗认证应用ID */
    private String appId;
    /** 数据上报时间(毫秒数) */
    private Long collectionTime;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * ticketType is a boxed Integer with no check on its value; the setter stores whatever is
     * passed, including null.
     */
    public Integer getTicketType() {
        return ticketType;
    }

    public void setTicketType(Integer ticketType) {
        this.ticketType = ticketType;
    }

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
