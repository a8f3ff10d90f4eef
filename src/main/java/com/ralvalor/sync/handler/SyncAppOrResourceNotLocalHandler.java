/*
 * Runs a periodic two-phase sync that copies cross-region app and resource data into the local
 * tables. handler() schedules appOrResourceNotLocal() on a shared pool and calls it through the
 * lazily injected self reference, so the Spring proxy applies @Transactional. Phase one finds apps
 * from other regions that hold grants on local resources, and inserts or updates their app
 * records. Phase two takes every locally stored app from another region, pulls its grant list from
 * the remote side, reconciles that list with the local grant rows, and saves details of the remote
 * resources. A Redis lock, or an in-process flag when there is no Redis template, keeps runs from
 * overlapping.
 */
package com.ralvalor.sync.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.common.BisRedisUtil;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.AppResourceSyncDao;
import com.ralvalor.sync.dao.AppSyncDao;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.ResourceSyncDao;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.service.BasicInfoSyncService;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 同步应用资源关系,拉取申请本地资源的异地应用信息
 */
@Component
public class SyncAppOrResourceNotLocalHandler extends AbstractSyncHandler {
    private static final Logger logger = LoggerFactory.getLogger(SyncAppOrResourceNotLocalHandler.class);
    /**
     * Delay in seconds between runs. It is parsed from configuration each time handler() runs and
     * is passed to the scheduler as the fixed delay.
     */
    private Long syncAppOrResourceNotLocalInterval;

    /**
     * Guard used only when no Redis template exists. It is set inside synchronized(this) and
     * cleared in the finally block of every run.
     */
    private volatile boolean syncAppResourceRunning=false;

    @Autowired
    private  BasicInfoSyncService basicInfoSyncService;
    @Autowired
    private  BasicSyncCommonDao basicSyncCommonDao;
    @Autowired
    private AppSyncHandler appSyncHandler;

    @Autowired
    private AppSyncDao appSyncDao;

    @Autowired
    private ResourceSyncDao resourceSyncDao;

    @Autowired
    private AppResourceSyncHandler appResourceSyncHandler;

    @Autowired
    private ResourceSyncHandler resourceSyncHandler;
    @Autowired
    private AppResourceSyncDao appResourceSyncDao;

    @Autowired
    private Environment environment;

    @Lazy
    @Autowired
    private SyncAppOrResourceNotLocalHandler self;

    @Override
    String getPoolName() {
        // Name under which SyncHandlerThreadFactory caches the executor for this handler.
        return "appOrResourceNotLocal";
    }

    @Override
    void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {
        // With no executor passed in, the factory's pool for this name is used, created on first
        // use with one core thread.
        if(null == executorService){
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }
        // Defaults to 1800 seconds (30 minutes). A non-numeric value makes Long.parseLong throw
        // before anything is scheduled.
        String property = environment.getProperty("sync.appOrResourceNotLocal.interval", "1800");

        this.syncAppOrResourceNotLocalInterval = Long.parseLong(property);
        // The fixed delay is counted from the end of one run to the start of the next, so runs
        // never overlap on this schedule; the first run starts after 600 seconds.
        executorService.scheduleWithFixedDelay(()->{
            //任务内容
            try {
                for(TableEnum tableEnum : tableEnums){
                    // Only entries whose table name matches TABLE_APP_RESOURCE start the sync. If
                    // the array lists it twice, the sync runs twice in a row within one tick.
                    if(TableEnum.TABLE_APP_RESOURCE.getTableName().equals(tableEnum.getTableName())){
                        self.appOrResourceNotLocal();
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable keeps the schedule alive, because an exception escaping a
                // scheduleWithFixedDelay task suppresses all later runs.
                logger.error("同步应用资源关系异常:", e);
            }

        },
                //初始10分钟后执行
                600,
                //之后按配置的间隔执行
                syncAppOrResourceNotLocalInterval,
                //起始和频率的单位，秒
                TimeUnit.SECONDS);



    }

    /**
     * The data work below catches and logs its own exceptions, so they do not reach this boundary.
     * The repeat-start exception is thrown before any write.
     */
    @Transactional(rollbackFor = Exception.class)
    public int appOrResourceNotLocal() {
        if(logger.isDebugEnabled()){
            logger.debug("同步应用资源关系信息>>>>>>");
        }
        //正在同步中,抛出异常
        String lockKey = RedisKeyConst.getLockSyncAppOrResourceKey();
        // Lock lifetime of 600 seconds, also used as the length of each renewal.
        long timeout = 10*60;
        //锁的value为过期时间
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        // The presence of a Redis template selects the locking mode. The Redis lock is keyed by a
        // shared key, while the flag only guards this bean instance.
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();
        if(existRedis){
            // On failure lock stays false, so the finally block never releases a lock this call
            // does not hold.
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            if(!lock){
                logger.error("应用资源关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),"应用资源关系信息正在同步中,请勿重复启动");
            }
        }else {
            // Check and set happen under one monitor, so two concurrent callers cannot both see
            // false and both proceed.
            synchronized (this){
                if(syncAppResourceRunning){
                    logger.error("应用资源关系,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),"应用资源关系信息正在同步中,请勿重复启动");
                }
                syncAppResourceRunning = true;
            }
        }
        String sql;
        try {
            // Region and network-area codes are read once and used by both phases.
            String localRegionalismCode = Consts.local_regionalismCode;
            String localNetworkAreaCode = Consts.local_networkAreaCode;
            try {
                /*****************************************************    同步申请本地资源的异地应用信息  start  ******************************************************/
                sql  = " SELECT DISTINCT " +
                        " app_id, " +
                        " APP_REGIONALISM_CODE " +
                        " FROM t_sync_app_resource t WHERE t.APP_REGIONALISM_CODE != ?" +
                        " AND t.RESOURCE_REGIONALISM_CODE = ?";
                // The local region code is bound twice. The app's region must differ from it and
                // the resource's region must equal it, which yields remote apps holding grants on
                // local resources.
                List<SyncAppResource> listSyncAppResource = basicSyncCommonDao.selectList(sql, new Object[]{localRegionalismCode,localRegionalismCode}, SyncAppResource.class);
                if(logger.isDebugEnabled()){
                    logger.debug("同步申请本地资源的异地应用信息>>>");
                }
                if(null != listSyncAppResource && listSyncAppResource.size()>0){
                    JSONObject appDetail;
                    for(SyncAppResource syncAppResource : listSyncAppResource){
                        // App details are requested from the app's own region through the local
                        // network area. A null result skips the write but still renews the lock.
                        appDetail = appSyncHandler.queryAppDetail(syncAppResource.getAppId(), syncAppResource.getAppRegionalismCode(), localNetworkAreaCode);
                        if(null != appDetail){
                            SyncApp syncApp = appSyncHandler.buildSyncApp(appDetail);
                            //根据应用id + 行政区划, 查询本地t_sync_app是否有这个app
                            SyncApp syncAppDb = appSyncDao.querySyncAppByAppId(syncApp.getAppId(),syncApp.getAppRegionalismCode());
                            // A missing app is inserted. An existing app is updated only when
                            // updateTime differs. Equal update times mean nothing changed, so
                            // nothing is written.
                            if(null == syncAppDb){
                                //插入t_sync_app
                                appSyncDao.saveSyncApp(syncApp);
                            }else if(!syncApp.getUpdateTime().equals(syncAppDb.getUpdateTime())){
                                //更新t_sync_app
                        	    appSyncDao.updateSyncApp(syncApp);
                            }else{
                                if(logger.isDebugEnabled()){
                                    logger.debug("应用信息未发生变更SyncApp:【{}】", appDetail.toJSONString());
                                }
                            }
                        }
                        if(existRedis){
                            BisRedisUtil.renewalLock(lockKey,timeout);
                        }
                    }
                }
                if(logger.isDebugEnabled()){
                    logger.debug("同步申请本地资源的异地应用信息<<<");
                }
            } catch (Exception e) {
                // A failure in phase one is only logged, and phase two still runs.
                logger.error("同步申请本地资源的异地应用信息失败：", e);
            }
            /***************************************************** 同步申请本地资源的异地应用信息  end ******************************************************/
            /***************************************************** 同步漫游应用的资源列表  start ******************************************************/
            try {
                if(logger.isDebugEnabled()){
                    logger.debug("同步漫游应用的资源列表>>>");
                }
                
                // Any locally stored app whose region differs from the local one is treated as
                // roaming.
                sql = "SELECT DISTINCT " +
                        " app_id, " +
                        " regionalism_Code " +
                        " FROM t_sync_app t WHERE t.regionalism_Code != ?";

                List<SyncApp> listRoamApp = basicSyncCommonDao.selectList(sql, new Object[]{localRegionalismCode}, SyncApp.class);

                if(CollectionUtils.isEmpty(listRoamApp)){
                    if(logger.isDebugEnabled()){
                        logger.debug("同步漫游应用的资源列表为空");
                    }
                    // Returning here still runs the finally block, so the flag is cleared and the
                    // lock released.
                    return 0;
                }

                for(SyncApp syncApp : listRoamApp){
                /*****************************************************  获取本次从跨区域拉取到的应用资源权限数据 start ***************************************************/
                    try{
                    	
                        // The remote grant list and the local grant rows are fetched for the same
                        // app id and region, then compared below.
                        List<SyncAppResource> listRoamSyncAppResource = appResourceSyncHandler.pullResourceList(syncApp.getAppId(),syncApp.getRegionalismCode(), null);
                        List<SyncAppResource> listSyncAppResourceDb = appResourceSyncDao.queryAppResourceByAppId(syncApp.getAppId(),syncApp.getRegionalismCode());

                        // Both lists are copied before removals. The full pulled list
                        // listRoamSyncAppResource is iterated again later to fetch resource
                        // details.
                        List<SyncAppResource> originAppResourceList = new ArrayList<>(listSyncAppResourceDb);

                        List<SyncAppResource> roamAppResourceBeans = new ArrayList<>(listRoamSyncAppResource);
                        //如果本地数据库有授权给本地资源的异地应用，那么需要过滤掉不处理
                        if(!CollectionUtils.isEmpty(originAppResourceList)){
                            Iterator<SyncAppResource> originAppResourceIterator = originAppResourceList.iterator();
                            while(originAppResourceIterator.hasNext()){
                                SyncAppResource appResource = originAppResourceIterator.next();
                                if(localRegionalismCode.equals(appResource.getResourceRegionalismCode())){
                                    originAppResourceIterator.remove();
                                }
                            }
                        }
                        //如果本次从跨区域拉取到的应用资源权限数据中有本地资源的权限，则过滤掉
                        if(!CollectionUtils.isEmpty(roamAppResourceBeans)){
                            Iterator<SyncAppResource> roamAppResourceIterator = roamAppResourceBeans.iterator();
                            while(roamAppResourceIterator.hasNext()){
                                SyncAppResource roamAppResource = roamAppResourceIterator.next();
                                if(localRegionalismCode.equals(roamAppResource.getResourceRegionalismCode())){
                                    roamAppResourceIterator.remove();
                                }
                            }
                        }

                        // Rows are matched on all four keys, and each matched pair is removed from
                        // both lists. Afterwards roamAppResourceBeans holds only new grants and
                        // originAppResourceList only grants the remote side no longer lists.
                        // Example: local {A,B} and remote {B,C} leave B reactivated if needed, C
                        // inserted, and A marked deleted.
                        Iterator<SyncAppResource> roamAppResourceIterator = roamAppResourceBeans.iterator();
                        while(roamAppResourceIterator.hasNext()){
                            SyncAppResource roamAppResource = roamAppResourceIterator.next();
                            //根据当前app查询本地授权的数据，如果查询到了，则更新状态为1
                            SyncAppResource originAppResource = this.findAppResourceFromOrigin(roamAppResource,originAppResourceList);
                            //如果在本地已经存在当前应用-资源的授权关系，则只更新状态
                            if(originAppResource != null){
                                // A status write happens only when the row is not already granted.
                                // Both createTime and lastUpdateTime are reset to now.
                                if(!SyncAppResource.status_grant_1.equals(originAppResource.getStatus())){
                                    originAppResource.setStatus(SyncAppResource.status_grant_1);
                                    originAppResource.setLastUpdateTime(System.currentTimeMillis());
                                    originAppResource.setCreateTime(System.currentTimeMillis());
                                    appResourceSyncDao.updateAppResourceStatus(originAppResource);
                                }
                                // Removing the matched row keeps it from being marked deleted
                                // below.
                                originAppResourceList.remove(originAppResource);
                                roamAppResourceIterator.remove();
                            }
                        }

                        if(!CollectionUtils.isEmpty(roamAppResourceBeans)){
                            for(SyncAppResource syncAppResource : roamAppResourceBeans){
                                // The pulled bean itself is saved with a fresh id and the granted
                                // status.
                                syncAppResource.setAppResourceId(IdGeneratorUtil.nextIdStr());
                                syncAppResource.setStatus(SyncAppResource.status_grant_1);
                                syncAppResource.setCreateTime(System.currentTimeMillis());
                                syncAppResource.setLastUpdateTime(System.currentTimeMillis());
                                appResourceSyncDao.saveAppResource(syncAppResource);
                            }
                        }

                        //剩下的originAppResourceList中的数据在本次从异地拉取的数据中并不存在，所以需要将本地的删除
                        //更新剩下的数据的状态为删除
                        if(!CollectionUtils.isEmpty(originAppResourceList)){
                            // Deletion is by status only, so the rows stay in the table.
                            for(SyncAppResource syncAppResource : originAppResourceList){
                                syncAppResource.setStatus(SyncAppResource.status_delete_3);
                                syncAppResource.setLastUpdateTime(System.currentTimeMillis());
                                appResourceSyncDao.updateAppResourceStatus(syncAppResource);
                            }
                        }


                        if(logger.isDebugEnabled()){
                            logger.debug("开始拉取{}个资源详情", listRoamSyncAppResource.size());
                        }

                        List<SyncResource> listSyncResource = new ArrayList<>();
                        // Only remote resources are fetched. A failure on one resource's detail is
                        // logged and the loop moves on to the next.
                        for(SyncAppResource roamAppResourceBean : listRoamSyncAppResource){
                            //忽略本地资源
                            if(localRegionalismCode.equals(roamAppResourceBean.getResourceRegionalismCode())){
                                if(logger.isDebugEnabled()){
                                    logger.debug("资源{}是本地资源,资源详情更新已被忽略", roamAppResourceBean.getResourceId());
                                }
                                continue;
                            }
                            SyncResource syncResource = null;
                            try{
                                JSONObject detail = resourceSyncHandler.httpQueryResourceDetail(roamAppResourceBean.getResourceId(), roamAppResourceBean.getResourceRegionalismCode(),localNetworkAreaCode);
                                syncResource = resourceSyncHandler.buildSyncResource(detail);
                                if(null != syncResource){
                                    listSyncResource.add(syncResource);
                                }
                            }catch (Exception e){
                                logger.error("获取行政区划{}-{}的资源详情异常", roamAppResourceBean.getAppRegionalismCode(),roamAppResourceBean.getAppId(),e);
                            }
                        }

                        if(logger.isDebugEnabled()){
                            logger.debug("共拉取到{}个资源详情\n内容:{}", listSyncResource.size(), JSON.toJSONString(listSyncResource));
                        }

                        if(CollectionUtils.isEmpty(listSyncResource)){
                            // Moving to the next app here skips the lock renewal at the end of this
                            // iteration, so the lock is renewed here.
                            if(existRedis){
                                BisRedisUtil.renewalLock(lockKey,timeout);
                            }
                            continue;
                        }

                    /*****************************************************  将从异地获取的数据进行同步入库  start ***************************************************/
                        for(SyncResource syncResource : listSyncResource){
                            //根据当前资源ID查询本地资源信息
                            SyncResource oldEntity = this.resourceSyncDao.getResourceSyncByResourceId(syncResource.getResourceId(),syncResource.getRegionalismCode());
                            // Resources follow the same rule as apps, keyed by resource id and
                            // region. Insert when missing, update only when updateTime differs.
                            if(null == oldEntity){
                                //如果本地库中不存在，则添加
                                this.resourceSyncDao.saveResource(syncResource);
                            }else if(!oldEntity.getUpdateTime().equals(syncResource.getUpdateTime())){
                                //如果本地资源与远程资源不一致，则更新
                                this.resourceSyncDao.updateResource(syncResource);
                            }
                        }

                        if(logger.isDebugEnabled()){
                            logger.debug("本次从异地拉取到的应用资源权限数据<<<");
                        }
                    }catch (Throwable throwable){
                        // Catching per app means one app's failure does not stop the remaining
                        // apps.
                        logger.error("异地应用资源权限入库失败", throwable);
                    }

                /*****************************************************  获取本次从跨区域拉取到的应用资源权限数据 end ***************************************************/
                    if(logger.isDebugEnabled()){
                        logger.debug("同步漫游应用的资源列表<<<");
                    }
                    // Renewing after each app keeps the 600-second lock alive through long runs,
                    // as long as each single app finishes within that time.
                    if(existRedis){
                        BisRedisUtil.renewalLock(lockKey,timeout);
                    }
                }
            } catch (Exception e) {
                logger.error("同步漫游应用的资源列表失败：", e);
            }
            /***************************************************** 同步漫游应用的资源列表  end ******************************************************/
        }catch (Exception e){
            logger.error("同步应用资源关系,异常",e);
        }finally {
            // The flag is cleared in both modes. The Redis lock is released only when this call
            // acquired it, using the value it was set with.
            syncAppResourceRunning = false;
            if(existRedis && lock){
                BisRedisUtil.releaseLock(lockKey,lockValue);
            }
        }

        if(logger.isDebugEnabled()){
            logger.debug("同步应用资源关系<<<");
        }
        // The result is always 0, whatever was synced.
        return 0;
    }

    /**
     * 从原始数据中查找是否有该权限信息
     * @param condition 查找条件
     * @param originAppResourceList 查找范围
     * @return 如果找到授权信息，则返回，如果没找到则返回空
     */
    private SyncAppResource findAppResourceFromOrigin(SyncAppResource condition, List<SyncAppResource> originAppResourceList){
        // This is a linear scan returning the first row equal on all four keys. Called once per
        // pulled row, reconciliation costs pulled × local comparisons.
        if(!CollectionUtils.isEmpty(originAppResourceList)){
            for(SyncAppResource appResource : originAppResourceList){
                if(appResource.getAppId().equals(condition.getAppId())
                        && appResource.getAppRegionalismCode().equals(condition.getAppRegionalismCode())
                        && appResource.getResourceId().equals(condition.getResourceId())
                        && appResource.getResourceRegionalismCode().equals(condition.getResourceRegionalismCode())){
                    return appResource;
                }
            }
        }
        return null;
    }

    @Override
    TableEnum[] supportType(TableEnum[] tableEnums) {
        // Returns an empty array regardless of the input.
        return new TableEnum[0];
    }

}
