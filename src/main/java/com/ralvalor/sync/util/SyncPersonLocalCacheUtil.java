/*
 * Keeps one process-wide cache of SyncPerson records, built on AbstractBaseLocalCache with a
 * 60-minute duration. A holder class creates the single instance on the first getInstance() call.
 * loadData treats its key first as a person id and then as a person code, querying
 * BasicSyncPersonService from the Spring context in Consts.
 */
package com.ralvalor.sync.util;

import com.alibaba.fastjson.JSON;
import com.ralvalor.common.AbstractBaseLocalCache;
import com.ralvalor.sync.bean.SyncPerson;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.service.BasicSyncPersonService;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>描述: 同步人员信息本地缓存</p>
 *
 */
public class SyncPersonLocalCacheUtil extends AbstractBaseLocalCache<String,SyncPerson> {

    private static final Logger logger = LoggerFactory.getLogger(SyncPersonLocalCacheUtil.class);

    /**
     * Looked up from Consts.applicationContext during construction, so the context must be set
     * before the first getInstance() call.
     */
    private BasicSyncPersonService basicSyncPersonService = Consts.applicationContext.getBean(BasicSyncPersonService.class);

    private static final int CACHE_REFRESH_TIME = 60;

    /**
     * 私有构造方法，限制业务模块的重复调用
     */
    private SyncPersonLocalCacheUtil(long duration, TimeUnit timeUtil){
        super(duration, timeUtil);
    }

    /**
     * 单例持有者
     *
     */
    private static final class SyncPersonLocalCacheUtilHolder{
        /**
         * The JVM initializes this holder class once, on first access, so only one instance is
         * built.
         */
        private static final SyncPersonLocalCacheUtil instance = new SyncPersonLocalCacheUtil(CACHE_REFRESH_TIME, TimeUnit.MINUTES);
    }

    /**
     * 获取缓存实例
     *
     * @return instance
     */
    public static SyncPersonLocalCacheUtil getInstance() {
        return SyncPersonLocalCacheUtilHolder.instance;
    }

    /**
     * @param personId
     * @return syncPerson
     * @Description: load数据
     */
    @Override
    protected SyncPerson loadData(String personId) {

        if (logger.isDebugEnabled()){
            logger.debug("从缓存中获取人员信息personId:【{}】", personId);
        }

        SyncPerson syncPerson = basicSyncPersonService.querySyncPersonById(personId);

        // Fallback: if no person has this id, the same string is tried as a person code, so a code
        // with no matching id still resolves; if both queries find nothing, null is returned.
        if(null == syncPerson){
            syncPerson = basicSyncPersonService.querySyncPersonByCode(personId);
        }

        // The guard skips JSON serialization of the record when debug logging is off.
        if (logger.isDebugEnabled()){
            logger.debug("从缓存中获取人员信息personId:【{}】SyncPerson:【{}】", personId, JSON.toJSONString(syncPerson));
        }

        return syncPerson;
    }
}
