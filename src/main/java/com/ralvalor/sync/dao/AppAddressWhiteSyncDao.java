/*
 * Contract for the app proxy address whitelist: single-bean save and updates, a filtered paged
 * list query, a lookup by id, and the latest update time.
 */
package com.ralvalor.sync.dao;

import com.ralvalor.sync.bean.AppAddressWhiteBean;
import com.ralvalor.sync.bean.common.Page;

import java.util.List;

/**
 * 应用代理地址白名单 t_sync_app_address_white 的读写。
 */
public interface AppAddressWhiteSyncDao {

    void saveAppAddressWhite(AppAddressWhiteBean appAddressWhiteBean);

    void updateAppAddressWhiteStatus(AppAddressWhiteBean appAddressWhiteBean);

    void updateAppAddressWhite(AppAddressWhiteBean appAddressWhiteBean);

    /**
     * The filters are object types, so each can be passed as null; the Page argument carries the
     * paging.
     */
    List<AppAddressWhiteBean> queryAppAddressWhiteList(Long updateTime, Integer status, String proxyType, String url, Page page);

    /**
     * Returns a Long, so the result can be null rather than 0.
     */
    Long queryAppAddressWhiteLastUpdateTime();

    AppAddressWhiteBean queryAppAddressWhiteBeanById(String id);

    void saveOrUpdateAppAddressWhiteBean(AppAddressWhiteBean appAddressWhiteBean);
}
