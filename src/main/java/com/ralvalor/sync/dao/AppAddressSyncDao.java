/*
 * Contract for reading and writing app proxy addresses keyed by app id, optionally narrowed by
 * region code, status, URL or proxy URL. Saves come in single-bean and list forms, and deletes
 * take either keys or a list of beans.
 */
package com.ralvalor.sync.dao;

import com.ralvalor.sync.bean.AppAddressBean;

import java.util.List;

/**
 * 应用代理地址 t_sync_app_address 的读写。
 */
public interface AppAddressSyncDao {

    void deleteAppAddressByAppId(String appId);

    void deleteAppAddressByAppId(String appId, String appRegionalismCode);

    List<AppAddressBean> getAppAddressByAppId(String appId);

    List<AppAddressBean> getAppAddressByAppId(String appId, String appRegionalismCode);

    List<AppAddressBean> getAppAddressByAppId(String appId, String appRegionalismCode, Integer status);

    /**
     * Returns one bean, where the other lookups by app id return lists.
     */
    AppAddressBean getAppAddressMainByAppId(String appId, String appRegionalismCode);

    void saveSyncAppAddress(AppAddressBean appAddressBean);

    void saveSyncAppAddress(List<AppAddressBean> listAppAddressBean);

    void deleteSyncAppAddress(List<AppAddressBean> listAppAddressBean);

    List<AppAddressBean> getAppAddressByAppUrl(String appUrl);

    void updateAppAddressStatusById(AppAddressBean appAddressBean);

    /**
     * Takes the full four-part key and returns a single bean.
     */
    AppAddressBean getAppAddress(String appId, String appRegionalismCode, String appUrl, String appProxyUrl);
}
