/*
 * Holds the IF-UPM-SVC-21 result as a fastjson JSONArray of persons, null until set.
 */
package com.ralvalor.sync.bean.sbma;

import com.alibaba.fastjson.JSONArray;

/**
 * IF-UPM-SVC-21 返回结果
 */
public class IfUpmSvc21ResBean {

    private JSONArray personList;

    public JSONArray getPersonList() {
        return personList;
    }

    public void setPersonList(JSONArray personList) {
        this.personList = personList;
    }

}
