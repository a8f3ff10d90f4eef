/*
 * Request wrapper that carries only a log id. LogStatus.LOG_ID_INCOMPLETE is the code defined for
 * a missing id.
 */
package com.ralvalor.log.bean;

import java.io.Serializable;

/**
 * 日志详情查询的请求参数
 */
public class LogDetailReqBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
