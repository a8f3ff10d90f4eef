/*
 * Adds a constant for the normal status to the inherited regionalism fields.
 */
package com.ralvalor.sync.bean;

/**
 * 行政区划，对应 t_sync_regionalism；字段同 SyncRegionalism。
 */
public class Regionalism extends SyncRegionalism {
    public static final Integer STATUS_NORMAL = 1;
}
