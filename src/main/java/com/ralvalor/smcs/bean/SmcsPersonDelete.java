/*
 * Serializable payload for one person id. The id is fixed by the constructor and has no setter.
 */
package com.ralvalor.smcs.bean;

import java.io.Serializable;

/**
 * 删除的人员（IF_SMCS_07）
 */
public class SmcsPersonDelete implements Serializable {

    /** 人员ID */
    private String userId;

    public SmcsPersonDelete(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
