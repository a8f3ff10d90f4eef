/*
 * A device row that carries only its ID, read from the device table.
 */
package com.ralvalor.sync.bean;

/**
 * 设备，读自 t_sync_device。
 */
public class Device {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
