/*
 * Holds one department row and controls its JSON names. With fastjson, the delete flag, last
 * update time and parent ID serialize as delete_flag, n_last_update_time and parent_id, while
 * every other field keeps its Java name. A row mapper can also fill the update time through
 * setNLastUpdateTime, which writes the same field as setUpdateTime.
 */
package com.ralvalor.sync.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 单位信息，对应 t_sync_department。JSON 中删除标识、上级、更新时间用 PAMS 的字段名，集中管控上报按这些字段读取。
 */
public class SyncDepartment {
    private String id;
    /**
     * amount is kept as a String, not as a number.
     */
    private String amount;
    private String code;
    private String contact;
    private String depAbb;
    private String depType;
    private String direct;
    private String displayState;
    /**
     * Renaming this or either of the other two annotated names changes the JSON keys, and a reader
     * that expects delete_flag, n_last_update_time or parent_id would then no longer find them.
     */
    @JSONField(name = "delete_flag")
    private String flag; // 删除标识
    private String grade;
    /**
     * The annotation sits on the field, so updateTime appears in JSON as n_last_update_time
     * whatever its getter is called.
     */
    @JSONField(name = "n_last_update_time")
    private Long updateTime; // 列 n_last_update_time
    private String name;
    private String note;
    private String orderField;
    /**
     * parentId and parentCode are separate values, and only parentId gets a renamed JSON key.
     */
    @JSONField(name = "parent_id")
    private String parentId;
    private String phone;
    private String treeCode;
    private String treeId;
    private String parentCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDepAbb() {
        return depAbb;
    }

    public void setDepAbb(String depAbb) {
        this.depAbb = depAbb;
    }

    public String getDepType() {
        return depType;
    }

    public void setDepType(String depType) {
        this.depType = depType;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getDisplayState() {
        return displayState;
    }

    public void setDisplayState(String displayState) {
        this.displayState = displayState;
    }

    /**
     * Returns the raw delete marker text; this class does not interpret its values.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    /**
     * Shares its field with setNLastUpdateTime, so the later of the two calls decides the value.
     */
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrderField() {
        return orderField;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTreeCode() {
        return treeCode;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    public String getTreeId() {
        return treeId;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * Row mapping of the column n_last_update_time.
     */
    public void setNLastUpdateTime(Long nLastUpdateTime) {
        // Stores into updateTime, so getUpdateTime returns this value and JSON writes it as
        // n_last_update_time.
        this.updateTime = nLastUpdateTime;
    }
}
