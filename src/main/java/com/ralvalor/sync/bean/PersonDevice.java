package com.ralvalor.sync.bean;

/**
 * 上报集中管控的人员与设备关系，读自 t_sync_person_device；字段同 SyncPersonDevice。
 */
public class PersonDevice extends SyncPersonDevice {
}
