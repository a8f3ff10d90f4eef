/*
 * Holds one row of t_sync_regionalism: a code, a name, a parent code, a short name, a status and
 * two timestamps. All of these are plain fields with no lookups or checks.
 */
package com.ralvalor.sync.bean;

/**
 * 行政区划，对应 t_sync_regionalism。
 */
public class SyncRegionalism {
    private String code;
    private String name;
    private String parentCode;
    private String shortName;
    /**
     * Integer, so it is null when unset. The class defines no constants for its values.
     */
    private Integer status;
    /**
     * Both timestamps are Long values, and nothing in this class fixes their unit.
     */
    private Long createTime;
    private Long updateTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
