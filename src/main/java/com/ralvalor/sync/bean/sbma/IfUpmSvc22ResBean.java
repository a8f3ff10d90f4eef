/*
 * Holds the IF-UPM-SVC-22 result as a fastjson JSONArray of devices, null until set.
 */
package com.ralvalor.sync.bean.sbma;

import com.alibaba.fastjson.JSONArray;

/**
 * IF-UPM-SVC-22 返回结果
 */
public class IfUpmSvc22ResBean {

    private JSONArray deviceList;

    public JSONArray getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(JSONArray deviceList) {
        this.deviceList = deviceList;
    }

}
