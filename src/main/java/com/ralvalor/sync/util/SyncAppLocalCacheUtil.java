/*
 * Keeps one process-wide cache of SyncApp records keyed by appId, built on AbstractBaseLocalCache
 * with a 30-minute duration. A holder class creates the single instance on the first getInstance()
 * call. loadData fetches a record through BasicSyncAppService, looked up from the Spring context
 * stored in Consts.
 */
package com.ralvalor.sync.util;

import com.alibaba.fastjson.JSON;
import com.ralvalor.common.AbstractBaseLocalCache;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.service.BasicSyncAppService;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>描述: 应用信息本地缓存</p>
 *
 */
public class SyncAppLocalCacheUtil extends AbstractBaseLocalCache<String,SyncApp> {

    private static final Logger logger = LoggerFactory.getLogger(SyncAppLocalCacheUtil.class);

    /**
     * Resolved while the instance is constructed, so Consts.applicationContext must already be set
     * before the first getInstance() call.
     */
    private BasicSyncAppService basicSyncAppService = Consts.applicationContext.getBean(BasicSyncAppService.class);

    private static final int CACHE_REFRESH_TIME = 30;

    /**
     * 私有构造方法，限制业务模块的重复调用
     */
    private SyncAppLocalCacheUtil(long duration, TimeUnit timeUtil){
        super(duration, timeUtil);
    }

    /**
     * 单例持有者
     *
     */
    private static final class SyncAppLocalCacheUtilHolder{
        /**
         * The JVM initializes this holder class once, on first access, so only one instance is
         * ever built.
         */
        private static final SyncAppLocalCacheUtil instance = new SyncAppLocalCacheUtil(CACHE_REFRESH_TIME, TimeUnit.MINUTES);
    }

    /**
     * 获取缓存实例
     *
     * @return instance
     */
    public static SyncAppLocalCacheUtil getInstance() {
        return SyncAppLocalCacheUtilHolder.instance;
    }

    /**
     * @param appId
     * @return application
     * @Description: load数据
     */
    @Override
    protected SyncApp loadData(String appId) {

        if (logger.isDebugEnabled()){
            logger.debug("从缓存中获取应用信息appId:【{}】", appId);
        }

        // Whatever the service returns, null included, is handed back unchanged.
        SyncApp syncApp = basicSyncAppService.querySyncAppById(appId);

        // The guard skips serializing the record to JSON when debug logging is off.
        if (logger.isDebugEnabled()){
            logger.debug("从缓存中获取应用信息appId:【{}】SyncApp:【{}】", appId, JSON.toJSONString(syncApp));
        }

        return syncApp;
    }
}
