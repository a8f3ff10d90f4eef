/*
 * Holds only the ID of a resource reported as deleted, serializable so it can be passed or stored
 * as an object.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 删除的资源（IF_SMCS_16）
 */
public class SmcsResourceDelete implements Serializable {

    /** 资源ID */
    private String resourceId;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
