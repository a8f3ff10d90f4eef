/*
 * Keeps a local application-to-resource grant table in step with two sources: the central UPM
 * (uas) server for the local region and peer regions for their own applications. A scheduled task
 * (or a direct call) first runs syncSelfAppResource, which pulls only rows changed since the
 * newest stored update time for the local region and upserts them page by page. It then runs
 * syncAppResource through the Spring proxy, which pulls each remote application's full resource
 * list, diffs it against the granted rows in the database, inserts or re-grants new pairs and
 * soft-deletes vanished ones. Both passes share one in-process running flag when Redis is absent
 * and use separate Redis locks otherwise, and both log and swallow their own errors.
 */
package com.ralvalor.sync.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;
import com.ralvalor.common.BisRedisUtil;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.AppResourceSyncDao;
import com.ralvalor.sync.enums.InterfaceCodeEnum;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.service.BasicInfoSyncService;
import com.ralvalor.sync.service.BasicSyncAppService;
import com.ralvalor.sync.service.BasicSyncResourceService;
import com.ralvalor.sync.util.CredentialUtil;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class AppResourceSyncHandler extends AbstractSyncHandler {

    private static final Logger logger = LoggerFactory.getLogger(AppResourceSyncHandler.class);
    @Autowired
    private BasicSyncAppService basicSyncAppService;
    @Autowired
    private BasicSyncResourceService basicSyncResourceService;
    @Autowired
    private BasicInfoSyncService basicInfoSyncService;
    @Autowired
    private AppResourceSyncDao appResourceSyncDao;

    @Autowired
    private BasicPullSmcsFactory basicPullSmcsFactory;

    @Autowired
    private Environment environment;

    @Autowired
    private SmcsPlatformUtil smcsPlatformUtil;

    @Lazy
    @Autowired
    private AppResourceSyncHandler self;

    /**
     * Read from sync.appResource.interval each time handler runs; falls back to 300 when the value
     * is not a whole number.
     */
    private Long syncAppResourceInterval;
    private String syncAppResourceSwitch;
    /**
     * Config key whose value is a comma-separated list of region codes; when set, syncAppResource
     * keeps only applications from those regions.
     */
    private String syncAppResourceAppRegionalismCode_key = "sync.appResource.app.regionalismCode";

    /**
     * Config key for this node's own region code; both sync passes stop early and return 0 when it
     * is empty.
     */
    private final String APPLICATION_ROAM_AREA_CODE = "application.roam.area.code";

    /**
     * In-process guard used only when no Redis template exists. The same flag covers both sync
     * passes, so while one is running the other is rejected with REPEAT_START. Each finally block
     * clears it.
     */
    private volatile boolean syncAppResourceRunning = false;

    /**
     * Used only to detect the last page: a page shorter than this ends paging. It comes from the
     * same constant sent as the pageSize request parameter, so the two agree.
     */
    private int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;
    /**
     * Appended directly to the configured uas base URL to form the incremental pull endpoint.
     */
    private String syncAppResourceRegionalismPath = "/v1/appResource/getAppRsbAuthList.do";

    /**
     * Name of the pool that handler asks SyncHandlerThreadFactory for when the caller passes no
     * executor.
     */
    @Override
    String getPoolName() {
        return "appResource";
    }

    /**
     * Checks configuration once, then schedules the recurring sync. It returns without scheduling
     * when the uas URL is empty or the switch is "off" (case-insensitive). Any other switch value,
     * including a missing key, counts as on.
     */
    @Override
    public void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {
        String uasUrl = environment.getProperty("application.upm.server.url", "");
        if (StringUtils.isEmpty(uasUrl)) {
            logger.error("同步人员应用权限关系，uas地址为空，请配置配置项application.upm.server.url");
            return;
        }

        String syncAppResourceSwitch = environment.getProperty("sync.appResource.switch", "on");
        if ("off".equalsIgnoreCase(syncAppResourceSwitch)) {
            logger.info("同步应用资源权限关系未开启，如需开启请添加或修改配置项sync.appResource.switch=on");
            return;
        }
        // Parsed once here, so changing the interval needs a new call to handler. For example,
        // "abc" logs an error and uses 300.
        String property = environment.getProperty("sync.appResource.interval", "300");
        try {
            syncAppResourceInterval = Long.parseLong(property);
        } catch (Exception e) {
            logger.error("同步应用资源权限关系，同步频率配置项sync.appResource.interval[{}]不是整数，按默认300秒同步", property);
            syncAppResourceInterval = 300L;
        }
        // With no executor supplied, falls back to a shared scheduled pool named by getPoolName.
        if (null == executorService) {
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }
        // Fixed delay means the next run starts only after the previous one ends, so long syncs
        // never overlap on this executor. The first run waits the factory's initial delay, and
        // later runs are spaced by syncAppResourceInterval seconds.
        executorService.scheduleWithFixedDelay(() -> {
            try {
                logger.info("同步应用资源权限关系，同步频率配置项sync.appResource.interval[{}]秒",
                        syncAppResourceInterval);
                for (TableEnum tableEnum : tableEnums) {
                    // Matches by table name, so the sync runs once for each TABLE_APP_RESOURCE
                    // entry in tableEnums. It runs twice if that entry appears twice.
                    if (TableEnum.TABLE_APP_RESOURCE.getTableName().equals(tableEnum.getTableName())) {
                        List<SyncApp> listSyncApp = basicSyncAppService.querySyncAppList();
                        syncSelfAppResource(listSyncApp);
                        // The local pass must finish first. If it throws, for example on
                        // REPEAT_START, the remote pass is skipped for this round.
                        self.syncAppResource(listSyncApp);
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable keeps the schedule alive. With scheduleWithFixedDelay, an
                // exception escaping the task would cancel all later runs.
                logger.error("同步应用资源关系异常:", e);
            }
        }, SyncHandlerThreadFactory.getSyncInitialDelay(), syncAppResourceInterval, TimeUnit.SECONDS);
    }

    /**
     * 同步应用资源权限关系信息
     */
    public void syncAppResource() {
        List<SyncApp> listSyncApp = basicSyncAppService.querySyncAppList();
        //同步本地中台自己的应用资源关系
        syncSelfAppResource(listSyncApp);
        //同步对端应用资源信息
        self.syncAppResource(listSyncApp);
    }

    /**
     * Incremental sync of the local region's grants from the uas server. The lock or flag is taken
     * before the try, so a REPEAT_START exception reaches the caller, while any error inside the
     * try is only logged. Every path inside the try returns 0.
     */
    public int syncSelfAppResource(List<SyncApp> listSyncApp) {
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用资源关系信息>>>>>>");
        }
        // Uses a different Redis key from syncAppResource, so with Redis the two passes lock
        // independently. Without Redis they share syncAppResourceRunning.
        String lockKey = RedisKeyConst.getLockSyncLocalAppResourceKey();
        long timeout = 10 * 60;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        // Redis support is optional. A null template switches to the synchronized in-memory flag,
        // which only guards within this JVM.
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();
        if (existRedis) {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            if (!lock) {
                logger.error("应用资源关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),
                        "应用资源关系信息正在同步中,请勿重复启动");
            }
        } else {
            // The check-and-set happens inside one synchronized block, so two threads cannot both
            // see false and both start.
            synchronized (this) {
                if (syncAppResourceRunning) {
                    logger.error("应用资源关系,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),
                            "应用资源关系信息正在同步中,请勿重复启动");
                }
                syncAppResourceRunning = true;
            }
        }
        int syncAppTotal = 0;
        try {
            if (CollectionUtils.isEmpty(listSyncApp)) {
                logger.warn("同步应用资源关系,应用信息为空,同步结束");
                return syncAppTotal;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("同步应用资源关系,应用:【{}】", JSON.toJSONString(listSyncApp));
            }
            // Maps appId to network area code so saveOrUpdateBatch can stamp each pulled row. If
            // an appId repeats, the last entry wins. Rows whose appId is not in this map get a
            // null network code.
            Map<String, String> appIdMap = new HashMap<>();
            for (SyncApp syncApp : listSyncApp) {
                appIdMap.put(syncApp.getAppId(), syncApp.getNetworkAreaCode());
            }
            // Checked again because this method can be called without handler. The
            // RuntimeException is caught by the outer catch below, so it is only logged, and the
            // finally block still releases the lock.
            String uasUrl = environment.getProperty("application.upm.server.url", "");
            if (StringUtils.isEmpty(uasUrl)) {
                logger.error("同步应用资源关系，uas地址为空，请配置配置项application.upm.server.url");
                throw new RuntimeException("同步人员应用权限关系，uas地址为空，请配置配置项application.upm.server.url");
            }
            String localRoamAreaCode = environment.getProperty(APPLICATION_ROAM_AREA_CODE, "");
            if (StringUtils.isEmpty(localRoamAreaCode)) {
                logger.error("本服务行政区域编码必须配置,请检查配置项 application.roam.area.code");
                return 0;
            }
            //查询本地已保存的应用资源关系按行政区划分组的最大更新时间
            List<SyncAppResource> appMaxTimeList=appResourceSyncDao.queryMaxUpdateTimeByAppRegionalismCode();
            // Groups the per-region maximum rows by region code, so the local region's cursor can
            // be looked up directly.
            Map<String, List<SyncAppResource>> appRegionalismCodeMap=appMaxTimeList.stream().collect(Collectors.groupingBy(SyncAppResource::getAppRegionalismCode));
            // Starting cursor. It stays 0 when no stored row exists for the local region, and 0 is
            // then sent as updateTime.
            Long syncAppResourceMaxTime=0l;
            // Takes the first row of the local group. For example, with groups {"A":[row t=1700],
            // "B":[...]} and local code "A", the cursor becomes 1700.
            if(!CollectionUtils.isEmpty(appRegionalismCodeMap) && !CollectionUtils.isEmpty(appRegionalismCodeMap.get(localRoamAreaCode))){
                syncAppResourceMaxTime=appRegionalismCodeMap.get(localRoamAreaCode).get(0).getLastUpdateTime();
            }
            if (logger.isDebugEnabled()) {
                logger.debug("同步应用资源关系,appRegionalismCode:【{}】,LastUpdateTime:【{}】>>>", localRoamAreaCode, syncAppResourceMaxTime);
            }
            //从uas增量拉取本地行政区划的应用资源关系
            pullResourceList(localRoamAreaCode,syncAppResourceMaxTime,appIdMap,uasUrl);

            if (logger.isDebugEnabled()) {
                logger.debug("同步应用资源关系,appRegionalismCode:【{}】,LastUpdateTime:【{}】<<<", localRoamAreaCode,
                        syncAppResourceMaxTime);
            }


        } catch (Exception e) {
            // Errors from the pull or the batch saves end the pass here. Pages already saved stay
            // committed, because each page was saved in its own proxied transaction.
            logger.error("同步应用资源关系,异常", e);

        } finally {
            // Cleared even in Redis mode, where it was never set; this is harmless there. In Redis
            // mode the lock is released only if it was actually acquired.
            syncAppResourceRunning = false;
            if (existRedis) {
                if (lock) {
                    BisRedisUtil.releaseLock(lockKey, lockValue);
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用资源关系<<<");
        }
        return syncAppTotal;
    }

    /**
     * Full-list reconciliation for applications that belong to other regions. It pulls each
     * application's complete resource list from its home region and compares it with the locally
     * granted rows. Failures are logged per application, so one bad application does not stop the
     * rest. The Redis lock is renewed after each application.
     */
    @Transactional(rollbackFor = Exception.class)
    public int syncAppResource(List<SyncApp> listSyncApp) {
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用资源关系信息>>>>>>");
        }
        // Its own Redis lock key, separate from the local pass, with the same 10 * 60 = 600
        // timeout value used for both acquiring and renewing.
        String lockKey = RedisKeyConst.getLockSyncAppResourceKey();
        long timeout = 10 * 60;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();
        if (existRedis) {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            if (!lock) {
                logger.error("应用资源关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),
                        "应用资源关系信息正在同步中,请勿重复启动");
            }
        } else {
            synchronized (this) {
                if (syncAppResourceRunning) {
                    logger.error("应用资源关系,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),
                            "应用资源关系信息正在同步中,请勿重复启动");
                }
                syncAppResourceRunning = true;
            }
        }
        int syncAppTotal = 0;
        try {
            if (CollectionUtils.isEmpty(listSyncApp)) {
                logger.warn("同步应用资源关系,应用信息为空,同步结束");
                return syncAppTotal;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("同步应用资源关系,应用:【{}】", JSON.toJSONString(listSyncApp));
            }
            // Optional whitelist of regions. When empty, every application in the list is
            // considered.
            String syncAppResourceAppRegionalismCode = environment.getProperty(syncAppResourceAppRegionalismCode_key,
                    "");
            String localRoamAreaCode = environment.getProperty(APPLICATION_ROAM_AREA_CODE, "");
            if (StringUtils.isEmpty(localRoamAreaCode)) {
                logger.error("本服务行政区域编码必须配置,请检查配置项 application.roam.area.code");
                return 0;
            }
            // Split on "," with no trimming, so "110000, 120000" yields " 120000", which would not
            // match. Applications from the local region are dropped even if they are listed.
            if (!StringUtils.isEmpty(syncAppResourceAppRegionalismCode)) {
                List<String> listAppRegionalsimCode = Arrays.asList(syncAppResourceAppRegionalismCode.split(","));
                List<SyncApp> listSyncAppTmp = new ArrayList<>();
                for (SyncApp syncApp : listSyncApp) {
                    String appRegionalismCode = syncApp.getAppRegionalismCode();
                    // Filtering reads getAppRegionalismCode, while the loop below reads
                    // getRegionalismCode, so an application must pass both checks.
                    if (appRegionalismCode.equals(localRoamAreaCode)) {
                        continue;
                    }
                    if (listAppRegionalsimCode.contains(appRegionalismCode)) {
                        listSyncAppTmp.add(syncApp);
                    }
                }
                listSyncApp = listSyncAppTmp;
            }
            // Each remaining application is handled independently. The region code used for the
            // remote call, the DB query and the keys comes from getRegionalismCode.
            for (SyncApp syncApp : listSyncApp) {
                String appId = syncApp.getAppId();
                // Applications with no region code, or with the local one, are skipped because
                // they have no remote home to pull from.
                String appRegionalismCode = syncApp.getRegionalismCode();
                if (StringUtils.isEmpty(appRegionalismCode)) {
                    continue;
                }
                if (appRegionalismCode.equals(localRoamAreaCode)) {
                    continue;
                }
                String appNetworkAreaCode = syncApp.getNetworkAreaCode();
                if (logger.isDebugEnabled()) {
                    logger.debug("同步应用资源关系,appId:【{}】,appRegionalismCode:【{}】>>>", appId, appRegionalismCode);
                }
                int addCount = 0;
                int deleteCount = 0;
                try {
                    // Returns the complete list across all pages, possibly empty, with appId,
                    // region and network code already filled in.
                    List<SyncAppResource> listPullSyncAppResource = pullResourceList(appId, appRegionalismCode,
                            appNetworkAreaCode);
                    // An empty remote list means the application now has no resources, so every
                    // locally granted row for it is soft-deleted by setting status_delete_3 and a
                    // fresh update time. Rows are never physically removed.
                    if(null==listPullSyncAppResource||listPullSyncAppResource.isEmpty()){
                        logger.info("同步应用资源关系,appId:【{}】, appRegionalismCode:【{}】删除全部", appId, appRegionalismCode);
                        List<SyncAppResource> listDbSyncAppResource = appResourceSyncDao.queryAppResourceByAppId(appId,
                                appRegionalismCode,
                                SyncAppResource.status_grant_1);
                        if (null != listDbSyncAppResource && listDbSyncAppResource.size() > 0) {
                            for (SyncAppResource syncAppResourceDb : listDbSyncAppResource) {
                                syncAppResourceDb.setStatus(SyncAppResource.status_delete_3);
                                syncAppResourceDb.setLastUpdateTime(System.currentTimeMillis());
                                appResourceSyncDao.updateAppResourceStatus(syncAppResourceDb);
                            }
                        }
                    }else{
                        // Keyed so pulled rows and DB rows can be matched. A duplicate key in the
                        // pull keeps only the last row.
                        Map<String, SyncAppResource> mapPullSyncAppResource = new HashMap<>();
                        for (SyncAppResource syncAppResource : listPullSyncAppResource) {
                            syncAppResource.setAppId(appId);
                            syncAppResource.setAppRegionalismCode(appRegionalismCode);
                            syncAppResource.setAppNetworkCode(appNetworkAreaCode);
                            // The key is appId + appRegion + resourceId + resourceRegion joined
                            // with no separator. For example, app "a1", region "11", resource
                            // "r9", region "12" gives "a111r912".
                            String key = syncAppResource.getAppId() + syncAppResource.getAppRegionalismCode()
                                    + syncAppResource.getResourceId() + syncAppResource.getResourceRegionalismCode();
                            mapPullSyncAppResource.put(key, syncAppResource);
                        }
                        // Only rows currently granted are loaded. Deleted rows are therefore
                        // absent from this map, and a pulled pair that was deleted earlier shows
                        // up as an addition.
                        List<SyncAppResource> listDbSyncAppResource = appResourceSyncDao.queryAppResourceByAppId(appId,
                                appRegionalismCode,
                                SyncAppResource.status_grant_1);
                        Map<String, SyncAppResource> mapDbSyncAppResource = new HashMap<>();
                        if (null != listDbSyncAppResource && !listDbSyncAppResource.isEmpty()) {
                            for (SyncAppResource syncAppResource : listDbSyncAppResource) {
                                String key = syncAppResource.getAppId() + syncAppResource.getAppRegionalismCode()
                                        + syncAppResource.getResourceId() + syncAppResource.getResourceRegionalismCode();
                                mapDbSyncAppResource.put(key, syncAppResource);
                            }
                        }
                        // Guava compares the two maps. Keys found only in the pull become
                        // additions and keys found only in the DB become deletions. Keys on both
                        // sides, whether equal or differing, are left untouched.
                        MapDifference<String, SyncAppResource> difference = Maps.difference(mapPullSyncAppResource,
                                mapDbSyncAppResource);
                        Map<String, SyncAppResource> mapAdd = difference.entriesOnlyOnLeft();
                        Map<String, SyncAppResource> mapDeleteDb = difference.entriesOnlyOnRight();
                        if (!CollectionUtils.isEmpty(mapAdd)) {
                            SyncAppResource syncAppResourceTmpDb = null;
                            for (SyncAppResource syncAppResource : mapAdd.values()) {
                                // Looks the pair up regardless of status, so a previously deleted
                                // row is re-granted in place instead of being inserted a second
                                // time.
                                syncAppResourceTmpDb = appResourceSyncDao
                                        .queryAppResource(appId, appRegionalismCode,
                                                syncAppResource.getResourceId(),
                                                syncAppResource.getResourceRegionalismCode());
                                // A genuinely new pair is inserted as granted, keeping the id
                                // assigned in buildSyncAppResource, with create and update time
                                // both set to now.
                                if (null == syncAppResourceTmpDb) {
                                    syncAppResource.setCreateTime(System.currentTimeMillis());
                                    syncAppResource.setLastUpdateTime(System.currentTimeMillis());
                                    syncAppResource.setStatus(SyncAppResource.status_grant_1);
                                    appResourceSyncDao.saveAppResource(syncAppResource);
                                } else {
                                    // The existing row keeps its id and create time; only its
                                    // status returns to granted and its update time is refreshed.
                                    syncAppResourceTmpDb.setLastUpdateTime(System.currentTimeMillis());
                                    syncAppResourceTmpDb.setStatus(SyncAppResource.status_grant_1);
                                    appResourceSyncDao.updateAppResourceStatusById(syncAppResourceTmpDb);
                                }
                            }
                            // The count covers both fresh inserts and re-grants.
                            addCount = mapAdd.size();
                        }
                        // DB rows absent from the latest remote list are soft-deleted.
                        if (!CollectionUtils.isEmpty(mapDeleteDb)) {
                            for (SyncAppResource syncAppResourceDb : mapDeleteDb.values()) {
                                // Only rows still marked granted are changed and counted, so a row
                                // that is already deleted is not counted again.
                                if (syncAppResourceDb.getStatus().intValue() == SyncAppResource.status_grant_1.intValue()) {
                                    syncAppResourceDb.setLastUpdateTime(System.currentTimeMillis());
                                    syncAppResourceDb.setStatus(SyncAppResource.status_delete_3);
                                    appResourceSyncDao.updateAppResourceStatus(syncAppResourceDb);
                                    deleteCount++;
                                }
                            }
                        }
                        logger.info("同步应用资源关系,appId:【{}】, appRegionalismCode:【{}】<<<新增【{}】条,删除:【{}】条", appId, appRegionalismCode, addCount, deleteCount);

                    }


                } catch (Exception e) {
                    // Per-application failure is logged and the loop moves on. Rows already
                    // written for this application stay within the surrounding transaction.
                    logger.error("同步应用资源关系,appId:【{}】, appRegionalismCode:【{}】异常:", appId, appRegionalismCode, e);
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("同步应用资源关系,appId:【{}】, appRegionalismCode:【{}】<<<", appId, appRegionalismCode);
                }
                // Renewing after every application keeps the lock from expiring during a long loop
                // over many applications.
                if (existRedis) {
                    BisRedisUtil.renewalLock(lockKey, timeout);
                }
            }
        } catch (Exception e) {
            logger.error("同步应用资源关系,异常", e);
        } finally {
            // The flag is always cleared here, even when the Redis lock was used instead of the
            // flag.
            syncAppResourceRunning = false;
            if (existRedis) {
                if (lock) {
                    BisRedisUtil.releaseLock(lockKey, lockValue);
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用资源关系<<<");
        }
        return syncAppTotal;
    }

    /**
     * Returns DB rows whose key is missing from the pull and that are not already deleted. Each
     * returned object is changed in place to status_delete_3 with the current time.
     */
    private List<SyncAppResource> computeDeleteSyncAppResource(Map<String, SyncAppResource> mapPullSyncAppResource,
                                                               Map<String, SyncAppResource> mapDbSyncAppResource) {
        List<SyncAppResource> listDeleteSyncAppResource = new ArrayList<>();
        for (Map.Entry<String, SyncAppResource> entry : mapDbSyncAppResource.entrySet()) {
            String key = entry.getKey();
            if (!mapPullSyncAppResource.containsKey(key)) {
                if (SyncAppResource.status_delete_3.intValue() != entry.getValue().getStatus().intValue()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    SyncAppResource syncAppResourceDb = entry.getValue();
                    syncAppResourceDb.setLastUpdateTime(currentTimeMillis);
                    syncAppResourceDb.setStatus(SyncAppResource.status_delete_3);
                    listDeleteSyncAppResource.add(syncAppResourceDb);
                }
            }
        }
        return listDeleteSyncAppResource;
    }

    /**
     * Returns DB rows whose key is also in the pull but whose status is not granted. Each is set
     * back to granted, and both its create and update times are reset to now. Rows already granted
     * are skipped.
     */
    private List<SyncAppResource> computeUpdateSyncAppResource(Map<String, SyncAppResource> mapPullSyncAppResource,
                                                               Map<String, SyncAppResource> mapDbSyncAppResource) {
        List<SyncAppResource> listUpdateSyncAppResource = new ArrayList<>();
        for (Map.Entry<String, SyncAppResource> entry : mapPullSyncAppResource.entrySet()) {
            String key = entry.getKey();
            if (mapDbSyncAppResource.containsKey(key)) {
                SyncAppResource syncAppResource = mapDbSyncAppResource.get(key);
                if (SyncAppResource.status_grant_1.intValue() == syncAppResource.getStatus().intValue()) {
                    continue;
                } else {
                    syncAppResource.setStatus(SyncAppResource.status_grant_1);
                    long currentTimeMillis = System.currentTimeMillis();
                    syncAppResource.setCreateTime(currentTimeMillis);
                    syncAppResource.setLastUpdateTime(currentTimeMillis);
                    listUpdateSyncAppResource.add(syncAppResource);
                }
            }
        }
        return listUpdateSyncAppResource;
    }

    /**
     * Returns pulled rows missing from the DB as new granted rows with fresh ids. It also returns
     * DB rows that are present but not granted, re-granted with reset times, so the result mixes
     * new objects and changed DB objects.
     */
    private List<SyncAppResource> computeAddSyncAppResource(Map<String, SyncAppResource> mapPullSyncAppResource,
                                                            Map<String, SyncAppResource> mapDbSyncAppResource) {
        List<SyncAppResource> listAddSyncAppResource = new ArrayList<>();
        for (Map.Entry<String, SyncAppResource> entry : mapPullSyncAppResource.entrySet()) {
            String key = entry.getKey();
            if (!mapDbSyncAppResource.containsKey(key)) {
                long currentTimeMillis = System.currentTimeMillis();
                SyncAppResource syncAppResource = entry.getValue();
                syncAppResource.setAppResourceId(IdGeneratorUtil.nextIdStr());
                syncAppResource.setStatus(SyncAppResource.status_grant_1);
                syncAppResource.setCreateTime(currentTimeMillis);
                syncAppResource.setLastUpdateTime(currentTimeMillis);
                listAddSyncAppResource.add(syncAppResource);
            } else {
                // Key already stored: it is included only when its stored status is not granted,
                // and the DB object itself is changed and returned.
                SyncAppResource syncAppResource = mapDbSyncAppResource.get(key);
                Integer status = syncAppResource.getStatus();
                if (SyncAppResource.status_grant_1.intValue() != status.intValue()) {
                    syncAppResource.setStatus(SyncAppResource.status_grant_1);
                    long currentTimeMillis = System.currentTimeMillis();
                    syncAppResource.setCreateTime(currentTimeMillis);
                    syncAppResource.setLastUpdateTime(currentTimeMillis);
                    listAddSyncAppResource.add(syncAppResource);
                }
            }
        }
        return listAddSyncAppResource;
    }

    /**
     * Incremental pull for one region from the uas server. Each page is written as soon as it
     * arrives instead of collecting everything first, so memory stays bounded by one page.
     */
    public void pullResourceList(String appRegionalismCode,  Long lastUpdateTime,Map<String, String> appIdMap, String uasUrl) {


        Map<String, Object> mapReqParam = new HashMap<>();
        mapReqParam.put("pageNo", 1);
        mapReqParam.put("pageSize", Consts.SYNC_DEFAULT_PAGE_SIZE);
        // Cursor sent to uas: the newest stored update time for this region, or 0 when none
        // exists.
        mapReqParam.put("updateTime", lastUpdateTime);
        mapReqParam.put("appRegionalismCode", appRegionalismCode);

        int pageNo = 1;
        long appResourceTotal = 0l;
        // Paging loop. For example, with a page size of 100, pages of 100, 100 and 37 rows make
        // three requests, save 237 rows and stop on the short page. An empty first page stops
        // after one request.
        while (true) {
            mapReqParam.put("pageNo", pageNo);
            JSONArray resourceList = queryUasAppResourceList(appRegionalismCode, mapReqParam, uasUrl);
            if (logger.isDebugEnabled()) {
                logger.debug("同步应用资源关系,appRegionalismCode:【{}】,lastUpdateTime:【{}】，第[{}]页数据:【{}】>>>",
                        appRegionalismCode, lastUpdateTime, pageNo,
                        (null != resourceList ? resourceList.toJSONString() : null));
            }
            if (!CollectionUtils.isEmpty(resourceList)) {
                appResourceTotal += resourceList.size();
            }
            if (logger.isDebugEnabled()) {
                logger.debug(
                        "同步应用资源关系,,appRegionalismCode:【{}】,lastUpdateTime:【{}】，" + " pageNo:【{}】, total:【{}】<<<",
                        appRegionalismCode, lastUpdateTime, pageNo, appResourceTotal);
            }

            // Called through the proxy so each page commits in its own transaction. An empty page
            // is still passed through, which builds no rows.
            self.saveOrUpdateBatch(appRegionalismCode, resourceList, appIdMap);
            // The last page is detected by its size alone. If the total is an exact multiple of
            // pageSize, one more request returns an empty page and ends the loop.
            if (CollectionUtils.isEmpty(resourceList) || resourceList.size() < pageSize) {
                break;
            } else {
                pageNo++;
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用资源关系,appRegionalismCode:【{}】,lastUpdateTime:【{}】不够下一次分页，同步结束", appRegionalismCode,lastUpdateTime);
        }
    }

    /**
     * Full pull of one application's resources from that application's home region. All pages are
     * gathered in memory before any rows are built, because the caller needs the complete list to
     * compute deletions.
     */
    public List<SyncAppResource> pullResourceList(String appId, String appRegionalismCode, String appNetworkAreaCode) {


        Map<String, Object> mapReqParam = new HashMap<>();
        mapReqParam.put("pageNo", 1);
        mapReqParam.put("pageSize", Consts.SYNC_DEFAULT_PAGE_SIZE);
        mapReqParam.put("appId", appId);
        mapReqParam.put("appRegionalismCode", appRegionalismCode);
        // This node's network area code, passed to the cross-region call as the caller's network.
        String localNetworkCode = Consts.local_networkAreaCode;
        int pageNo = 1;
        long appResourceTotal = 0l;
        // Collects every page. A failing page throws out of this method, so a partial list never
        // reaches the diff.
        JSONArray resourceAllList=new JSONArray();
        while (true) {
            mapReqParam.put("pageNo", pageNo);
            JSONArray resourceList = queryOffsiteAppResourceList(appRegionalismCode, localNetworkCode, mapReqParam);
            if (logger.isDebugEnabled()) {
                logger.debug("同步应用资源关系,appId:【{}】, appRegionalismCode:【{}】,第[{}]页数据:【{}】>>>", appId, appRegionalismCode, pageNo,
                        (null != resourceList ? resourceList.toJSONString() : null));
            }
            if (!CollectionUtils.isEmpty(resourceList)) {
                resourceAllList.addAll(resourceList);
                appResourceTotal += resourceList.size();

            }
            if (logger.isDebugEnabled()) {
                logger.debug(
                        "同步应用资源关系,,appId:【{}】, appRegionalismCode:【{}】, pageNo:【{}】, rows:【{}】, total:【{}】<<<",
                        appId, appRegionalismCode, pageNo, resourceList.toJSONString(), appResourceTotal);
            }

            // Same short-page rule as the incremental pull. The query never returns null, so the
            // debug call to resourceList.toJSONString() above is always reached with an array.
            if (CollectionUtils.isEmpty(resourceList) || resourceList.size() < pageSize) {
                break;
            } else {
                pageNo++;
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用资源关系,appId:【{}】, appRegionalismCode:【{}】不够下一次分页，同步结束", appId, appRegionalismCode);
        }

        // Turns the raw JSON into entities without status or timestamps; syncAppResource sets
        // those when inserting.
        return buildSyncAppResource(resourceAllList,appId, appRegionalismCode,   appNetworkAreaCode);
    }

    /**
     * Maps each JSON object's resourceId and resourceRegionalismCode onto a new entity stamped
     * with the given application fields. Missing JSON keys become null fields.
     */
    private List<SyncAppResource> buildSyncAppResource(JSONArray resourceList,String appId,
                                                          String appRegionalismCode,   String appNetworkAreaCode) {
        List<SyncAppResource> listSyncAppResource = new ArrayList<>();
        SyncAppResource syncAppResource = null;
        for (int i = 0; i < resourceList.size(); i++) {
            JSONObject jsonObject = resourceList.getJSONObject(i);
            String resourceId = jsonObject.getString("resourceId");
            String resourceRegionalismCode = jsonObject.getString("resourceRegionalismCode");
            syncAppResource = new SyncAppResource();
            // A fresh id is made for every pulled row, even though only rows that end up inserted
            // keep it.
            syncAppResource.setAppResourceId(IdGeneratorUtil.nextIdStr());
            syncAppResource.setAppId(appId);
            syncAppResource.setAppRegionalismCode(appRegionalismCode);
            syncAppResource.setAppNetworkCode(appNetworkAreaCode);
            syncAppResource.setResourceId(resourceId);
            syncAppResource.setResourceRegionalismCode(resourceRegionalismCode);
            listSyncAppResource.add(syncAppResource);
        }
        return listSyncAppResource;
    }

    /**
     * Calls interface IF_UPM_SVC_06 in the target region with the app and user credentials, and
     * returns the "resourceList" array from the reply.
     */
    private JSONArray queryOffsiteAppResourceList(String regionalismCode, String localNetworkCode,
                                                     Map<String, Object> mapReqParam) {
        // Routing goes by the remote region code and the local network code. Paging and
        // application filters travel in mapReqParam.
        String json = basicInfoSyncService.executeCallIF(regionalismCode,
                InterfaceCodeEnum.IF_UPM_SVC_06.getCode(), localNetworkCode,
                CredentialUtil.getAppCredential(), CredentialUtil.getUserCredential(), mapReqParam);
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用资源关系,appRegionalismCode:【{}】,appResource:【{}】", regionalismCode, json);
        }

        // An empty reply and a reply without "resourceList" both become an empty array. The caller
        // treats that as the last page, and for a first page, as "no resources".
        if (StringUtils.isEmpty(json)) {
            logger.debug("同步应用资源关系,appRegionalismCode:【{}】列表为空", regionalismCode);
            return new JSONArray();
        }
        JSONArray resultList = null;
        // A reply that is not a JSON object cannot be parsed here and is turned into a
        // SyncClientException that carries the region code.
        try {
            JSONObject result = JSON.parseObject(json);
            resultList = result.getJSONArray("resourceList");
        } catch (Exception e) {
            logger.error("同步应用资源关系,appRegionalismCode:【{}】转化异常,原数据【{}】", regionalismCode, json);
            throw SyncClientException
                    .operateErrorException("同步行政区划" + regionalismCode + "应用资源关系列表结果转化异常");
        }

        // Never returns null, so callers can call size() and toJSONString() without checks.
        if (null == resultList) {
            logger.debug("同步应用资源关系,appRegionalismCode:【{}】列表为空", regionalismCode);
            return new JSONArray();
        }
        return resultList;
    }

    /**
     * Same parsing rules as the cross-region query, but the request goes directly to the uas base
     * URL plus the fixed endpoint path, with no interface code.
     */
    private JSONArray queryUasAppResourceList(String regionalismCode,
                                                 Map<String, Object> mapReqParam, String uasUrl) {
        // Plain string joining. The base URL must not end with a separator that would double the
        // one at the start of the path.
        String interfaceUrl = uasUrl+syncAppResourceRegionalismPath;
        String json = basicInfoSyncService.executeCallCustom(interfaceUrl,null, mapReqParam);
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用资源关系,appRegionalismCode:【{}】,appResource:【{}】", regionalismCode, json);
        }

        if (StringUtils.isEmpty(json)) {
            logger.debug("同步应用资源关系,appRegionalismCode:【{}】列表为空", regionalismCode);
            return new JSONArray();
        }
        JSONArray resultList = null;
        try {
            JSONObject result = JSON.parseObject(json);
            resultList = result.getJSONArray("resourceList");
        } catch (Exception e) {
            logger.error("同步应用资源关系,appRegionalismCode:【{}】转化异常,原数据【{}】", regionalismCode, json);
            throw SyncClientException
                    .operateErrorException("同步行政区划" + regionalismCode + "应用资源关系列表结果转化异常");
        }

        if (null == resultList) {
            logger.debug("同步应用资源关系,appRegionalismCode:【{}】列表为空", regionalismCode);
            return new JSONArray();
        }
        return resultList;
    }
    /**
     * Keeps only TABLE_APP_RESOURCE entries, in input order. The result is empty when none match,
     * and duplicates are kept.
     */
    @Override
    public TableEnum[] supportType(TableEnum[] tableEnums) {
        List<TableEnum> listTableEnum = new ArrayList<>();
        for (TableEnum tableEnum : tableEnums) {
            if (TableEnum.TABLE_APP_RESOURCE == tableEnum) {
                listTableEnum.add(tableEnum);
            }
        }
        return listTableEnum.toArray(new TableEnum[listTableEnum.size()]);
    }

    /**
     * Upserts one page of incremental rows for a region. It converts the JSON, asks the DB which
     * appId and resourceId pairs already exist, then splits the rows into insert, update and
     * soft-delete batches. It runs in its own transaction when called through the proxy.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateBatch(String appRegionalismCode, JSONArray resourceList, Map<String, String> appIdMap) {
        List<SyncAppResource> updateList       = new ArrayList<>();
        List<SyncAppResource> insertList       = new ArrayList<>();
        List<SyncAppResource> deleteList       = new ArrayList<>();
        String  networkAreaCode="";
        List<SyncAppResource> listSyncAppResource = new ArrayList<>();
        // The status and lastUpdateTime come from the remote row, so a remote deletion arrives as
        // a row whose status is status_delete_3.
        for (int i = 0; i < resourceList.size(); i++) {
            JSONObject jsonObject = resourceList.getJSONObject(i);
            String resourceId = jsonObject.getString("resourceId");
            String resourceRegionalismCode = jsonObject.getString("resourceRegionalismCode");
            String appId=jsonObject.getString("appId");
            // The network code comes from the local application list. It is null for an
            // application not in that list.
            networkAreaCode=appIdMap.get(appId);
            SyncAppResource syncAppResource = new SyncAppResource();
            syncAppResource.setAppResourceId(IdGeneratorUtil.nextIdStr());
            syncAppResource.setAppId(appId);
            syncAppResource.setAppRegionalismCode(appRegionalismCode);
            syncAppResource.setAppNetworkCode(networkAreaCode);
            syncAppResource.setResourceId(resourceId);
            syncAppResource.setResourceRegionalismCode(resourceRegionalismCode);
            syncAppResource.setStatus(jsonObject.getInteger("status"));
            // The remote lastUpdateTime is stored as is, and syncSelfAppResource later sends the
            // stored maximum per region back as updateTime.
            syncAppResource.setLastUpdateTime(jsonObject.getLong("lastUpdateTime"));
            listSyncAppResource.add(syncAppResource);
        }
        // Returns the existing pairs as strings, and these are matched below against appId +
        // resourceId with no separator.
        List<String> existAppIdAndResourceIds = appResourceSyncDao.queryExistAppIdResourceId(listSyncAppResource);
        listSyncAppResource.forEach(syncAppResource -> {
            long currentTimeMillis = System.currentTimeMillis();
            String appNetworkCode=appIdMap.get(syncAppResource.getAppId());
            syncAppResource.setLastUpdateTime(syncAppResource.getLastUpdateTime());
            syncAppResource.setAppRegionalismCode(appRegionalismCode);
            syncAppResource.setAppNetworkCode(appNetworkCode);
            // The region is not part of this key, so existence is decided on appId and resourceId
            // alone. For example, app "a1" with resource "r9" gives "a1r9".
            String key = syncAppResource.getAppId() + syncAppResource.getResourceId();
            // An existing pair that arrives with delete status goes to the delete batch.
            if (!CollectionUtils.isEmpty(existAppIdAndResourceIds) && existAppIdAndResourceIds.contains(key) && SyncAppResource.status_delete_3.equals(syncAppResource.getStatus())) {
                deleteList.add(syncAppResource);
            } else if (!CollectionUtils.isEmpty(existAppIdAndResourceIds) && existAppIdAndResourceIds.contains(key) && !SyncAppResource.status_delete_3.equals(syncAppResource.getStatus())) {
                updateList.add(syncAppResource);
            } else {
                // Any pair not yet stored is inserted with whatever status it arrived with, even a
                // deleted one. It gets a create time and a new id.
                syncAppResource.setCreateTime(currentTimeMillis);
                syncAppResource.setAppResourceId(IdGeneratorUtil.nextIdStr());
                insertList.add(syncAppResource);
            }
        });
        // Each batch call is skipped when its list is empty, so a page with nothing to write makes
        // no write calls.
        if (!CollectionUtils.isEmpty(insertList)) {
            appResourceSyncDao.saveAppResource(insertList);
        }
        if (!CollectionUtils.isEmpty(updateList)) {
            // Updates and deletions both go through the same status update; the only difference
            // between them is the status value each row carries.
            appResourceSyncDao.updateAppResourceStatus(updateList);
        }
        if (!CollectionUtils.isEmpty(deleteList)) {
            appResourceSyncDao.updateAppResourceStatus(deleteList);
        }
        // The log reports inserts and updates; soft-deleted rows are not counted in this line.
        logger.info("同步人员应用关系,appRegionalismCode:【{}】<<<新增【{}】条,更新:【{}】条", appRegionalismCode,
                insertList.size(), updateList.size());
    }

}
