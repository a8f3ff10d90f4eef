/*
 * Serializable payload for one department id. The id is fixed by the constructor and has no
 * setter.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 删除的部门（IF_SMCS_04）
 */
public class SmcsDepartmentDelete implements Serializable {

    /** 部门ID */
    private String orgId;

    public SmcsDepartmentDelete(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgId() {
        return orgId;
    }
}
