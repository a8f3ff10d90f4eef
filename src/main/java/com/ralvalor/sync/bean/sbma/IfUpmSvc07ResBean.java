/*
 * Holds the IF-UPM-SVC-07 result as a fastjson JSONArray of applications, null until set.
 */
package com.ralvalor.sync.bean.sbma;

import com.alibaba.fastjson.JSONArray;

/**
 * IF-UPM-SVC-07 返回结果
 */
public class IfUpmSvc07ResBean {

    private JSONArray appList;

    public JSONArray getAppList() {
        return appList;
    }

    public void setAppList(JSONArray appList) {
        this.appList = appList;
    }

}
