/*
 * Pulls incremental person-to-device permission records from a remote interface on a schedule and
 * inserts or updates them in the local store. handler reads an on/off switch and an interval from
 * the Spring Environment, then schedules a fixed-delay task that runs syncPersonDevice whenever
 * the person-device table is among the requested tables. syncPersonDevice lets only one run
 * proceed at a time, using a Redis lock or, when no Redis template exists, an in-process flag. It
 * then calls call, which reads the newest local update time, collects every remote page through
 * pullPersonDeviceList and queryOffsitePersonDeviceList, and inserts or updates each record by its
 * person and device id pair.
 */
package com.ralvalor.sync.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @Description: 增量任务-同步人员设备关系
 */
@Component
public class PersonDeviceSyncIncrementHandler extends AbstractSyncHandler {


    private static final Logger logger = LoggerFactory.getLogger(PersonDeviceSyncIncrementHandler.class);

    @Autowired
    private Environment environment;

    @Autowired
    private BasicInfoSyncService basicInfoSyncService;

    @Autowired
    private BasicSyncPersonService basicSyncPersonService;

    @Autowired
    private PersonDeviceSyncDao personDeviceSyncDao;

    /**
     * Delay in seconds between scheduled runs, parsed from sync.personDevice.interval on each
     * handler call, with 300 as the default.
     */
    private Long syncPersonDeviceInterval;

    /**
     * 同步开关 on:开启
     */
    private String syncPersonDeviceSwitch;

    /**
     * 标识正在同步用户数据
     */
    private volatile boolean syncPersonDeviceRunning = false;

    /**
     * 分页设置
     */
    private int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;

    /**
     * Names the scheduled pool that handler asks SyncHandlerThreadFactory for when it is given no
     * executor.
     */
    @Override
    String getPoolName() {
        return "personDevice";
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {
        // A missing property counts as on; only the value off, in any letter case, disables the
        // sync.
        syncPersonDeviceSwitch = environment.getProperty("sync.personDevice.switch", "on");
        if ("off".equalsIgnoreCase(syncPersonDeviceSwitch)) {
            logger.info("同步人员设备权限关系未开启，如需开启请添加或修改配置项sync.personDevice.switch=on");
            return;
        }

        if (null == executorService) {
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }

        String property = environment.getProperty("sync.personDevice.interval", "300");
        // A non-numeric interval makes Long.parseLong throw NumberFormatException here, so handler
        // exits before anything is scheduled.
        syncPersonDeviceInterval = Long.parseLong(property);
        // With a fixed delay, each wait starts when the previous run ends, so runs on this
        // executor never overlap; with 300 seconds, a run that takes 40 seconds starts the next
        // one 340 seconds after its own start.
        executorService.scheduleWithFixedDelay(() -> {

            try {
                logger.info("同步人员设备权限关系，同步频率配置项sync.personDevice.interval[{}]秒", syncPersonDeviceInterval);

                //同步人员设备关系
                for (TableEnum tableEnum : tableEnums) {
                    // Entries are matched by table name, so only the person-device entry triggers
                    // a sync, and a duplicated entry runs it twice in one tick.
                    if (TableEnum.TABLE_PERSON_DEVICE.getTableName().equals(tableEnum.getTableName())) {
                        //同步人员设备关系
                        syncPersonDevice();
                    }
                }
            } catch (Throwable e) {
                // Throwable is caught because an exception escaping a scheduleWithFixedDelay task
                // cancels every later run of that task.
                logger.error("同步人员设备关系异常:", e);
            }
        }, SyncHandlerThreadFactory.getSyncInitialDelay(), syncPersonDeviceInterval, TimeUnit.SECONDS);
    }


    @Transactional(rollbackFor = Exception.class)
    public int syncPersonDevice() {
        // Delegates with an empty person list; the list is used only in a debug log.
        return syncPersonDevice(new ArrayList<SyncPerson>());
    }

    /**
     * @param listSyncPerson
     * @return int
     * @description 同步人员设备关系
     */
    @Transactional(rollbackFor = Exception.class)
    public int syncPersonDevice(List<SyncPerson> listSyncPerson) {
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员设备关系信息>>>>>>");
        }

        // The lock key lives in Redis, so a run already holding it on another instance also blocks
        // this one.
        String lockKey = RedisKeyConst.getLockSyncPersonDeviceKey("increment");
        // The same timeout builds the lock value and is passed to every renewal inside call.
        long timeout = 600L;

        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        // Redis counts as available only when BisRedisUtil exposes a template; otherwise the guard
        // below covers only this instance.
        boolean existRedis = (null != BisRedisUtil.getStringRedisTemplate());
        if (existRedis) {
            // tryLock does not wait: a held lock makes this call fail at once with REPEAT_START,
            // which the scheduled task's catch then logs.
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            if (!lock) {
                logger.error("人员设备关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "人员设备关系信息正在同步中,请勿重复启动");
            }
        } else {
            // Checking and setting the flag under the monitor stops two threads from both seeing
            // false; the flag is volatile so that the reset in finally, done outside the monitor,
            // is visible to later callers.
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

            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系,人员:【{}】", JSON.toJSONString(listSyncPerson));
            }
            call(existRedis, lockKey, timeout);
        } catch (Exception e) {
            // Exceptions from call are logged and not rethrown, so the caller sees a normal
            // return.
            logger.error("同步人员设备关系,异常", e);
        } finally {
            // The flag is cleared on both paths; on the Redis path it was never set, so clearing
            // it changes nothing there.
            syncPersonDeviceRunning = false;
            // Only a lock this call actually acquired is released, and with the same value it was
            // taken with.
            if (existRedis && lock) {
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("同步人员设备关系<<<");
        }
        return syncPersonDeviceTotal;
    }

    public void call(boolean existRedis, String lockKey, long timeout) {
        String personId = "";
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员设备关系,personId:【{}】>>>", personId);
        }
        Integer addCount = 0;
        Integer delCount = 0;

        try {
            // The newest stored update time is sent to the remote interface as createTime, to
            // limit the pull to changes since then.
            Long lastUpdateTime = personDeviceSyncDao.querySyncPersonDeviceLastUpdateTime();
            List<SyncPersonDevice> listPullSyncPersonDevice = this.pullPersonDeviceList(personId, lastUpdateTime);

            // An empty or null pull ends the run without touching the store.
            if (null == listPullSyncPersonDevice || listPullSyncPersonDevice.isEmpty()) {
                logger.info("同步人员设备关系,权限关系没有更新");
                return;
            }

            //同步关系
            for (SyncPersonDevice syncPersonDevice : listPullSyncPersonDevice) {

                //续期锁
                if (existRedis) {
                    // Renewing the lock before each record keeps it from expiring while a large
                    // batch is written.
                    BisRedisUtil.renewalLock(lockKey, timeout);
                }

                // Stored rows are looked up by the person and device id pair; if a pair repeats
                // within one pull, the first copy is inserted and the next one updates it.
                SyncPersonDevice syncPersonDeviceTmp = personDeviceSyncDao.getPersonDevice(syncPersonDevice.getPersonId(), syncPersonDevice.getDeviceId());
                if (null == syncPersonDeviceTmp) {
                    //没有就新增
                    personDeviceSyncDao.saveSyncPersonDevice(syncPersonDevice);
                } else {
                    //有则更新
                    syncPersonDeviceTmp.setCreateTime(syncPersonDevice.getCreateTime());
                    syncPersonDeviceTmp.setStatus(syncPersonDevice.getStatus());
                    // Only create time and status are copied onto the stored row, so it keeps its
                    // own personDeviceId, and the id generated for the pulled record is discarded.
                    personDeviceSyncDao.updateSyncPersonDeviceStatus(syncPersonDeviceTmp);
                }
            }
            logger.info("同步人员设备关系,personId:【{}】, personCode:【{}】<<<新增【{}】条,删除:【{}】条", personId, "", addCount, delCount);
        } catch (Exception e) {
            // A failure partway through the loop is logged and not rethrown, and this method does
            // not undo the records written before it.
            logger.error("同步人员设备关系,personId:【{}】异常:", personId, e);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员设备关系,personId:【{}】<<<", personId);
        }
    }

    /**
     * @param personId
     * @param createTime
     * @return List<SyncPersonDevice>
     * @description  根据人员Id, 拉取人员设备权限关系列表
     */
    private List<SyncPersonDevice> pullPersonDeviceList(String personId, Long createTime) {

        // One request map is reused for every page, and only pageNo changes between calls.
        Map<String, Object> mapReqParam = new HashMap<String, Object>();
        mapReqParam.put("pageNo", 1);
        mapReqParam.put("pageSize", Consts.SYNC_DEFAULT_PAGE_SIZE);
        mapReqParam.put("personId", personId);
        mapReqParam.put("createTime", createTime);

        long personDeviceTotal = 0;
        // 地域信息
        // 人管域地域编码
        String localRegionalismCode = Consts.local_regionalismCode;
        String localNetworkCode = Consts.local_networkAreaCode;

        JSONArray listDevice = new JSONArray();

        // Pages start at 1 and stop at the first page that is empty or shorter than
        // SYNC_DEFAULT_PAGE_SIZE; with a page size of 100 and 230 remote rows, the pages hold 100,
        // 100 and 30, and the loop ends after page 3.
        for (int pageNo = 1; ; pageNo++) {
            mapReqParam.put("pageNo", pageNo);

            JSONArray deviceList = this.queryOffsitePersonDeviceList(localRegionalismCode, localNetworkCode, mapReqParam);
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系,personId:【{}】, personRegionalismCode:【{}】,第[{}]页数据:【{}】>>>", personId, localRegionalismCode, pageNo, null != deviceList ? deviceList.toJSONString() : null);
            }

            if (!CollectionUtils.isEmpty(deviceList)) {
                // Every page is gathered before any record is built, so a conversion failure on a
                // later page leaves nothing to write.
                listDevice.addAll(deviceList);
                personDeviceTotal += deviceList.size();
            }

            if (logger.isDebugEnabled()) {
                logger.debug("同步人员设备关系,,personId:【{}】, personRegionalismCode:【{}】, pageNo:【{}】, rows:【{}】, total:【{}】<<<", personId, localRegionalismCode, pageNo, deviceList.toJSONString(), personDeviceTotal);
            }

            if (CollectionUtils.isEmpty(deviceList) || deviceList.size() < Consts.SYNC_DEFAULT_PAGE_SIZE) {
                break;
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("同步人员设备关系,personId:【{}】, personRegionalismCode:【{}】不够下一次分页，同步结束", personId, localRegionalismCode);
        }

        // 封装SyncPersonDevice对象集合
        return buildSyncPersonDevice(listDevice, personId, localRegionalismCode);
    }

    /**
     * @param deviceList           拉取的服务返回的数据
     * @param personId             人员personId
     * @param localRegionalismCode 地域编码
     * @return
     */
    private List<SyncPersonDevice> buildSyncPersonDevice(JSONArray deviceList, String personId, String localRegionalismCode) {
        List<SyncPersonDevice> listSyncPersonDevice = new ArrayList<SyncPersonDevice>();

        // A null array yields an empty list, which call treats as having nothing to update.
        if (null == deviceList)
            return listSyncPersonDevice;

        // 封装SyncPersonDevice对象集合
        SyncPersonDevice syncPersonDevice = null;
        JSONObject jsonObject = null;
        for (int i = 0; i < deviceList.size(); i++) {
            jsonObject = deviceList.getJSONObject(i);
            // Null entries are skipped; every other entry is mapped onto SyncPersonDevice by field
            // name.
            if (null != jsonObject) {
                syncPersonDevice = jsonObject.toJavaObject(SyncPersonDevice.class);

                // Each record gets a new numeric id and the local regionalism code before it is
                // returned.
                syncPersonDevice.setPersonDeviceId(IdGeneratorUtil.nextIdNum());
                syncPersonDevice.setPersonRegionalismCode(localRegionalismCode);
                listSyncPersonDevice.add(syncPersonDevice);
            }
        }

        return listSyncPersonDevice;
    }

    /**
     * @param regionalismCode
     * @param mapReqParam
     * @return JSONArray
     * @description 查询出差地人员-设备关系信息列表
     */
    private JSONArray queryOffsitePersonDeviceList(String regionalismCode, String localNetworkCode, Map<String, Object> mapReqParam) {

        // The call passes two interface paths, the interface code IF_UPM_SVC_22, a fresh request
        // id, and the user, app and device credentials, with the page map as its parameters.
        String json = basicInfoSyncService.executeCallIF("/v1/personDevice/getDeviceByPerson.do", "/v1/personDevice/getDeviceByPersonIncrement.do", regionalismCode,
                InterfaceCodeEnum.IF_UPM_SVC_22.getCode(), localNetworkCode, IdGeneratorUtil.nextIdStr(),
                CredentialUtil.getUserCredential(), CredentialUtil.getAppCredential(), CredentialUtil.getDeviceCredential(),
                mapReqParam);

        if (logger.isDebugEnabled()) {
            logger.debug("同步人员设备关系<<<【{}】", json);
        }

        // An empty response counts as an empty page, which also ends the paging loop.
        if (StringUtils.isEmpty(json)) {
            logger.debug("同步人员设备关系,personRegionalismCode:【{}】列表为空", regionalismCode);
            return new JSONArray();
        }

        JSONObject result;
        JSONArray resultList;
        try {
            result = JSON.parseObject(json);
            resultList = result.getJSONArray("deviceList");
        } catch (Exception e) {
            logger.error("同步人员设备关系,personRegionalismCode:【{}】转化异常,原数据【{}】", regionalismCode, json);
            // A parse failure becomes a SyncClientException, which propagates through
            // pullPersonDeviceList and is logged by the catch in call.
            throw SyncClientException.operateErrorException("同步行政区划" + regionalismCode + "人员设备关系列表结果转化异常");
        }

        // A response without a deviceList field is treated as an empty page rather than as an
        // error.
        if (null == resultList) {
            logger.debug("同步人员设备关系,personRegionalismCode:【{}】列表为空", regionalismCode);
            return new JSONArray();
        }

        return resultList;
    }


    @Override
    public TableEnum[] supportType(TableEnum[] tableEnums) {
        // The filter keeps only TABLE_PERSON_DEVICE entries, compared by identity, and returns an
        // empty array when none is present.
        List<TableEnum> listTableEnum = new ArrayList<>();
        for (TableEnum tableEnum : tableEnums) {
            if (TableEnum.TABLE_PERSON_DEVICE == tableEnum) {
                listTableEnum.add(tableEnum);
            }
        }

        return listTableEnum.toArray(new TableEnum[listTableEnum.size()]);
    }
}
