/*
 * Holds one person row of t_sync_person as a mutable bean, with a getter and setter for each field
 * and no logic beyond assignment. When fastjson writes or reads the bean, three properties use the
 * snake_case names in their @JSONField annotations: the department id, the delete flag and the
 * update time. Every other property uses its own camelCase name. The update time has two setters,
 * setUpdateTime and setNLastUpdateTime, and both write the same field. A mapper that matches the
 * column n_last_update_time by property name and a caller using the plain setter therefore land in
 * one place.
 */
package com.ralvalor.sync.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 人员信息，对应 t_sync_person。JSON 中删除标识、单位id、更新时间用 PAMS 的字段名，集中管控上报按这些字段读取。
 */
public class SyncPerson {
    /**
     * Kept as a String; the bean puts no format or non-null rule on it.
     */
    private String id;
    private String name;
    private String nameBriefSpell;
    private String sex;
    private String code;
    private String identifier;
    /**
     * The JSON name is dep_id instead of depId. Java code and row mapping still see the field as
     * depId.
     */
    @JSONField(name = "dep_id")
    private String depId;
    /**
     * This field has no annotation, so one JSON object mixes styles, for example
     * {"dep_id":"a1","depCode":"b2"}. Keep that in mind when matching keys on the reading side.
     */
    private String depCode;
    private String position;
    private String positionInput;
    private String officePhone;
    private String note;
    private String police;
    private String smobile;
    private String orderField;
    /**
     * Serialized as delete_flag. It is an Integer, not an int, so an unset flag stays null rather
     * than 0. Under fastjson's default settings a null value is left out of the output entirely.
     */
    @JSONField(name = "delete_flag")
    private Integer flag; // 删除标识
    /**
     * Serialized under the same name as the table column. The JSON key and the column therefore
     * match, even though the Java property is updateTime.
     */
    @JSONField(name = "n_last_update_time")
    private Long updateTime; // 列 n_last_update_time
    /**
     * This field and the ones below carry no annotation and appear in JSON under their camelCase
     * names.
     */
    private String password;
    private String personType;
    private String grade;
    private String commType;
    private String leaderLevel;
    private String displayState;
    private String job;
    private String mobilePersonal;
    private String mobileMultimediaMessage;
    private String jxFlag;
    private String personalRole;
    private String mail;
    private String serviceUnitId;
    private String vendorsName;
    private String vendorsTelno;
    private String vendorsAddress;
    private String treeId;
    private String treeCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameBriefSpell() {
        return nameBriefSpell;
    }

    public void setNameBriefSpell(String nameBriefSpell) {
        this.nameBriefSpell = nameBriefSpell;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionInput() {
        return positionInput;
    }

    public void setPositionInput(String positionInput) {
        this.positionInput = positionInput;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPolice() {
        return police;
    }

    public void setPolice(String police) {
        this.police = police;
    }

    public String getSmobile() {
        return smobile;
    }

    public void setSmobile(String smobile) {
        this.smobile = smobile;
    }

    public String getOrderField() {
        return orderField;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }

    /**
     * May return null when no flag was set. Unboxing the result straight into an int would then
     * throw a NullPointerException.
     */
    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    /**
     * Returns whatever the later of setUpdateTime and setNLastUpdateTime stored, or null if
     * neither was called.
     */
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCommType() {
        return commType;
    }

    public void setCommType(String commType) {
        this.commType = commType;
    }

    public String getLeaderLevel() {
        return leaderLevel;
    }

    public void setLeaderLevel(String leaderLevel) {
        this.leaderLevel = leaderLevel;
    }

    public String getDisplayState() {
        return displayState;
    }

    public void setDisplayState(String displayState) {
        this.displayState = displayState;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMobilePersonal() {
        return mobilePersonal;
    }

    public void setMobilePersonal(String mobilePersonal) {
        this.mobilePersonal = mobilePersonal;
    }

    public String getMobileMultimediaMessage() {
        return mobileMultimediaMessage;
    }

    public void setMobileMultimediaMessage(String mobileMultimediaMessage) {
        this.mobileMultimediaMessage = mobileMultimediaMessage;
    }

    public String getJxFlag() {
        return jxFlag;
    }

    public void setJxFlag(String jxFlag) {
        this.jxFlag = jxFlag;
    }

    public String getPersonalRole() {
        return personalRole;
    }

    public void setPersonalRole(String personalRole) {
        this.personalRole = personalRole;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getServiceUnitId() {
        return serviceUnitId;
    }

    public void setServiceUnitId(String serviceUnitId) {
        this.serviceUnitId = serviceUnitId;
    }

    public String getVendorsName() {
        return vendorsName;
    }

    public void setVendorsName(String vendorsName) {
        this.vendorsName = vendorsName;
    }

    public String getVendorsTelno() {
        return vendorsTelno;
    }

    public void setVendorsTelno(String vendorsTelno) {
        this.vendorsTelno = vendorsTelno;
    }

    public String getVendorsAddress() {
        return vendorsAddress;
    }

    public void setVendorsAddress(String vendorsAddress) {
        this.vendorsAddress = vendorsAddress;
    }

    public String getTreeId() {
        return treeId;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public String getTreeCode() {
        return treeCode;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    /**
     * Row mapping of the column n_last_update_time.
     */
    public void setNLastUpdateTime(Long nLastUpdateTime) {
        // Writes updateTime rather than a separate field. For example, setUpdateTime(5L) followed
        // by setNLastUpdateTime(7L) leaves getUpdateTime() at 7. There is no matching getter, so
        // JSON output shows the value once, as n_last_update_time.
        this.updateTime = nLastUpdateTime;
    }
}
