/*
 * Keeps the local table of person-to-application grants in step with remote sources on a fixed
 * schedule. handler reads its settings once, then schedules a job that loads the app list and runs
 * two passes in order. The first pass, syncSelfPersonApp, pulls this area's grants from the
 * configured permission server page by page and upserts each page in its own transaction. The
 * second, syncPersonApp, is called through the injected proxy; it pulls the full grant list of
 * every app from another area through the interface service and diffs it against the stored
 * granted rows. Each pass guards itself with a Redis lock when a Redis template exists, or else
 * with the shared in-memory running flag, and waits on every task it submits to the "personApp"
 * thread pool. Rows are not deleted here; they are switched between the granted and deleted status
 * values.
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
import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.PersonAppSyncDao;
import com.ralvalor.sync.enums.InterfaceCodeEnum;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.service.BasicInfoSyncService;
import com.ralvalor.sync.service.BasicSyncAppService;
import com.ralvalor.sync.util.CredentialUtil;
import com.ralvalor.sync.util.IdGeneratorUtil;
import com.ralvalor.task.ThreadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Registered as a Spring component so the container injects the services below, including the lazy
 * reference to its own proxy.
 */
@Component
public class PersonAppSyncHandler extends AbstractSyncHandler {

    private static final Logger logger = LoggerFactory.getLogger(PersonAppSyncHandler.class);

    @Autowired
    private BasicSyncAppService basicSyncAppService;
    @Autowired
    private BasicInfoSyncService basicInfoSyncService;
    @Autowired
    private PersonAppSyncDao personAppSyncDao;
    @Autowired
    private BasicPullSmcsFactory basicPullSmcsFactory;
    @Autowired
    private Environment environment;
    @Autowired
    private SmcsPlatformUtil smcsPlatformUtil;
    @Autowired
    private PlatformTransactionManager transactionManager;

    @Lazy
    @Autowired
    private PersonAppSyncHandler self;

    /**
     * Delay in seconds between scheduled runs, parsed in handler from sync.personApp.interval with
     * a default of 300. The scheduled job also reads it when logging.
     */
    private Long syncPersonAppInterval;
    private String syncPersonAppSwitch;

    private AtomicInteger atomicInteger = new AtomicInteger(1);

    /**
     * Guard used only when no Redis template exists. Both passes share this one flag: each sets it
     * under synchronized(this) and clears it in its finally block, so within one JVM the passes
     * can run back to back but cannot overlap. Volatile, so the clearing write outside the
     * synchronized block is seen by the next thread.
     */
    private volatile boolean syncPersonAppRunning = false;

    /**
     * Property holding a comma-separated list of app area codes. When it is set, syncPersonApp
     * keeps only apps from those areas.
     */
    private String syncPersonAppAppRegionalismCodeKey = "sync.personApp.app.regionalismCode";

    /**
     * Property naming this service's own area code. Both passes log an error and return 0 when it
     * is empty.
     */
    private final String APPLICATION_ROAM_AREA_CODE="application.roam.area.code";

    @Override
    String getPoolName() {
        // Name used by handler to obtain a scheduled executor when the caller passes none.
        return "personApp";
    }

    @Override
    public void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {


        // Base URL of the permission server; LocalPersonAppTask appends its request path to it. It
        // is read with an empty default, so a missing key takes the early return below.
        String uasUrl = environment.getProperty("application.upm.server.url","");
        if (StringUtils.isEmpty(uasUrl)) {
            logger.error("同步人员应用权限关系，uas地址为空，请配置配置项sync.uas.path");
            return;
        }

        // Only the value off, in any letter case, disables the sync. A missing key defaults to on.
        syncPersonAppSwitch = environment.getProperty("sync.personApp.switch", "on");
        if ("off".equalsIgnoreCase(syncPersonAppSwitch)) {
            logger.info("同步人员应用权限关系未开启，如需开启请添加或修改配置项sync.personApp.switch=on");
            return;
        }

        String property = environment.getProperty("sync.personApp.interval", "300");
        // Long.parseLong throws NumberFormatException on a non-numeric value, so handler fails
        // before anything is scheduled.
        syncPersonAppInterval = Long.parseLong(property);
        if (null == executorService) {
            // When the caller passes no executor, a pool obtained under this handler's pool name
            // is used instead.
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }
        // This is a fixed delay, not a fixed rate. With the default of 300, the first run starts
        // 300 seconds after scheduling, and each later run starts 300 seconds after the previous
        // run finishes, so runs on this schedule never overlap.
        executorService.scheduleWithFixedDelay(() -> {
            // Everything is caught, including Errors, because a throwable escaping a scheduled
            // task stops all of its later runs.
            try {
                logger.info("同步人员应用权限关系，同步频率配置项sync.personApp.interval[{}]秒", syncPersonAppInterval);
                for (TableEnum tableEnum : tableEnums) {
                    // Entries are matched by table name rather than by enum identity. For each
                    // match, the app list is reloaded and both passes run, local first. If the
                    // local pass throws, for example the repeat-start exception when its lock is
                    // held elsewhere, the remote pass is skipped for that run and the catch below
                    // logs the error.
                    if (TableEnum.TABLE_PERSON_APP.getTableName().equals(tableEnum.getTableName())) {
                        // 查询应用资源信息
                        List<SyncApp> listSyncApp = basicSyncAppService.querySyncAppList();

                        //同步本局应用人员信息
                        syncSelfPersonApp(listSyncApp,uasUrl);
                        //同步异局应用人员信息
                        self.syncPersonApp(listSyncApp);
                    }
                }
                logger.info("同步人员应用权限关系，同步频率配置项sync.personApp.interval[{}]秒<<<", syncPersonAppInterval);
            } catch (Throwable e) {
                logger.error("同步人员应用关系异常:", e);
            }
        }, syncPersonAppInterval, syncPersonAppInterval, TimeUnit.SECONDS);
    }

    /**
     * 同步本局应用关系
     */
    public int syncSelfPersonApp(List<SyncApp> listSyncApp,String  uasUrl){
        // Pulls this area's grants through a single LocalPersonAppTask and waits for it.
        // Exceptions inside the try are logged, not thrown. Only a lock already held makes a
        // SyncClientException leave the method. The returned count stays 0 on every path.
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员应用关系信息>>>>>>");
        }
        // 获取分布式锁
        String lockKey = RedisKeyConst.getLockSyncLocalPersonAppKey();
        // Lock lifetime in seconds. It is renewed after each finished task so that a long pull
        // keeps the lock.
        long timeout = 900L;
        // The value is kept so that the same string can be passed to releaseLock in the finally
        // block.
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        // The presence of Redis picks the guard. With a template available, a distributed lock
        // works across instances; otherwise the in-memory flag only prevents overlap inside this
        // JVM.
        boolean existRedis = (null != BisRedisUtil.getStringRedisTemplate());
        if (existRedis) {
            // A failed tryLock throws before the try block, so the finally block that releases the
            // lock is not reached, and the lock held by the other run is left alone.
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            if (!lock) {
                logger.error("人员应用关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "人员应用关系信息正在同步中,请勿重复启动");
            }
        } else {
            // The check and the set happen in one synchronized block, so two threads cannot both
            // see the flag as false and both start.
            synchronized (this) {
                if (syncPersonAppRunning) {
                    logger.error("人员应用关系,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "人员应用关系信息正在同步中,请勿重复启动");
                }
                syncPersonAppRunning = true;
            }
        }
        int syncAppTotal = 0;
        try {
            // Returning from inside the try still runs finally, so this early exit also releases
            // the lock and clears the flag.
            if (CollectionUtils.isEmpty(listSyncApp)) {
                logger.warn("同步人员应用关系,应用信息为空,同步结束");
                return syncAppTotal;
            }
            // Maps each app id to its network area code for saveOrUpdateBatch. With duplicate app
            // ids the last app listed wins: A1→N1 followed by A1→N2 leaves A1→N2.
            Map<String,String> appIdMap   = new HashMap<>();
            for (SyncApp syncApp : listSyncApp) {
                appIdMap.put(syncApp.getAppId(),syncApp.getNetworkAreaCode());
            }
            // Unlike the server URL, this code is read on every run, so it can change between
            // runs.
            String localRoamAreaCode = environment.getProperty(APPLICATION_ROAM_AREA_CODE, "");
            if (StringUtils.isEmpty(localRoamAreaCode)) {
                logger.error("本服务行政区域编码必须配置,请检查配置项 application.roam.area.code");
                return 0;
            }

            if (logger.isDebugEnabled()) {
                logger.debug("同步人员应用关系,regionalism_Code:【{}】", localRoamAreaCode);
            }

            // Returns stored latest-update-time rows, which are grouped below by app area code.
            List<SyncPersonApp> appMaxTimeList = personAppSyncDao.queryPersonAppMaxTime();

            // groupingBy rejects a null key, so a row with a null app area code throws here and
            // the run ends in the catch below.
            Map<String, List<SyncPersonApp>> appRegionalismCodeMap = appMaxTimeList.stream().collect(
                    Collectors.groupingBy(SyncPersonApp::getAppRegionalismCode));

            List<Future<String>> listFuture = new ArrayList<>();
            Future<String> future;
            // Zero means no stored rows exist for this area. Because it is sent as updateTime, the
            // first run asks the server for everything.
            Long syncPersonAppMaxTime = 0L; // 应用属机构最新更新时间

            if(!CollectionUtils.isEmpty(appRegionalismCodeMap)
                    && !CollectionUtils.isEmpty(appRegionalismCodeMap.get(localRoamAreaCode))){
                // Only the first row of this area's group is used. If the query returns several
                // rows for the area, the others are ignored.
                syncPersonAppMaxTime = appRegionalismCodeMap.get(localRoamAreaCode).get(0).getLastUpdateTime();
            }

            if (logger.isDebugEnabled()) {
                logger.debug("同步人员应用关系,appRegionalismCode:【{}】,LastUpdateTime:【{}】>>>", localRoamAreaCode,
                       syncPersonAppMaxTime);
            }
            // Only one task is submitted, so the loop below waits on a single future. The task
            // shares appIdMap and the transaction manager with this bean.
            future = ThreadManager.getInstance().submit(new LocalPersonAppTask(localRoamAreaCode, personAppSyncDao, basicInfoSyncService, basicPullSmcsFactory, smcsPlatformUtil, syncPersonAppMaxTime, uasUrl, appIdMap, transactionManager), "personApp");
            listFuture.add(future);
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员应用关系,appRegionalismCode:【{}】,LastUpdateTime:【{}】<<<", localRoamAreaCode,
                        syncPersonAppMaxTime);
            }

            // get blocks until the task ends. A failure inside LocalPersonAppTask is rethrown by
            // its call method, arrives here wrapped, and is logged. The lock renewal that follows
            // still runs.
            for (Future<String> taskFuture : listFuture) {
                try {
                    taskFuture.get();
                } catch (Exception e) {
                    logger.error("同步人员应用关系异常：", e);
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("本地同步人员应用关系,任务完成");
                }

                // 延长过期时间，防止在同步过程中Redis数据过期
                if (existRedis) {
                    BisRedisUtil.renewalLock(lockKey, timeout);
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("本地同步人员应用关系,appRegionalismCode:【{}】,LastUpdateTime:【{}】<<<", localRoamAreaCode,
                        syncPersonAppMaxTime);
            }
        } catch (Exception e) {
            logger.error("同步人员应用关系,异常", e);
        } finally {
            // The flag is cleared on every exit path, including the Redis path where it was never
            // set.
            syncPersonAppRunning = false;
            if (existRedis && lock) {
                // 释放锁
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员应用关系<<<");
        }
        return syncAppTotal;
    }

    /**
     * 同步应用关系
     * @param listSyncApp
     * @return
     */
    @Transactional(rollbackFor=Exception.class)
    public int syncPersonApp(List<SyncApp> listSyncApp) {
        // Runs one PersonAppTask per app from another area and waits for all of them. It uses the
        // same guard pattern as syncSelfPersonApp but its own lock key. Under Redis the two passes
        // therefore lock independently; without Redis they share the running flag.
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员应用关系信息>>>>>>");
        }
        // 获取分布式锁
        String lockKey = RedisKeyConst.getLockSyncPersonAppKey();
        long timeout = 900L;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        boolean existRedis = (null != BisRedisUtil.getStringRedisTemplate());
        if (existRedis) {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            if (!lock) {
                logger.error("人员应用关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "人员应用关系信息正在同步中,请勿重复启动");
            }
        } else {
            synchronized (this) {
                if (syncPersonAppRunning) {
                    logger.error("人员应用关系,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "人员应用关系信息正在同步中,请勿重复启动");
                }
                syncPersonAppRunning = true;
            }
        }
        // As in the local pass, this count is returned unchanged.
        int syncAppTotal = 0;
        try {
            if (CollectionUtils.isEmpty(listSyncApp)) {
                logger.warn("同步人员应用关系,应用信息为空,同步结束");
                return syncAppTotal;
            }

            if (logger.isDebugEnabled()) {
                logger.debug("同步人员应用关系,应用:【{}】", JSON.toJSONString(listSyncApp));
            }

            // Comma-separated filter of app area codes. When it is empty, every app is kept.
            String syncPersonAppAppRegionalismCode = environment.getProperty(syncPersonAppAppRegionalismCodeKey, "");
            String localRoamAreaCode = environment.getProperty(APPLICATION_ROAM_AREA_CODE, "");
            if (StringUtils.isEmpty(localRoamAreaCode)) {
                logger.error("本服务行政区域编码必须配置,请检查配置项 application.roam.area.code");
                return 0;
            }
            if (!StringUtils.isEmpty(syncPersonAppAppRegionalismCode)) {
                // split does not trim, so the value "R1, R2" yields "R1" and " R2", and apps in R2
                // then match nothing.
                List<String> listAppRegionalismCode = Arrays.asList(syncPersonAppAppRegionalismCode.split(","));
                List<SyncApp> listSyncAppTmp = new ArrayList<SyncApp>();
                String appRegionalismCode;
                // With the filter set, an app is kept when its app area code is in the list and
                // differs from the local code. For example, local code R0 with filter R0,R1 keeps
                // only the R1 apps.
                for (SyncApp syncApp : listSyncApp) {
                    appRegionalismCode = syncApp.getAppRegionalismCode();
                    if(appRegionalismCode.equals(localRoamAreaCode)){
                    	continue;
                    }
                    if (listAppRegionalismCode.contains(appRegionalismCode)) {
                        listSyncAppTmp.add(syncApp);
                    }
                }
                // The filtered list replaces the argument only inside this method.
                listSyncApp = listSyncAppTmp;
            }

            String appId;
            String appRegionalismCode;
            List<Future<String>> listFuture = new ArrayList<Future<String>>();
            Future<String> future = null;
            // Each remaining app becomes its own task, so apps are processed in parallel on the
            // shared pool.
            for (SyncApp syncApp : listSyncApp) {
                appId = syncApp.getAppId();
                appRegionalismCode = syncApp.getRegionalismCode();//应用挂靠机构代码 冗余字段

                // This exclusion compares getRegionalismCode, while the filter above compared
                // getAppRegionalismCode. An app is therefore skipped here whenever this field
                // equals the local code, even when no filter is configured.
                if(localRoamAreaCode.equals(appRegionalismCode)){ // 排除本局应用
                	continue;
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员应用关系,appId:【{}】,appRegionalismCode:【{}】>>>", appId, appRegionalismCode);
                }
                // PersonAppTask catches its own exceptions and returns a status string, so one
                // app's failure does not fail its future.
                future = ThreadManager.getInstance().submit(new PersonAppTask(syncApp, personAppSyncDao, basicInfoSyncService, basicPullSmcsFactory, smcsPlatformUtil), "personApp");
                listFuture.add(future);
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】<<<",
                            appId, appRegionalismCode);
                }
            }
            // Futures are awaited in submission order, and the lock is renewed after each one
            // completes, so renewal keeps pace with progress across many apps.
            for (Future<String> taskFuture : listFuture) {
                try {
                    taskFuture.get();
                } catch (Exception e) {
                    logger.error("同步人员应用关系异常：", e);
                }
                // 延长过期时间，防止在同步过程中Redis数据过期
                if (existRedis) {
                    BisRedisUtil.renewalLock(lockKey, timeout);
                }
            }
        } catch (Exception e) {
            logger.error("同步人员应用关系,异常", e);
        } finally {
            // By the time the scheduler calls this pass, the local pass has already cleared the
            // flag, so the two back-to-back calls do not block each other.
            syncPersonAppRunning = false;
            if (existRedis && lock) {
                // 释放锁
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员应用关系<<<");
        }
        return syncAppTotal;
    }


    /**
     * 同步本局人员应用信息
     */
    static class LocalPersonAppTask implements Callable<String> {
        /**
         * Rows requested per page. A page of exactly this size is the signal to fetch the next
         * one.
         */
        private int pageSize = 2000;

        /**
         * Appended to uasUrl to form the endpoint that pullPersonAppList calls.
         */
        private String syncPersonAppRegionalismPath = "/v1/authUserAppController/getUserAppAuthList.do";
        private PersonAppSyncDao personAppSyncDao;
        private BasicPullSmcsFactory basicPullSmcsFactory;
        private SmcsPlatformUtil smcsPlatformUtil;
        private BasicInfoSyncService basicInfoSyncService;
        private SyncApp syncApp;
        private Long syncPersonAppMaxTime;
        private String uasUrl;
        private String appRegionalismCode;
        /**
         * App id to network area code, built by syncSelfPersonApp. Pulled rows whose app id is
         * missing from it get a null network code in saveOrUpdateBatch.
         */
        private Map<String, String> appIdMap;
        /**
         * Used to wrap each page's save in its own transaction.
         */
        private PlatformTransactionManager transactionManager;

        public LocalPersonAppTask(String appRegionalismCode, PersonAppSyncDao personAppSyncDao, BasicInfoSyncService basicInfoSyncService, BasicPullSmcsFactory basicPullSmcsFactory, SmcsPlatformUtil smcsPlatformUtil, Long syncPersonAppMaxTime, String uasUrl, Map<String,String> appIdMap, PlatformTransactionManager transactionManager) {
            this.syncApp = syncApp;
            this.personAppSyncDao = personAppSyncDao;
            this.basicInfoSyncService = basicInfoSyncService;
            this.basicPullSmcsFactory = basicPullSmcsFactory;
            this.smcsPlatformUtil = smcsPlatformUtil;
            this.syncPersonAppMaxTime = syncPersonAppMaxTime;
            this.uasUrl = uasUrl;
            this.appRegionalismCode = appRegionalismCode;
            this.appIdMap = appIdMap;
            this.transactionManager = transactionManager;
        }

        @Override
        public String call() throws Exception {
            // Unlike PersonAppTask.call, failures are logged and rethrown, so syncSelfPersonApp
            // sees them through future.get. Pages saved before the failure stay committed, because
            // each page had its own transaction.
            try {

                //拉取人员应用关系列表
                pullPersonAppList(appRegionalismCode, syncPersonAppMaxTime);

            } catch (Exception e) {
                logger.error("同步人员应用关系, appRegionalismCode:【{}】,lastUpdateTime【{}】异常:", appRegionalismCode, syncPersonAppMaxTime, e);
                throw e;
            }
            return "1";
        }

        private List<SyncPersonApp> computeDeleteSyncPersonApp(Map<String, SyncPersonApp> mapPullSyncPersonApp, Map<String, SyncPersonApp> mapDbSyncPersonApp) {
            List<SyncPersonApp> listDeleteSyncPersonApp = new ArrayList<SyncPersonApp>();
            for (Map.Entry<String, SyncPersonApp> entry : mapDbSyncPersonApp.entrySet()) {
                String key = entry.getKey();
                SyncPersonApp syncPersonAppDb = mapDbSyncPersonApp.get(key);
                Integer status = syncPersonAppDb.getStatus();
                if (!mapPullSyncPersonApp.containsKey(key) && SyncPersonApp.status_grant_1.equals(status)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    SyncPersonApp value = entry.getValue();
                    value.setLastUpdateTime(currentTimeMillis);
                    value.setStatus(SyncPersonApp.status_delete_3);
                    listDeleteSyncPersonApp.add(value);
                }
            }
            return listDeleteSyncPersonApp;
        }

        private List<SyncPersonApp> computeAddSyncPersonApp(Map<String, SyncPersonApp> mapPullSyncPersonApp, Map<String, SyncPersonApp> mapDbSyncPersonApp) {
            List<SyncPersonApp> listAddSyncPersonApp = new ArrayList<SyncPersonApp>();
            // 新增
            for (Map.Entry<String, SyncPersonApp> entry : mapPullSyncPersonApp.entrySet()) {
                String key = entry.getKey();
                if (!mapDbSyncPersonApp.containsKey(key)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    SyncPersonApp syncPersonApp = entry.getValue();
                    syncPersonApp.setPersonAppId(IdGeneratorUtil.nextIdNum());
                    syncPersonApp.setStatus(SyncPersonApp.status_grant_1);
                    syncPersonApp.setCreateTime(currentTimeMillis);
                    syncPersonApp.setLastUpdateTime(currentTimeMillis);
                    listAddSyncPersonApp.add(syncPersonApp);
                }
            }
            return listAddSyncPersonApp;
        }

        private List<SyncPersonApp> computeUpdateSyncPersonApp(Map<String, SyncPersonApp> mapPullSyncPersonApp, Map<String, SyncPersonApp> mapDbSyncPersonApp) {
            List<SyncPersonApp> listUpdateSyncPersonApp = new ArrayList<SyncPersonApp>();
            // 更新
            for (Map.Entry<String, SyncPersonApp> entry : mapPullSyncPersonApp.entrySet()) {
                String key = entry.getKey();
                if (mapDbSyncPersonApp.containsKey(key)) {
                    SyncPersonApp syncPersonAppDb = mapDbSyncPersonApp.get(key);
                    Integer status = syncPersonAppDb.getStatus();
                    if (SyncPersonApp.status_grant_1.intValue() == status.intValue()) {
                        continue;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    SyncPersonApp syncPersonApp = mapDbSyncPersonApp.get(key);
                    syncPersonApp.setStatus(SyncPersonApp.status_grant_1);
                    syncPersonApp.setCreateTime(currentTimeMillis);
                    syncPersonApp.setLastUpdateTime(currentTimeMillis);
                    listUpdateSyncPersonApp.add(syncPersonApp);
                }
            }
            return listUpdateSyncPersonApp;
        }

        /**
         * 分页拉取本局人员应用关系信息，并更新本地数据库
         *
         * @param appRegionalismCode
         * @param syncPersonAppMaxTime
         */
        private void  pullPersonAppList(String appRegionalismCode, Long syncPersonAppMaxTime) {
            // One parameter map is reused for every page; only pageNo changes between requests.
            Map<String, Object> mapReqParam = new HashMap<String, Object>();
            mapReqParam.put("pageSize", pageSize);
            mapReqParam.put("appRegionalismCode", appRegionalismCode);
            // Sends the stored latest update time so the server can return only newer grants. It
            // is 0 on the first run.
            mapReqParam.put("updateTime", syncPersonAppMaxTime);
            long personAppTotal = 0;
            // These two constants go to queryOffsitePersonAppList, which uses its first argument
            // only in log messages and ignores the second. The request itself carries only
            // mapReqParam.
            String localRegionalismCode = Consts.local_regionalismCode;
            String localNetworkCode = Consts.local_networkAreaCode;
            int pageNo = 1;
            // The loop ends at the first page shorter than pageSize. With 4500 matching rows the
            // pages hold 2000, 2000 and 500, so there are three requests. With exactly 4000 rows,
            // a third request returns an empty page and ends the loop.
            while (true) {
                mapReqParam.put("pageNo", pageNo);
                JSONArray personList = this.queryOffsitePersonAppList(localRegionalismCode, localNetworkCode, mapReqParam);
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员应用关系, appRegionalismCode:【{}】,syncPersonAppMaxTime“【{}】，第[{}]页数据:【{}】>>>", appRegionalismCode, syncPersonAppMaxTime, pageNo, null != personList ?
                            personList.toJSONString() : null);
                }
                // personList is not null here, because the query returns an empty array in that
                // case. An empty page still goes through the save step below.
                if (!CollectionUtils.isEmpty(personList)) {
                    personAppTotal += personList.size();
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员应用关系, appRegionalismCode:【{}】, pageNo:【{}】, total:【{}】<<<",
                            appRegionalismCode, pageNo, personAppTotal);
                }

                //保存批量人员信息
                List<SyncPersonApp> list = personList.toJavaList(SyncPersonApp.class);
                // The task is no bean, so @Transactional on saveOrUpdateBatch does not apply: the page
                // is written in one transaction here.
                new TransactionTemplate(transactionManager).executeWithoutResult(status -> this.saveOrUpdateBatch(appRegionalismCode,list));

                // 判断分页
                if (!CollectionUtils.isEmpty(personList) && personList.size() == pageSize) {
                    // pageNo advances only after the page is committed. If a later page fails,
                    // earlier pages stay saved, and the next run starts again from the stored
                    // latest update time.
                    pageNo++;
                } else {
                    break;
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员应用关系,appRegionalismCode:【{}】不够下一次分页，同步结束", appRegionalismCode);
            }
        }

        /**
         * 保存应用人员信息
         * @param listPullSyncPersonApp
         */
        @Transactional(rollbackFor=Exception.class)
        public void saveOrUpdateBatch(String appRegionalismCode, List<SyncPersonApp> listPullSyncPersonApp){
            // Splits one page into rows to update and rows to insert by asking the DAO which
            // app-and-person pairs already exist.
            List<SyncPersonApp> updateList = new ArrayList<>();
            List<SyncPersonApp> insertList = new ArrayList<>();
            // Returns keys made of appId followed by personId, which are matched below against the
            // same concatenation. For example, app A1 and person P9 give A1P9.
            List<String> updateAppIdAndPersonIds = personAppSyncDao.queryExistAppIdPersonId(listPullSyncPersonApp);

            // Rows are changed in place, so every object in the page ends up in exactly one of the
            // two lists.
            listPullSyncPersonApp.forEach(syncPersonApp -> {
                long currentTimeMillis = System.currentTimeMillis();
                String networkAreaCode = appIdMap.get(syncPersonApp.getAppId());
                // The row's lastUpdateTime is taken from the createTime the server sent, and this
                // must run before the insert branch below overwrites createTime; otherwise new rows
                // would get the local clock as their last update time.
                syncPersonApp.setLastUpdateTime(syncPersonApp.getCreateTime());
                // Every row of the page is stamped with this task's area code and the app's
                // network code, whatever the server sent.
                syncPersonApp.setAppRegionalismCode(appRegionalismCode);
                syncPersonApp.setAppNetworkCode(networkAreaCode);
                String key = syncPersonApp.getAppId() + syncPersonApp.getPersonId();
                // An existing pair keeps the createTime the server sent and goes to the status
                // update. A new pair gets the local clock as its createTime and a fresh id.
                if (!CollectionUtils.isEmpty(updateAppIdAndPersonIds) && updateAppIdAndPersonIds.contains(key)) {
                    // 保存需要更新的应用
                    updateList.add(syncPersonApp);
                } else {
                    // 保存需要新增的应用
                    syncPersonApp.setCreateTime(currentTimeMillis);
                    syncPersonApp.setPersonAppId(IdGeneratorUtil.nextIdNum());
                    insertList.add(syncPersonApp);
                }
            });

            // Updates are written before inserts. Both DAO calls receive their list even when it
            // is empty.
            personAppSyncDao.updatePersonAppStatus(updateList);
            personAppSyncDao.savePersonApp(insertList);
            logger.info("同步人员应用关系,appRegionalismCode:【{}】<<<新增【{}】条,更新:【{}】条",appRegionalismCode,insertList.size(),updateList.size());
            return;
        }

        private List<SyncPersonApp> buildSyncPersonApp(JSONArray personList, String appId, String appRegionalismCode, String appNetworkAreaCode) {
            return personList.toJavaList(SyncPersonApp.class);
        }

        /**
         * Sends the paging parameters to the permission server and returns the personList array of
         * the reply. An empty body, or a reply without personList, yields an empty array, which
         * ends paging. A body that cannot be parsed throws SyncClientException, which stops the
         * task.
         */
        private JSONArray queryOffsitePersonAppList(String regionalismCode, String localNetworkCode, Map<String, Object> mapReqParam) {
            String interfaceUrl = this.uasUrl + syncPersonAppRegionalismPath;
            String json = basicInfoSyncService.executeCallCustom(interfaceUrl,null, mapReqParam);
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员应用关系,appRegionalismCode:【{}】,appResource:【{}】", regionalismCode, json);
            }
            if (StringUtils.isEmpty(json)) {
                logger.debug("同步人员应用关系,appRegionalismCode:【{}】列表为空", regionalismCode);
                return new JSONArray();
            }

            JSONArray resultList;
            try {
                JSONObject result = JSON.parseObject(json);
                resultList = result.getJSONArray("personList");
            } catch (Exception e) {
                logger.error("同步人员应用关系,appRegionalismCode:【{}】转化异常,原数据【{}】", regionalismCode, json);
                throw SyncClientException.operateErrorException("同步行政区划" + regionalismCode + "人员应用关系列表结果转化异常");
            }
            if (null == resultList) {
                logger.debug("同步人员应用关系,appRegionalismCode:【{}】列表为空", regionalismCode);
                return new JSONArray();
            }
            return resultList;
        }
    }

    /**
     * 同步异局人员应用信息
     */
    static class PersonAppTask implements Callable<String> {
        /**
         * Rows requested per page when paging one remote app's grants.
         */
        private int pageSize = 2000;

        private PersonAppSyncDao personAppSyncDao;
        private BasicPullSmcsFactory basicPullSmcsFactory;
        private SmcsPlatformUtil smcsPlatformUtil;
        private BasicInfoSyncService basicInfoSyncService;
        /**
         * The remote app whose grants this task mirrors. Its id, area code and network code are
         * stamped on the rows it writes.
         */
        private SyncApp syncApp;

        public PersonAppTask(SyncApp syncApp, PersonAppSyncDao personAppSyncDao, BasicInfoSyncService basicInfoSyncService, BasicPullSmcsFactory basicPullSmcsFactory, SmcsPlatformUtil smcsPlatformUtil) {
            this.syncApp = syncApp;
            this.personAppSyncDao = personAppSyncDao;
            this.basicInfoSyncService = basicInfoSyncService;
            this.basicPullSmcsFactory = basicPullSmcsFactory;
            this.smcsPlatformUtil = smcsPlatformUtil;
        }

        @Override
        public String call() {
            // Reconciles one app's stored grants with the full pulled list. Every exception is
            // caught and logged, and the task still returns "1", so syncPersonApp's future.get
            // sees success. "0" is returned only when the app has no area code.
            String appId = syncApp.getAppId();
            String appRegionalismCode = syncApp.getRegionalismCode();//应用挂靠机构代码 冗余字段
            String appNetworkAreaCode = syncApp.getNetworkAreaCode();
            // An app without an area code is skipped without touching its rows.
            if (StringUtils.isEmpty(appRegionalismCode)) {
                logger.error("应用归属机构代码为空不做同步，进行后续同步操作,请检查数据是否正常 appId:{}", appId);
                return "0";
            }
            try {
                int addCount = 0;
                int deleteCount = 0;
                List<SyncPersonApp> listPullSyncPersonApp = this.pullPersonAppList(appId, appRegionalismCode, appNetworkAreaCode);
                // An empty pull marks every granted row of the app as deleted. An empty reply
                // body, or a reply without personList, also produces an empty list and so has the
                // same effect.
                if (CollectionUtils.isEmpty(listPullSyncPersonApp)) {
                    logger.info("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】删除全部", appId, appRegionalismCode);
                    List<SyncPersonApp> listDbSyncPersonApp = personAppSyncDao.queryPersonAppByAppId(appId, appRegionalismCode, SyncPersonApp.status_grant_1);
                    if (null != listDbSyncPersonApp && listDbSyncPersonApp.size() > 0) {
                        for (SyncPersonApp syncPersonApp : listDbSyncPersonApp) {
                            syncPersonApp.setStatus(SyncPersonApp.status_delete_3);
                            syncPersonApp.setLastUpdateTime(System.currentTimeMillis());
                            // Rows are updated one at a time, each with its own timestamp.
                            personAppSyncDao.updatePersonAppStatus(syncPersonApp);
                            deleteCount++;
                        }
                    }
                } else {
                    // The count of stored granted rows picks the path. With none, the pull is
                    // upserted row by row. Otherwise the pull is diffed by key against the stored
                    // granted rows.
                    Long count = personAppSyncDao.queryPersonAppCountByAppId(appId, appRegionalismCode, SyncPersonApp.status_grant_1);
                    if (null == count || count == 0) { // 新增
                        SyncPersonApp syncPersonAppTmp = null;
                        for (SyncPersonApp personApp : listPullSyncPersonApp) {
                            // The lookup uses all four key parts. A row it returns in another
                            // status, such as deleted, is revived by the else branch instead of
                            // being inserted again.
                            syncPersonAppTmp = personAppSyncDao.getSyncPersonApp(personApp.getPersonId(), personApp.getPersonRegionalismCode(), appId, appRegionalismCode);
                            if (null == syncPersonAppTmp) {
                                personApp.setPersonAppId(IdGeneratorUtil.nextIdNum());
                                personApp.setAppId(appId);
                                personApp.setAppRegionalismCode(appRegionalismCode);
                                personApp.setAppNetworkCode(appNetworkAreaCode);
                                personApp.setStatus(SyncPersonApp.status_grant_1);
                                long currentTimeMillis = System.currentTimeMillis();
                                personApp.setCreateTime(currentTimeMillis);
                                personApp.setLastUpdateTime(currentTimeMillis);
                                personAppSyncDao.savePersonApp(personApp);
                            } else {
                                // A row that is already granted is left as it is; a row in any
                                // other status is reset to granted with fresh times.
                                if(SyncPersonApp.status_grant_1.intValue() != syncPersonAppTmp.getStatus()){
                                    long currentTimeMillis = System.currentTimeMillis();
                                    syncPersonAppTmp.setCreateTime(currentTimeMillis);
                                    syncPersonAppTmp.setLastUpdateTime(currentTimeMillis);
                                    syncPersonAppTmp.setStatus(SyncPersonApp.status_grant_1);
                                    personAppSyncDao.updatePersonAppStatus(syncPersonAppTmp);
                                }
                            }
                        }
                        // Counts every pulled row, including rows that were already granted and
                        // left unchanged.
                        addCount = listPullSyncPersonApp.size();
                    } else {
                        Map<String, SyncPersonApp> mapPullPersonApp = new HashMap<String, SyncPersonApp>();
                        for (SyncPersonApp syncPersonApp : listPullSyncPersonApp) {
                            // The key is personId + personRegionalismCode + appId +
                            // appRegionalismCode concatenated, for example "P9"+"R1"+"A1"+"R2"
                            // gives "P9R1A1R2". The database-side key below must be built in the
                            // same order or the diff matches nothing. Pulled rows that share a key
                            // keep the last one.
                            String key = syncPersonApp.getPersonId() + syncPersonApp.getPersonRegionalismCode() + appId + appRegionalismCode;
                            long currentTimeMillis = System.currentTimeMillis();
                            // Every pulled row gets a new id and the granted status before the
                            // diff, even if it later matches a stored row and is never saved.
                            syncPersonApp.setPersonAppId(IdGeneratorUtil.nextIdNum());
                            syncPersonApp.setStatus(SyncPersonApp.status_grant_1);
                            syncPersonApp.setCreateTime(currentTimeMillis);
                            syncPersonApp.setLastUpdateTime(currentTimeMillis);
                            syncPersonApp.setAppId(appId);
                            syncPersonApp.setAppRegionalismCode(appRegionalismCode);
                            syncPersonApp.setAppNetworkCode(appNetworkAreaCode);
                            mapPullPersonApp.put(key, syncPersonApp);
                        }

                        // Only granted rows are loaded. A deleted row with the same key is
                        // therefore absent from this map, and its pulled counterpart shows up as
                        // an add.
                        List<SyncPersonApp> listDbSyncPersonApp = personAppSyncDao.queryPersonAppByAppId(appId, appRegionalismCode, SyncPersonApp.status_grant_1);
                        Map<String, SyncPersonApp> mapDbSyncPersonApp = new HashMap<String, SyncPersonApp>();
                        for (SyncPersonApp syncPersonApp : listDbSyncPersonApp) {
                            String key = syncPersonApp.getPersonId() + syncPersonApp.getPersonRegionalismCode() +
                                    syncPersonApp.getAppId() + syncPersonApp.getAppRegionalismCode();
                            mapDbSyncPersonApp.put(key, syncPersonApp);
                        }

                        // Keys present on both sides are left untouched. The view of differing
                        // values is not used, so a matching key means no write.
                        MapDifference<String, SyncPersonApp> difference = Maps.difference(mapPullPersonApp, mapDbSyncPersonApp);
                        // 新增
                        Map<String, SyncPersonApp> mapAdd = difference.entriesOnlyOnLeft();
                        // 删除
                        Map<String, SyncPersonApp> mapDelete = difference.entriesOnlyOnRight();
                        if (!CollectionUtils.isEmpty(mapAdd)) {
                            SyncPersonApp syncPersonAppTmp = null;
                            for (SyncPersonApp syncPersonApp : mapAdd.values()) {
                                // Re-checks the database for the key. A stored row in another
                                // status, such as a deleted one, is revived by id rather than
                                // inserted again.
                                syncPersonAppTmp = personAppSyncDao.getSyncPersonApp(syncPersonApp.getPersonId(), syncPersonApp.getPersonRegionalismCode(), syncPersonApp.getAppId(), syncPersonApp.getAppRegionalismCode());
                                if (null == syncPersonAppTmp) {
                                    // New rows keep the id they received when the pull map was
                                    // built.
                                    syncPersonApp.setCreateTime(System.currentTimeMillis());
                                    syncPersonApp.setLastUpdateTime(System.currentTimeMillis());
                                    syncPersonApp.setStatus(SyncPersonApp.status_grant_1);
                                    personAppSyncDao.savePersonApp(syncPersonApp);
                                } else {
                                    if(SyncPersonApp.status_grant_1.intValue() != syncPersonAppTmp.getStatus()){
                                        syncPersonAppTmp.setLastUpdateTime(System.currentTimeMillis());
                                        syncPersonAppTmp.setStatus(SyncPersonApp.status_grant_1);
                                        personAppSyncDao.updatePersonAppStatusById(syncPersonAppTmp);
                                    }
                                }
                            }
                            // Counts every add candidate, including revived rows and rows already
                            // granted.
                            addCount = mapAdd.size();
                        }
                        if (!CollectionUtils.isEmpty(mapDelete)) {
                            // 将状态标记为删除
                            for (SyncPersonApp syncPersonApp : mapDelete.values()) {
                                // This status check repeats the filter of the query that loaded
                                // these rows. Each row that passes is switched to deleted with its
                                // own timestamp.
                                if (syncPersonApp.getStatus().intValue() == SyncPersonApp.status_grant_1.intValue()) {
                                    syncPersonApp.setLastUpdateTime(System.currentTimeMillis());
                                    syncPersonApp.setStatus(SyncPersonApp.status_delete_3);
                                    personAppSyncDao.updatePersonAppStatus(syncPersonApp);
                                }
                            }
                            // Counts every row in the delete set, whether or not it was updated.
                            deleteCount = mapDelete.size();
                        }
                    }
                    logger.info("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】<<<新增【{}】条,删除:【{}】条", appId, appRegionalismCode, addCount, deleteCount);
                }
            } catch (Exception e) {
                // The exception is logged and swallowed, so one app's failure does not stop the
                // others. Writes already made for this app are not undone here.
                logger.error("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】异常:", appId, appRegionalismCode, e);
            }
            return "1";
        }

        private List<SyncPersonApp> computeDeleteSyncPersonApp(Map<String, SyncPersonApp> mapPullSyncPersonApp, Map<String, SyncPersonApp> mapDbSyncPersonApp) {
            List<SyncPersonApp> listDeleteSyncPersonApp = new ArrayList<SyncPersonApp>();
            for (Map.Entry<String, SyncPersonApp> entry : mapDbSyncPersonApp.entrySet()) {
                String key = entry.getKey();
                SyncPersonApp syncPersonAppDb = mapDbSyncPersonApp.get(key);
                Integer status = syncPersonAppDb.getStatus();
                if (!mapPullSyncPersonApp.containsKey(key) && SyncPersonApp.status_grant_1.equals(status)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    SyncPersonApp value = entry.getValue();
                    value.setLastUpdateTime(currentTimeMillis);
                    value.setStatus(SyncPersonApp.status_delete_3);
                    listDeleteSyncPersonApp.add(value);
                }
            }
            return listDeleteSyncPersonApp;
        }

        private List<SyncPersonApp> computeAddSyncPersonApp(Map<String, SyncPersonApp> mapPullSyncPersonApp, Map<String, SyncPersonApp> mapDbSyncPersonApp) {
            List<SyncPersonApp> listAddSyncPersonApp = new ArrayList<SyncPersonApp>();
            // 新增
            for (Map.Entry<String, SyncPersonApp> entry : mapPullSyncPersonApp.entrySet()) {
                String key = entry.getKey();
                if (!mapDbSyncPersonApp.containsKey(key)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    SyncPersonApp syncPersonApp = entry.getValue();
                    syncPersonApp.setPersonAppId(IdGeneratorUtil.nextIdNum());
                    syncPersonApp.setStatus(SyncPersonApp.status_grant_1);
                    syncPersonApp.setCreateTime(currentTimeMillis);
                    syncPersonApp.setLastUpdateTime(currentTimeMillis);
                    listAddSyncPersonApp.add(syncPersonApp);
                }
            }
            return listAddSyncPersonApp;
        }

        private List<SyncPersonApp> computeUpdateSyncPersonApp(Map<String, SyncPersonApp> mapPullSyncPersonApp, Map<String, SyncPersonApp> mapDbSyncPersonApp) {
            List<SyncPersonApp> listUpdateSyncPersonApp = new ArrayList<SyncPersonApp>();
            // 更新
            for (Map.Entry<String, SyncPersonApp> entry : mapPullSyncPersonApp.entrySet()) {
                String key = entry.getKey();
                if (mapDbSyncPersonApp.containsKey(key)) {
                    SyncPersonApp syncPersonAppDb = mapDbSyncPersonApp.get(key);
                    Integer status = syncPersonAppDb.getStatus();
                    if (SyncPersonApp.status_grant_1.intValue() == status.intValue()) {
                        continue;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    SyncPersonApp syncPersonApp = mapDbSyncPersonApp.get(key);
                    syncPersonApp.setStatus(SyncPersonApp.status_grant_1);
                    syncPersonApp.setCreateTime(currentTimeMillis);
                    syncPersonApp.setLastUpdateTime(currentTimeMillis);
                    listUpdateSyncPersonApp.add(syncPersonApp);
                }
            }
            return listUpdateSyncPersonApp;
        }

        /**
         * 分页拉取异局人员应用关系列表
         *
         * @param appId
         * @param appRegionalismCode
         * @param appNetworkAreaCode
         * @return
         */
        private List<SyncPersonApp> pullPersonAppList(String appId, String appRegionalismCode, String appNetworkAreaCode) {
            // Collects every page for the app before returning, so the diff in call works on the
            // complete remote list. Pages of 2000, 2000 and 1 return 4001 rows.
            Map<String, Object> mapReqParam = new HashMap<String, Object>();
            mapReqParam.put("pageSize", pageSize);
            mapReqParam.put("appId", appId);
            mapReqParam.put("appRegionalismCode", appRegionalismCode);
            long personAppTotal = 0;
            String localRegionalismCode = Consts.local_regionalismCode;
            String localNetworkCode = Consts.local_networkAreaCode;
            JSONArray listPerson = new JSONArray();
            int pageNo = 1;
            while (true) {
                mapReqParam.put("pageNo", pageNo);
                JSONArray personList = this.queryOffsitePersonAppList(localRegionalismCode, localNetworkCode, mapReqParam);
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】,第[{}]页数据:【{}】>>>", appId, appRegionalismCode, pageNo,
                            null != personList ? personList.toJSONString() : null);
                }
                if (!CollectionUtils.isEmpty(personList)) {
                    // If any page cannot be parsed, the exception leaves this method, so call
                    // writes nothing for the app rather than acting on a partial list.
                    listPerson.addAll(personList);
                    personAppTotal += personList.size();
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员应用关系,,appId:【{}】, appRegionalismCode:【{}】, pageNo:【{}】, rows:【{}】, total:【{}】<<<",
                            appId, appRegionalismCode, pageNo, personList.toJSONString(), personAppTotal);
                }
                // 判断分页
                if (!CollectionUtils.isEmpty(personList) && personList.size() == pageSize) {
                    // A page of exactly pageSize triggers another request; a shorter or empty page
                    // ends the loop.
                    pageNo++;
                } else {
                    break;
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】不够下一次分页，同步结束", appId, appRegionalismCode);
            }
            // The conversion only maps the JSON. The app id, area code and network code are set
            // later in call.
            return this.buildSyncPersonApp(listPerson, appId, appRegionalismCode, appNetworkAreaCode);
        }

        private List<SyncPersonApp> buildSyncPersonApp(JSONArray personList, String appId, String appRegionalismCode, String appNetworkAreaCode) {
            return personList.toJavaList(SyncPersonApp.class);
        }

        private JSONArray queryOffsitePersonAppList(String regionalismCode, String localNetworkCode, Map<String, Object> mapReqParam) {
            // Calls the interface service with the local area code, the IF_UPM_SVC_03 interface
            // code, the local network code and the app and user credentials. The app to query
            // travels in mapReqParam. The reply is handled as in LocalPersonAppTask: an empty body
            // or a missing personList gives an empty array, and an unparsable body throws.
            String json = basicInfoSyncService.executeCallIF(regionalismCode, InterfaceCodeEnum.IF_UPM_SVC_03.getCode(), localNetworkCode,
                    CredentialUtil.getAppCredential(), CredentialUtil.getUserCredential(), mapReqParam);
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员应用关系,appRegionalismCode:【{}】,appResource:【{}】", regionalismCode, json);
            }
            if (StringUtils.isEmpty(json)) {
                logger.debug("同步人员应用关系,appRegionalismCode:【{}】列表为空", regionalismCode);
                return new JSONArray();
            }

            JSONArray resultList;
            try {
                JSONObject result = JSON.parseObject(json);
                resultList = result.getJSONArray("personList");
            } catch (Exception e) {
                logger.error("同步人员应用关系,appRegionalismCode:【{}】转化异常,原数据【{}】", regionalismCode, json);
                throw SyncClientException.operateErrorException("同步行政区划" + regionalismCode + "人员应用关系列表结果转化异常");
            }
            if (null == resultList) {
                logger.debug("同步人员应用关系,appRegionalismCode:【{}】列表为空", regionalismCode);
                return new JSONArray();
            }
            return resultList;
        }
    }

    @Override
    public TableEnum[] supportType(TableEnum[] tableEnums) {
        // Returns only the TABLE_PERSON_APP entries of the input, keeping their order and any
        // duplicates. For example, TABLE_PERSON_APP, another table and TABLE_PERSON_APP give two
        // entries, and an input without it gives an empty array.
        List<TableEnum> listTableEnum = new ArrayList<TableEnum>();
        for (TableEnum tableEnum : tableEnums) {
            if (TableEnum.TABLE_PERSON_APP == tableEnum) {
                listTableEnum.add(tableEnum);
            }
        }
        return listTableEnum.toArray(new TableEnum[listTableEnum.size()]);
    }


}
