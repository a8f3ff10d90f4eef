/*
 * Holds the IF-UPM-SVC-06 result as a fastjson JSONArray of resources, null until set.
 */
package com.ralvalor.sync.bean.sbma;

import com.alibaba.fastjson.JSONArray;

/**
 * IF-UPM-SVC-06 返回结果
 */
public class IfUpmSvc06ResBean {

    private JSONArray resourceList;

    public JSONArray getResourceList() {
        return resourceList;
    }

    public void setResourceList(JSONArray resourceList) {
        this.resourceList = resourceList;
    }

}
