package com.ralvalor.smcs.service;

import com.alibaba.fastjson.JSONArray;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.sync.bean.PersonDevice;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.SyncResource;

import java.util.List;

/**
 * 说明：此接口提供的方法基本为MDM相关上报SMCS功能
 * 注意：方法均用default修饰，实现类只需实现所需的方法
 *
 */
public interface BasicPullSmcsService {
	
	/**
	 * 说明：人员基础信息—添加
	 * @param listPerson
	 */
	default void pullAddPersonToSmcs(JSONArray listPerson){
	}
	
	/**
	 * 说明：人员基础信息-审核同步SMCS,包括修改，删除和审核失败的人员
	 * @param listPerson
	 */
	default void pullAddPersonAuditToSmcs(JSONArray listPerson){
	}
	
	/**
	 * 说明：部门添加
	 * @param listDept
	 */
	default void pullAddDeptToSmcs(JSONArray listDept){
	}
	
	/**
	 * 说明：部门审核
	 * @param listDept
	 */
	default void pullAddDeptAuditToSmcs(JSONArray listDept){
	}
	
	/**
	 * 说明：将新增的应用数据上报SMCS平台
	 */
	default void pullAddAppToSmcs(List<SyncApp> listApp){
	}
	
	/**
	 * 说明：将应用数据修改后上报SMCS平台
	 */
	default void pullUpdateAppToSmcs(List<SyncApp> listApp){
	}
	
	/**
	 * 说明：将应用数据删除后上报SMCS平台
	 */
	default void pullDeleteAppToSmcs(List<SyncApp> listApp){
	}
	
	/**
	 * 说明：将资源应用服务同步至SMCS
	 */
	default void pullAddResourceToSmcs(List<SyncResource> listAddSyncResource){
	}
	
	/**
	 * 说明：资源服务修改上报SMCS
	 */
	default void pullUpdateResourceToSmcs(List<SyncResource> listUpdateSyncResource){
	}
	
	/**
	 * 说明：资源服务删除上报SMCS
	 */
	default void pullDeleteResourceToSmcs(List<SyncResource> listDeleteSyncResource){
	}
	
	
	/**
	 * 说明：上报SMCS关闭或开启状态
	 */
	default void pullResourceStatusToSmcs(List<SyncResource> resourceStates){
	}
	
	/**
	 * 说明：上报SMCS应用资源关系变化
	 */
	default void pullAddAppResourceToSmcs(List<SyncAppResource> listAddSyncAppResource){
	}
	
	/**
	 * 说明：上报SMCS应用资源关系变化(注销)
	 */
	default void pullDeleteAppResourceToSmcs(List<SyncAppResource> listDeleteSyncAppResource){
	}
	
	/**
	 * 功能：同步人员应用关联关系
	 */
	default void pullAddPersonAppToSmcs(List<SyncPersonApp> listAddSyncPersonApp){
	}
	
	/**
	 * 功能：同步人员应用关联关系（注销）
	 */
	default void pullDeletePersonAppToSmcs(List<SyncPersonApp> listDeleteSyncPersonApp){
	}
	
	/**
	 * 功能：同步应用资源服务授权关系审核
	 */
	default void pullAppResourceAuditToSmcs(List<SyncAppResource> listAddSyncAppResource){
	}
	
	/**
	 * 功能：将人员应用授权关系审核上报SMCS
	 */
	default void pullPersonAppToAuditSmcs(List<SyncPersonApp> listAddSyncPersonApp){
	}
	
	/**
	 * 功能：上报设备人员关系（集中管控无对应接口，实现类按需实现）
	 */
	default void pullAddPersonDeviceToSmcs(List<PersonDevice> listPersonDevice){
	}
	
	/**
	 * 功能：将日志缓存信息上报SMCS
	 */
	default void pullLogCacheBeanToSmcs(LogCacheBean logCacheBean){
	}
	
	/**
	 * 功能：将平台信息上报给smcs
	 */
	default void platformInfoToSmcs(){
	}
	/**
	 * 功能：修改平台信息
	 */
	default void updatePlatformInfo(String devOrg, String contactPerson, String contactPhone){
	}
}
