/*
 * Keeps the local person-to-device grant table in step with a remote permission service, by two
 * paths. handler schedules syncSelfPersonDevice at a fixed delay; that method locks, and
 * SelfPersonDeviceTask fetches rows changed since the newest local update time, page by page,
 * committing each page as inserts or updates. syncPersonDevice takes a list of persons and runs
 * one PersonDeviceTask per person on a shared pool; each task grants that person's new device ids
 * and revokes granted ones no longer listed. Both paths lock in Redis when a template exists, else
 * through one shared in-memory flag.
 */
package com.ralvalor.sync.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;
import com.ralvalor.common.BisRedisUtil;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.sync.bean.SyncPerson;
import com.ralvalor.sync.bean.SyncPersonDevice;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.PersonDeviceSyncDao;
import com.ralvalor.sync.enums.InterfaceCodeEnum;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.service.BasicInfoSyncService;
import com.ralvalor.sync.service.BasicSyncPersonService;
import com.ralvalor.sync.util.CredentialUtil;
import com.ralvalor.sync.util.IdGeneratorUtil;
import com.ralvalor.task.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @Description:人员设备关系同步类
 */
public class PersonDeviceSyncHandler extends AbstractSyncHandler {

    /**
     * Also used by both static nested task classes, so all their log lines go to this handler's
     * logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(PersonDeviceSyncHandler.class);

    @Autowired
    private Environment environment;
    @Autowired
    private BasicInfoSyncService basicInfoSyncService;

    @Autowired
    private BasicSyncPersonService basicSyncPersonService;
    @Autowired
    private PersonDeviceSyncDao personDeviceSyncDao;
    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * Set from configuration on each handler call and read by the scheduled lambda for its log
     * line; the schedule itself keeps the value it was given.
     */
    private Long syncPersonDeviceInterval;

    private String syncPersonDeviceSwitch;


    /**
     * Only consulted when no Redis template exists; both sync methods check and set it, so without
     * Redis they exclude each other. It is volatile because the finally blocks clear it outside
     * the synchronized block.
     */
    private volatile boolean syncPersonDeviceRunning = false;

    private int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;

    @Override
    String getPoolName() {
        // Used as the executor pool name when handler is called without an executor.
        return "personDevice";
    }

    @Override
    public void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {
        // A blank server URL stops the whole setup, because the scheduled self sync builds its
        // request URL from it.
        String uasUrl = environment.getProperty("application.upm.server.url", "");
        if (StringUtils.isEmpty(uasUrl)) {
            logger.info("同步人员应用权限关系，uas地址为空，请配置配置项application.upm.server.url");
            return;
        }
        // Defaults to "on"; only the value "off", in any letter case, disables scheduling, so any
        // other value leaves it on.
        syncPersonDeviceSwitch = environment.getProperty("sync.personDevice.switch", "on");
        if ("off".equalsIgnoreCase(syncPersonDeviceSwitch)) {
            logger.info("同步人员设备权限关系未开启，如需开启请添加或修改配置项sync.personDevice.switch=on");
            return;
        }
        if (null == executorService) {
            // Falls back to a scheduler from SyncHandlerThreadFactory keyed by this handler's pool
            // name.
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }
        String property = environment.getProperty("sync.personDevice.interval", "300");
        // Defaults to 300 seconds; a non-numeric value throws NumberFormatException here, before
        // anything is scheduled.
        this.syncPersonDeviceInterval = Long.parseLong(property);
        // Fixed delay means each run starts the interval after the previous one ends, so runs on
        // this executor never overlap; with 300, a run that takes 40 seconds starts the next one
        // 340 seconds after it began.
        executorService.scheduleWithFixedDelay(() -> {
            try {
                logger.info("同步人员设备权限关系，同步频率配置项sync.personDevice.interval[{}]秒", syncPersonDeviceInterval);
                for (TableEnum tableEnum : tableEnums) {
                    // Matches by table name, so the self sync runs once per matching entry; an
                    // array holding the person-device table twice would run it twice per tick.
                    if (TableEnum.TABLE_PERSON_DEVICE.getTableName().equals(tableEnum.getTableName())) {
                        syncSelfPersonDevice(uasUrl);
                    }
                }
            } catch (Throwable e) {
                // Throwable is caught because an exception escaping a scheduleWithFixedDelay task
                // cancels all its later runs; this covers the REPEAT_START exception thrown when
                // the lock is already held, so the next tick just tries again.
                logger.error("同步人员设备关系异常:", e);
            }
        }, SyncHandlerThreadFactory.getSyncInitialDelay(), syncPersonDeviceInterval, TimeUnit.SECONDS);

    }

    @Transactional(rollbackFor = Exception.class)
    public int syncPersonDevice(List<SyncPerson> listSyncPerson) {
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员设备关系信息>>>>>>");
        }
        // With Redis this lock key ("all") differs from the one used by syncSelfPersonDevice, so
        // the two syncs may run at the same time. Without Redis both share syncPersonDeviceRunning
        // and exclude each other.
        String lockKey = RedisKeyConst.getLockSyncPersonDeviceKey("all");
        // The same value builds the lock value and is handed to every task so each can renew the
        // lock.
        long timeout = 600;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        // Whether a Redis template is present decides the lock strategy for the whole call and is
        // passed on to every task.
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();
        if (existRedis) {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            // A failed acquire throws before the try block, so the finally block never runs and
            // neither the lock nor the flag is touched.
            if (!lock) {
                logger.error("人员设备关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "人员设备关系信息正在同步中,请勿重复启动");
            }
        } else {
            // Synchronizing on the handler makes the check and the set of the flag one atomic step
            // for concurrent callers.
            synchronized (this) {
                if (syncPersonDeviceRunning) {
                    logger.error("人员设备关系,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "人员设备关系信息正在同步中,请勿重复启动");
                }
                syncPersonDeviceRunning = true;
            }
        }
        int syncPersonDeviceTotal = 0;
        try {
            // An empty or null list ends the run at once, yet the finally block still clears the
            // flag and releases the lock.
            if (CollectionUtils.isEmpty(listSyncPerson)) {
                logger.warn("同步人员设备关系,人员信息为空,同步结束");
                return syncPersonDeviceTotal;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系,人员:【{}】", JSON.toJSONString(listSyncPerson));
            }
            // Tasks run on ThreadManager's pool threads; a Spring transaction is bound to the
            // calling thread, so their DAO writes are not part of any transaction opened for this
            // method.
            List<Future> listFuture = new ArrayList<>();
            Future future = null;
            for (SyncPerson syncPerson : listSyncPerson) {
                // One task per person; each gets the lock key and timeout so it can renew the lock
                // held here.
                future = ThreadManager.getInstance().submit(new PersonDeviceTask(environment, basicInfoSyncService, basicSyncPersonService,
                        personDeviceSyncDao, syncPerson, existRedis, lockKey, timeout));
                listFuture.add(future);
            }
            // Waits for every task before releasing the lock; a failure from one future is logged
            // and the loop carries on with the rest.
            for (Future personFuture : listFuture) {
                try {
                    personFuture.get();
                } catch (Exception e) {
                    logger.error("同步人员设备关系,异常", e);
                }
            }
        } catch (Exception e) {
            logger.error("同步人员设备关系,异常", e);
        } finally {
            // Cleared even when the Redis lock was used, where it was never set.
            syncPersonDeviceRunning = false;
            if (existRedis && lock) {
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员设备关系<<<");
        }
        // The count is never changed on any path, so the result is 0; per-person counts only
        // appear in the tasks' logs.
        return syncPersonDeviceTotal;
    }

    public int syncSelfPersonDevice(String uasUrl) {
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员设备关系信息>>>>>>");
        }
        // A separate key from syncPersonDevice's, so with Redis the scheduled self sync and a
        // person-list sync do not block each other.
        String lockKey = RedisKeyConst.getLockSyncPersonDeviceKey("selfPerson");
        long timeout = 600;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();
        if (existRedis) {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            if (!lock) {
                logger.error("人员设备关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "人员设备关系信息正在同步中,请勿重复启动");
            }
        } else {
            synchronized (this) {
                if (syncPersonDeviceRunning) {
                    logger.error("人员设备关系,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "人员设备关系信息正在同步中,请勿重复启动");
                }
                syncPersonDeviceRunning = true;
            }
        }
        int syncPersonDeviceTotal = 0;
        try {
            // A new task is built per run from this handler's collaborators; it runs on the
            // calling thread, not on the pool.
            SelfPersonDeviceTask selfPersonDeviceTask = new SelfPersonDeviceTask(environment, basicInfoSyncService,
                    basicSyncPersonService, personDeviceSyncDao,uasUrl, transactionManager);
            selfPersonDeviceTask.run();
            if (existRedis) {
                BisRedisUtil.renewalLock(lockKey, timeout);
            }
        } catch (Exception e) {
            logger.error("同步人员设备关系,异常", e);
        } finally {
            syncPersonDeviceRunning = false;
            if (existRedis && lock) {
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员设备关系<<<");
        }
        return syncPersonDeviceTotal;
    }

    @Override
    public TableEnum[] supportType(TableEnum[] tableEnums) {
        List<TableEnum> listTableEnum = new ArrayList();
        for (TableEnum tableEnum : tableEnums) {
            if (TableEnum.TABLE_PERSON_DEVICE == tableEnum) {
                listTableEnum.add(tableEnum);
            }
        }
        return listTableEnum.toArray(new TableEnum[listTableEnum.size()]);
    }

    /**
     * Incremental sync run by syncSelfPersonDevice: it asks the remote server for rows changed
     * since the newest local update time and writes them page by page. It is no Spring bean; every
     * collaborator comes through the constructor.
     */
    public static class SelfPersonDeviceTask {

        private Environment environment;
        private BasicInfoSyncService basicInfoSyncService;
        private BasicSyncPersonService basicSyncPersonService;
        private PersonDeviceSyncDao personDeviceSyncDao;

        /**
         * Appended to the configured server URL to form the endpoint of each page request.
         */
        private final static String syncPersonDevicePath = "/v1/personDevice/getPersonDeviceList.do";
        private String uasUrl;
        private PlatformTransactionManager transactionManager;

        public SelfPersonDeviceTask(Environment environment, BasicInfoSyncService basicInfoSyncService,
                                    BasicSyncPersonService basicSyncPersonService, PersonDeviceSyncDao personDeviceSyncDao,String uasUrl,
                                    PlatformTransactionManager transactionManager) {
            this.environment = environment;
            this.basicInfoSyncService = basicInfoSyncService;
            this.basicSyncPersonService = basicSyncPersonService;
            this.personDeviceSyncDao = personDeviceSyncDao;
            this.uasUrl = uasUrl;
            this.transactionManager = transactionManager;
        }

        public void run() {
            // The newest update time already stored is the lower bound of the fetch, so each run
            // only asks for later changes; it is put into the request map as returned, even when
            // null.
            Long updateTime = personDeviceSyncDao.getMaxUpdateTime();
            try {
                // Any failure is logged and swallowed; pages committed before it stay in the
                // table, and the next run starts from whatever getMaxUpdateTime then returns.
                pullPersonDeviceList(updateTime);
            } catch (Exception e) {
                logger.error("同步人员设备关系,updateTime:【{}】异常:", updateTime, e);
            }

            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系,updateTime:【{}】<<<", updateTime);
            }
        }

        private void operationPersonDeviceInfo(String personId, List<SyncPersonDevice> listPullSyncPersonDevice) {
            Integer addCount = 0;
            List<SyncPersonDevice> listDb = personDeviceSyncDao.getPersonDeviceByPersonId(personId);
            if (CollectionUtils.isEmpty(listDb)) {
                addCount = listPullSyncPersonDevice.size();
                personDeviceSyncDao.saveSyncPersonDevice(listPullSyncPersonDevice);
            } else {
                Map<String, SyncPersonDevice> mapPullDeviceId = new HashMap<>();
                for (SyncPersonDevice syncPersonDevice : listPullSyncPersonDevice) {
                    mapPullDeviceId.put(syncPersonDevice.getDeviceId(), syncPersonDevice);
                }

                Map<String, SyncPersonDevice> mapDbDeviceId = new HashMap<>();
                for (SyncPersonDevice syncPersonDevice : listPullSyncPersonDevice) {
                    mapDbDeviceId.put(syncPersonDevice.getDeviceId(), syncPersonDevice);
                }
                List<SyncPersonDevice> listAddDevice = new ArrayList<>();
                List<SyncPersonDevice> listUpdateDevice = new ArrayList<>();
                List<SyncPersonDevice> listDeleteDevice = new ArrayList<>();

                for (Map.Entry<String, SyncPersonDevice> entry : mapPullDeviceId.entrySet()) {
                    String deviceId = entry.getKey();
                    if (mapDbDeviceId.containsKey(deviceId)) {
                        listUpdateDevice.add(mapDbDeviceId.get(deviceId));
                    } else {
                        listAddDevice.add(entry.getValue());
                    }
                }

                for (Map.Entry<String, SyncPersonDevice> entry : mapDbDeviceId.entrySet()) {
                    String deviceId = entry.getKey();
                    if (!mapPullDeviceId.containsKey(deviceId)) {
                        listDeleteDevice.add(entry.getValue());
                    }
                }
                if (!CollectionUtils.isEmpty(listAddDevice)) {
                    addCount = listAddDevice.size();
                    personDeviceSyncDao.saveSyncPersonDevice(listAddDevice);
                }

                if (!CollectionUtils.isEmpty(listDeleteDevice)) {
                    personDeviceSyncDao.deleteSyncPersonDevice(listDeleteDevice);
                    personDeviceSyncDao.updateSyncPersonDeviceStatusDelete(listDeleteDevice);
                }
            }
            logger.info("同步人员设备关系,personId:【{}】<<<新增【{}】条", personId, addCount);
        }

        /**
         * 从目前的UAS中拉取人员设备关系
         *
         * @param updateTime
         */
        private void pullPersonDeviceList(Long updateTime) {
            Map<String, Object> mapReqParam = new HashMap<>();
            // One map is reused for every page; only pageNo is overwritten in the loop.
            mapReqParam.put("pageNo", 1);
            mapReqParam.put("pageSize", Consts.SYNC_DEFAULT_PAGE_SIZE);
            mapReqParam.put("updateTime", updateTime);
            long personDeviceTotal = 0    ;
            JSONArray deviceList= null;
            int pageNo = 1;
            // In this task the code only goes into log lines and error messages; it is not sent
            // with the request.
            String localRegionalismCode = Consts.local_regionalismCode;
            while (true) {
                mapReqParam.put("pageNo", pageNo);
                // Never returns null: a blank body or a missing deviceList key becomes an empty
                // array, and an unparseable body throws.
                deviceList= queryOffsitePersonDeviceList(localRegionalismCode, uasUrl, mapReqParam);
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员设备关系,updateTime:【{}】, personRegionalismCode:【{}】,第[{}]页数据:【{}】>>>", new Object[]{updateTime, localRegionalismCode, pageNo, null==deviceList?null:deviceList.toJSONString()});
                }
                if (!CollectionUtils.isEmpty(deviceList)) {
                    personDeviceTotal += deviceList.size();
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员设备关系,,updateTime:【{}】, personRegionalismCode:【{}】, pageNo:【{}】, total:【{}】<<<", new Object[]{updateTime, localRegionalismCode, pageNo, personDeviceTotal});
                }
                // fastjson maps each JSON object to a SyncPersonDevice by field name; an empty
                // page gives an empty list, which is still passed to saveBatch.
                List<SyncPersonDevice> list = deviceList.toJavaList(SyncPersonDevice.class);
                // Each page is written before the next one is requested, in one transaction: the task
                // is no bean, so @Transactional on saveBatch does not apply.
                new TransactionTemplate(transactionManager).executeWithoutResult(status -> saveBatch(list));
                // Paging stops at the first empty or short page. With a page size of 500 and 1200
                // changed rows the pages hold 500, 500 and 200, and the loop ends after the third;
                // with exactly 1000 a fourth, empty request ends it.
                if (CollectionUtils.isEmpty(deviceList) || deviceList.size() < Consts.SYNC_DEFAULT_PAGE_SIZE) {
                    break;
                }
                pageNo++;
            }


            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系,updateTime:【{}】, personRegionalismCode:【{}】不够下一次分页，同步结束", updateTime, localRegionalismCode);
            }
        }


        private List<SyncPersonDevice> buildSyncPersonDevice(JSONArray deviceList, String personId, String localRegionalismCode) {
            List<SyncPersonDevice> listSyncPersonDevice = new ArrayList<>();
            if (null == deviceList) {
                return listSyncPersonDevice;
            }
            SyncPersonDevice syncPersonDevice = null;
            for (int i = 0; i < deviceList.size(); i++) {
                String deviceId = deviceList.getString(i);
                syncPersonDevice = new SyncPersonDevice();
                syncPersonDevice.setPersonDeviceId(IdGeneratorUtil.nextIdNum());
                syncPersonDevice.setDeviceId(deviceId);
                syncPersonDevice.setPersonId(personId);
                syncPersonDevice.setPersonRegionalismCode(localRegionalismCode);
                syncPersonDevice.setCreateTime(System.currentTimeMillis());
                listSyncPersonDevice.add(syncPersonDevice);
            }
            return listSyncPersonDevice;
        }

        private JSONArray queryOffsitePersonDeviceList(String regionalismCode, String uasUrl, Map<String, Object> mapReqParam) {
            // Request URL is the configured server URL plus the fixed path; a trailing slash in
            // the configuration gives a double slash.
            String interfaceUrl = uasUrl + syncPersonDevicePath;
            String json = basicInfoSyncService.executeCallCustom(interfaceUrl, null, mapReqParam);
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系<<<【{}】", json);
            }
            if (StringUtils.isEmpty(json)) {
                logger.debug("同步人员设备关系,personRegionalismCode:【{}】列表为空", regionalismCode);
                return new JSONArray();
            }
            JSONArray resultList;
            try {
                // A body that is not a JSON object fails here and is rethrown as
                // SyncClientException, which aborts the whole paging loop.
                JSONObject result = JSON.parseObject(json);
                resultList = result.getJSONArray("deviceList");
            } catch (Exception e) {
                logger.error("同步人员设备关系,personRegionalismCode:【{}】转化异常,原数据【{}】", regionalismCode, json);
                throw SyncClientException
                        .operateErrorException("同步行政区划" + regionalismCode + "人员设备关系列表结果转化异常");
            }
            if (null == resultList) {
                logger.debug("同步人员设备关系,personRegionalismCode:【{}】列表为空", regionalismCode);
                return new JSONArray();
            }
            return resultList;
        }

        @Transactional(rollbackFor = Exception.class)
        public void saveBatch(List<SyncPersonDevice> list) {
            List<SyncPersonDevice> updateList = new ArrayList<SyncPersonDevice>();
            List<SyncPersonDevice> insertList = new ArrayList<SyncPersonDevice>();
            //personDevice中存在的
            List<String> updateDeviceIdAndPersonIds = personDeviceSyncDao.getExistDeviceIdAndPersonIds(list);
            list.forEach(syncPersonDevice -> {
                syncPersonDevice.setPersonRegionalismCode(Consts.local_regionalismCode);
                String key = syncPersonDevice.getDeviceId() + syncPersonDevice.getPersonId();
                if (!CollectionUtils.isEmpty(updateDeviceIdAndPersonIds) &&
                        updateDeviceIdAndPersonIds.contains(key)) {
                    updateList.add(syncPersonDevice);
                } else {
                    syncPersonDevice.setPersonDeviceId(IdGeneratorUtil.nextIdNum());
                    insertList.add(syncPersonDevice);
                }
            });

            // Both DAO calls run even when a list is empty.
            personDeviceSyncDao.updateBatch(updateList);
            personDeviceSyncDao.saveSyncPersonDevice(insertList);
            logger.info("同步人员设备关系,<<<新增【{}】条,更新:【{}】条", insertList.size(), updateList.size());
        }
    }


    /**
     * @Description:人员设备关系同步线程
     **/
    public static class PersonDeviceTask implements Callable<Integer> {

        private Environment environment;
        private BasicInfoSyncService basicInfoSyncService;
        private BasicSyncPersonService basicSyncPersonService;


        private PersonDeviceSyncDao personDeviceSyncDao;
        private SyncPerson syncPerson;

        /**
         * existRedis, lockKey and timeout come from syncPersonDevice so the task can renew that
         * call's lock after it finishes its person.
         */
        private boolean existRedis;

        private String lockKey;

        private long timeout;

        public PersonDeviceTask(Environment environment, BasicInfoSyncService basicInfoSyncService,
                                BasicSyncPersonService basicSyncPersonService, PersonDeviceSyncDao personDeviceSyncDao,
                                SyncPerson syncPerson, boolean existRedis, String lockKey, long timeout) {
            this.environment = environment;
            this.basicInfoSyncService = basicInfoSyncService;
            this.basicSyncPersonService = basicSyncPersonService;
            this.personDeviceSyncDao = personDeviceSyncDao;
            this.syncPerson = syncPerson;
            this.existRedis = existRedis;
            this.lockKey = lockKey;
            this.timeout = timeout;
        }

        @Override
        public Integer call() {
            // Read outside the try block, so a null person fails the task and reaches the caller
            // through Future.get, where it is logged.
            String personId = syncPerson.getId();
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系,personId:【{}】>>>", personId);
            }
            Integer addCount = 0;
            Integer delCount = 0;
            try {
                List<SyncPersonDevice> listPullSyncPersonDevice = pullPersonDeviceList(personId);
                if (null != listPullSyncPersonDevice && !listPullSyncPersonDevice.isEmpty()) {
                    // Only rows in grant status are compared against the remote list; revoked rows
                    // are looked up one by one below.
                    List<SyncPersonDevice> listDb = personDeviceSyncDao.getPersonDeviceByPersonId(personId, SyncPersonDevice.status_grant_1);
                    // No granted rows: every pulled device is added. A device with an existing row
                    // in another status has that row switched back to grant with a new create time
                    // instead of a second row being inserted.
                    if (CollectionUtils.isEmpty(listDb)) {
                        addCount = listPullSyncPersonDevice.size();
                        for (SyncPersonDevice syncPersonDevice : listPullSyncPersonDevice) {
                            SyncPersonDevice syncPersonDeviceTmp = personDeviceSyncDao.getPersonDevice(personId, syncPersonDevice.getDeviceId());
                            if (null == syncPersonDeviceTmp) {
                                syncPersonDevice.setCreateTime(System.currentTimeMillis());
                                personDeviceSyncDao.saveSyncPersonDevice(syncPersonDevice);
                            }else if(SyncPersonDevice.status_grant_1.intValue()!=syncPersonDeviceTmp.getStatus()){
                                syncPersonDeviceTmp.setCreateTime(System.currentTimeMillis());
                                syncPersonDeviceTmp.setStatus(SyncPersonDevice.status_grant_1);
                                personDeviceSyncDao.updateSyncPersonDeviceStatus(syncPersonDeviceTmp);
                            }
                        }
                    } else {
                        Map<String, SyncPersonDevice> mapPullDeviceId = new HashMap<>();
                        for (SyncPersonDevice syncPersonDevice : listPullSyncPersonDevice) {
                            mapPullDeviceId.put(syncPersonDevice.getDeviceId(), syncPersonDevice);
                        }

                        Map<String, SyncPersonDevice> mapDbDeviceId = new HashMap<>();
                        for (SyncPersonDevice syncPersonDevice : listDb) {
                            mapDbDeviceId.put(syncPersonDevice.getDeviceId(), syncPersonDevice);
                        }

                        // Guava's Maps.difference compares the key sets: pulled {A, B} against
                        // granted {B, C} gives A only on the left, to grant, and C only on the
                        // right, to revoke; B, present on both sides, is left as it is.
                        MapDifference<String, SyncPersonDevice> difference = Maps.difference(mapPullDeviceId, mapDbDeviceId);
                        Map<String, SyncPersonDevice> mapAdd = difference.entriesOnlyOnLeft();
                        Map<String, SyncPersonDevice> mapDelete = difference.entriesOnlyOnRight();
                        if (!CollectionUtils.isEmpty(mapAdd)) {
                            addCount = mapAdd.size();
                            for (SyncPersonDevice syncPersonDevice : mapAdd.values()) {
                                // Checked again against all statuses, so a device that was once
                                // revoked is re-granted on its existing row rather than inserted
                                // twice.
                                SyncPersonDevice syncPersonDeviceTmp = personDeviceSyncDao.getPersonDevice(personId, syncPersonDevice.getDeviceId());
                                if (null == syncPersonDeviceTmp) {
                                    syncPersonDevice.setCreateTime(System.currentTimeMillis());
                                    syncPersonDevice.setStatus(SyncPersonDevice.status_grant_1);
                                    personDeviceSyncDao.saveSyncPersonDevice(syncPersonDevice);
                                }else if(SyncPersonDevice.status_grant_1.intValue()!=syncPersonDeviceTmp.getStatus()){
                                    syncPersonDeviceTmp.setCreateTime(System.currentTimeMillis());
                                    syncPersonDeviceTmp.setStatus(SyncPersonDevice.status_grant_1);
                                    personDeviceSyncDao.updateSyncPersonDeviceStatus(syncPersonDeviceTmp);
                                }

                            }
                        }

                        if (!CollectionUtils.isEmpty(mapDelete)) {
                            // Revocation is a status change to status_revoke_2 with a new create
                            // time; rows are not deleted.
                            for (SyncPersonDevice syncPersonDevice : mapDelete.values()) {
                                if(SyncPersonDevice.status_grant_1.intValue()==syncPersonDevice.getStatus()) {
                                    syncPersonDevice.setCreateTime(System.currentTimeMillis());
                                    syncPersonDevice.setStatus(SyncPersonDevice.status_revoke_2);
                                    personDeviceSyncDao.updateSyncPersonDeviceStatus(syncPersonDevice);
                                }
                            }
                            // Counts every granted row missing remotely, whatever the status check
                            // above did.
                            delCount = mapDelete.size();
                        }
                    }

                    logger.info("同步人员设备关系,personId:【{}】, personCode:【{}】<<<新增【{}】条,删除:【{}】条", new Object[]{personId, syncPerson.getCode(), addCount, delCount});
                } else {
                    // An empty pull, including a blank response or one without a deviceList key,
                    // is taken to mean the person has no devices, so every granted row for that
                    // person is revoked.
                    logger.info("同步人员设备关系,personId:【{}】删除全部", personId);
                    List<SyncPersonDevice> listDb = personDeviceSyncDao.getPersonDeviceByPersonId(personId, SyncPersonDevice.status_grant_1);
                    if (!CollectionUtils.isEmpty(listDb)) {
                        delCount = listDb.size();
                        for (SyncPersonDevice syncPersonDevice : listDb) {
                            if(SyncPersonDevice.status_grant_1.intValue()==syncPersonDevice.getStatus()) {
                                syncPersonDevice.setCreateTime(System.currentTimeMillis());
                                syncPersonDevice.setStatus(SyncPersonDevice.status_revoke_2);
                                personDeviceSyncDao.updateSyncPersonDeviceStatus(syncPersonDevice);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including a response that fails to parse, is logged and ends this
                // person's sync with no further writes; the other tasks are not affected.
                logger.error("同步人员设备关系,personId:【{}】异常:", personId, e);
            }
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系,personId:【{}】<<<", personId);
            }
            // Runs after each person, success or failure, so a long person list keeps passing the
            // caller's lock key and timeout to renewalLock.
            if (existRedis) {
                BisRedisUtil.renewalLock(lockKey, timeout);
            }
            // Always 1; syncPersonDevice only waits on the futures and ignores the value.
            return 1;
        }

        /**
         * 分页拉取指定人员的设备关系
         *
         * @param personId
         */
        private List<SyncPersonDevice> pullPersonDeviceList(String personId) {
            Map<String, Object> mapReqParam = new HashMap<>();
            mapReqParam.put("pageNo", 1);
            mapReqParam.put("pageSize", Consts.SYNC_DEFAULT_PAGE_SIZE);
            mapReqParam.put("personId", personId);
            long personDeviceTotal = 0;
            String localRegionalismCode = Consts.local_regionalismCode;
            String localNetworkCode = Consts.local_networkAreaCode;
            int pageNo = 1;
            // All pages are gathered into one array before any row is built, so the person's whole
            // device list is held in memory.
            JSONArray listDevice = new JSONArray();
            while (true) {
                mapReqParam.put("pageNo", pageNo);
                // The second argument here is the local network code, forwarded to the interface
                // call.
                JSONArray deviceList = queryOffsitePersonDeviceList(localRegionalismCode, localNetworkCode, mapReqParam);
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员设备关系,personId:【{}】, personRegionalismCode:【{}】,第[{}]页数据:【{}】>>>", new Object[]{personId, localRegionalismCode, pageNo, null == deviceList ? null : deviceList.toJSONString()});
                }
                if (!CollectionUtils.isEmpty(deviceList)) {
                    listDevice.addAll(deviceList);
                    personDeviceTotal += deviceList.size();
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员设备关系,,personId:【{}】, personRegionalismCode:【{}】, pageNo:【{}】, rows:【{}】, total:【{}】<<<", new Object[]{personId, localRegionalismCode, pageNo, deviceList.toJSONString(), personDeviceTotal});
                }
                // Same stop rule as the incremental sync: the first empty or short page ends
                // paging.
                if (CollectionUtils.isEmpty(deviceList) || deviceList.size() < Consts.SYNC_DEFAULT_PAGE_SIZE) {
                    break;
                }
                pageNo++;
            }


            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系,appId:【{}】, personRegionalismCode:【{}】不够下一次分页，同步结束", personId, localRegionalismCode);
            }
            // Turns the gathered ids into rows only after paging ends; an exception on any page
            // skips this.
            return buildSyncPersonDevice(listDevice, personId, localRegionalismCode);
        }

        /**
         * Each array element is read as a device id string and becomes a new row with a fresh id,
         * the person id, the local regional code and the current time. Status is not set here; the
         * add path in call sets it.
         */
        private List<SyncPersonDevice> buildSyncPersonDevice(JSONArray deviceList, String personId, String localRegionalismCode) {
            List<SyncPersonDevice> listSyncPersonDevice = new ArrayList<>();
            if (null == deviceList) {
                return listSyncPersonDevice;
            }
            SyncPersonDevice syncPersonDevice = null;
            for (int i = 0; i < deviceList.size(); i++) {
                String deviceId = deviceList.getString(i);
                syncPersonDevice = new SyncPersonDevice();
                syncPersonDevice.setPersonDeviceId(IdGeneratorUtil.nextIdNum());
                syncPersonDevice.setDeviceId(deviceId);
                syncPersonDevice.setPersonId(personId);
                syncPersonDevice.setPersonRegionalismCode(localRegionalismCode);
                syncPersonDevice.setCreateTime(System.currentTimeMillis());
                listSyncPersonDevice.add(syncPersonDevice);
            }
            return listSyncPersonDevice;
        }

        private JSONArray queryOffsitePersonDeviceList(String regionalismCode, String localNetworkCode, Map<String, Object> mapReqParam) {
            // Calls the remote interface with the regional code, the interface code, the network
            // code, a fresh id string per call and the user, app and device credentials from
            // CredentialUtil, plus the paging map.
            String json = basicInfoSyncService.executeCallIF(regionalismCode, InterfaceCodeEnum.IF_UPM_SVC_22.getCode(),
                    localNetworkCode, IdGeneratorUtil.nextIdStr(),
                    CredentialUtil.getUserCredential(), CredentialUtil.getAppCredential(), CredentialUtil
                            .getDeviceCredential(),
                    mapReqParam);
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系<<<【{}】", json);
            }
            if (StringUtils.isEmpty(json)) {
                logger.debug("同步人员设备关系,personRegionalismCode:【{}】列表为空", regionalismCode);
                return new JSONArray();
            }
            JSONArray resultList;
            try {
                JSONObject result = JSON.parseObject(json);
                // A body that is not a JSON object throws here and is rethrown as
                // SyncClientException, which call catches and logs.
                resultList = result.getJSONArray("deviceList");
            } catch (Exception e) {
                logger.error("同步人员设备关系,personRegionalismCode:【{}】转化异常,原数据【{}】", regionalismCode, json);
                throw SyncClientException
                        .operateErrorException("同步行政区划" + regionalismCode + "人员设备关系列表结果转化异常");
            }
            // A missing deviceList key becomes an empty array, so pullPersonDeviceList ends at
            // this page.
            if (null == resultList) {
                logger.debug("同步人员设备关系,personRegionalismCode:【{}】列表为空", regionalismCode);
                return new JSONArray();
            }
            return resultList;
        }
    }
}
