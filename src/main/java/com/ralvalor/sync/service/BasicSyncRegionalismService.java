package com.ralvalor.sync.service;

import com.ralvalor.sync.bean.SyncRegionalism;

import java.util.List;

/**
 * <p>
 * 行政区划编码基础接口
 * </p>
 * 
 */
public interface BasicSyncRegionalismService {

	/**
	 * 根据行政区划编码来获取行政区划信息
	 * 
	 * @param regionalismCode
	 *            行政区划编码
	 * @return 行政区划对象
	 */
	SyncRegionalism querySyncRegionalismByCode(String regionalismCode);

    /**
     * 根据行政区划编码来获取行政区划名称
     *
     * @param regionalismCode
     *              行政区划编码
     * @return 行政区划名称
     */
    String querySyncRegionalismNameByCode(String regionalismCode);

	/**
	 * 获取所有行政区划信息
	 * 
	 * @return 所有行政区划列表
	 */
	List<SyncRegionalism> querySyncRegionalismList();

    /**
     * 根据行政区划父级编码来获取所有行政区划信息
     *
     * @return 所有行政区划列表
     */
	List<SyncRegionalism> querySyncRegionalismListByParentCode(String parentCode);

}
