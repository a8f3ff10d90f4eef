/*
 * Periodically pulls device-to-network-strategy relations from a remote interface and merges them
 * into the local table. handler reads the switch and interval settings and schedules a repeating
 * task, which calls syncDeviceNetwork through the Spring proxy held in self. syncDeviceNetwork
 * takes a Redis lock, or a local running flag when Redis is absent, then pages through the remote
 * list starting after the newest update time stored locally. Each page is converted to
 * SyncDeviceNetworkGroup objects and compared row by row with the database: unknown rows are
 * inserted and rows whose status differs are updated.
 */
package com.ralvalor.sync.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.common.BisRedisUtil;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.sync.bean.SyncDeviceNetworkGroup;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.DeviceNetworkGroupSyncDao;
import com.ralvalor.sync.enums.InterfaceCodeEnum;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.service.BasicInfoSyncService;
import com.ralvalor.sync.service.BasicSyncPersonService;
import com.ralvalor.sync.util.CredentialUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import org.springframework.util.StringUtils;

/**
 * 设备与网络关系同步
 */
@Component
public class DeviceNetworkGroupSyncHandler extends AbstractSyncHandler {
    private static final Logger logger = LoggerFactory.getLogger(DeviceNetworkGroupSyncHandler.class);
    @Autowired
    private Environment environment;
    @Autowired
    private BasicInfoSyncService basicInfoSyncService;
    @Autowired
    private BasicSyncPersonService basicSyncPersonService;
    @Autowired
    private DeviceNetworkGroupSyncDao deviceNetworkGroupSyncDao;

    @Lazy
    @Autowired
    private DeviceNetworkGroupSyncHandler self;

    private Long syncDeviceNetworkInterval;
    private String syncDeviceNetworkSwitch;
    /**
     * Guards against overlapping runs only when no Redis template exists; it is read and set
     * inside synchronized(this) and cleared in the finally block of syncDeviceNetwork.
     */
    private volatile boolean syncDeviceNetworkRunning = false;

    /**
     * Compared against each page's length to decide when paging stops; the request's pageSize uses
     * the same constant, so a full page has exactly this many rows.
     */
    private int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;

    @Override
    String getPoolName() {
        return "deviceNetwork";
    }

    /**
     * 同步指定表的数据
     *
     * @param tableEnums       表
     * @param executorService 指定线程池，不指定则使用默认线程池
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {
        // Only the value "off", in any letter case, disables syncing; a missing property counts as
        // "on".
        syncDeviceNetworkSwitch = environment.getProperty("sync.deviceNetwork.switch", "on");
        if ("off".equalsIgnoreCase(syncDeviceNetworkSwitch)) {
            logger.info("同步设备网络权限关系未开启，如需开启请添加或修改配置项sync.deviceNetwork.switch=on");
            return;
        }
        if (null == executorService) {
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }
        String property = environment.getProperty("sync.deviceNetwork.interval", "300");
        // Default interval is 300 seconds; a non-numeric value throws here, before anything is
        // scheduled.
        syncDeviceNetworkInterval = Long.parseLong(property);
        // With a fixed delay, the next run starts the given number of seconds after the previous
        // run ends, so runs from this schedule never overlap.
        executorService.scheduleWithFixedDelay(() -> {
            try {
                logger.info("同步设备网络权限关系，同步频率配置项sync.deviceNetwork.interval[{}]秒",syncDeviceNetworkInterval);
                for (TableEnum tableEnum : tableEnums) {
                    if (TableEnum.TABLE_DEVICE_NETWORK.getTableName().equals(tableEnum.getTableName())) {
                        self.syncDeviceNetwork();
                    }
                }
            } catch (Throwable e) {
                logger.error("同步设备与网络关系异常:", e);
            }
        }, SyncHandlerThreadFactory.getSyncInitialDelay(), syncDeviceNetworkInterval, TimeUnit.SECONDS);
    }

    @Transactional(rollbackFor = Exception.class)
    public int syncDeviceNetwork() {
        return this.syncDeviceNetwork(null);
    }

    /**
     * 同步设备与网络关系
     */
    @Transactional(rollbackFor = Exception.class)
    public int syncDeviceNetwork(List<String> listSyncDevice) {
        if (logger.isDebugEnabled()) {
            logger.debug("同步设备与网络关系信息>>>>>>");
        }
        // 有Redis时使用分布式锁，否则使用本地运行标志防止重复同步
        String lockKey = RedisKeyConst.getLockSyncDeviceNetworkKey();
        long timeout = 600;
        // The same lockValue is later handed to releaseLock, so the release applies to the lock
        // this call acquired.
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();
        if (existRedis) {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            // A second concurrent caller fails fast with REPEAT_START; the exception is thrown
            // before the try block, so the finally block does not release a lock that this caller
            // never held.
            if (!lock) {
                logger.error("设备与网络关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "设备与网络关系信息正在同步中,请勿重复启动");
            }
        } else {
            // Checking and setting the flag inside one synchronized block stops two threads from
            // both seeing false and both starting.
            synchronized (this) {
                if (syncDeviceNetworkRunning) {
                    logger.error("设备与网络关系,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "设备与网络关系信息正在同步中,请勿重复启动");

                }
                syncDeviceNetworkRunning = true;
            }
        }
        int syncDeviceTotal = 0;
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("同步设备与网络关系,人员:【{}】", JSON.toJSONString(listSyncDevice));
            }

            if (logger.isDebugEnabled()) {
                logger.debug("同步设备与网络关系>>>");
            }
            try {
                // Incremental sync: the largest update time already stored is sent as the lower
                // bound, so only newer remote rows are requested.
                Long updateTime = deviceNetworkGroupSyncDao.getMaxUpdateTime();
                syncDeviceTotal = (int) this.pullDeviceNetworkGroupList(null, updateTime);
            } catch (Exception e) {
                logger.error("同步设备与网络关系异常:", e);
            }
        } catch (Exception e) {
            logger.error("同步设备与网络关系,异常", e);
        } finally {
            // Cleared in both modes; in Redis mode the flag was never set, so resetting it has no
            // effect.
            syncDeviceNetworkRunning = false;
            if (existRedis && lock) {
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步设备与网络关系<<<");
        }
        return syncDeviceTotal;
    }

    /**
     * Returns the number of rows received from the remote side across all pages, not the number
     * inserted or updated. For example, with a page size of 100, pages of 100, 100 and 37 rows
     * cause three requests and return 237.
     */
    private long pullDeviceNetworkGroupList(String deviceId, Long updateTime) {
        if (logger.isDebugEnabled()) {
            logger.debug("同步设备与网络关系开始同步 pullDeviceNetworkGroupList");
        }
        Map<String, Object> mapReqParam = new HashMap<>();
        mapReqParam.put("pageNo", 1);
        mapReqParam.put("pageSize", Consts.SYNC_DEFAULT_PAGE_SIZE);
        mapReqParam.put("deviceId", deviceId);
        mapReqParam.put("updateTime", updateTime);
        long deviceNetworkTotal = 0;
        String localRegionalismCode = Consts.local_regionalismCode;
        String localNetworkCode = Consts.local_networkAreaCode;
        int pageNo = 1;
        // Each page is fetched, compared and written before the next request, so a failure on a
        // later page leaves earlier pages already persisted.
        while (true) {
            // Created fresh for every page, so each comparison sees only the rows of the current
            // page.
            JSONArray listDevice = new JSONArray();
            mapReqParam.put("pageNo", pageNo);
            JSONArray deviceList = queryOffsiteDeviceNetworkList(localRegionalismCode, localNetworkCode, mapReqParam);
            if (logger.isDebugEnabled()) {
                logger.debug("同步设备与网络关系,deviceId:【{}】, localRegionalismCode:【{}】,第[{}]页数据:【{}】>>>", updateTime, localRegionalismCode, pageNo, null != deviceList ? deviceList.toJSONString() : null);
            }
            if (!CollectionUtils.isEmpty(deviceList)) {
                listDevice.addAll(deviceList);
                deviceNetworkTotal = deviceNetworkTotal + deviceList.size();
            }
            if (logger.isDebugEnabled()) {
                logger.debug("同步设备与网络关系,deviceId:【{}】, localRegionalismCode:【{}】, pageNo:【{}】, rows:【{}】, total:【{}】<<<",
                        deviceId, localRegionalismCode, pageNo, deviceList.toJSONString(), deviceNetworkTotal);
            }
            // 与库中数据比对，区分新增与状态变更
            List<SyncDeviceNetworkGroup> listPullSyncDeviceNetworkGroup = this.buildSyncDeviceNetworkGroup(listDevice, deviceId, localRegionalismCode);
            List<SyncDeviceNetworkGroup> listAddSyncDeviceNetworkGroup = new ArrayList<>();
            List<SyncDeviceNetworkGroup> listUpdateSyncDeviceNetworkGroup = new ArrayList<>();
            SyncDeviceNetworkGroup syncDeviceNetworkGroupDb;
            for (SyncDeviceNetworkGroup syncDeviceNetworkGroup : listPullSyncDeviceNetworkGroup) {
                // Rows are matched on the pair of device id and net strategy id; a pair that
                // appears twice within one page is looked up twice and may be queued for insertion
                // twice.
                syncDeviceNetworkGroupDb = deviceNetworkGroupSyncDao.getDeviceNetworkGroup(syncDeviceNetworkGroup.getDeviceId(), syncDeviceNetworkGroup.getNetStrategyId());
                if (null == syncDeviceNetworkGroupDb) {
                    listAddSyncDeviceNetworkGroup.add(syncDeviceNetworkGroup);
                } else if (syncDeviceNetworkGroup.getStatus().intValue() != syncDeviceNetworkGroupDb.getStatus().intValue()) {
                    listUpdateSyncDeviceNetworkGroup.add(syncDeviceNetworkGroup);
                }
            }
            if (!CollectionUtils.isEmpty(listAddSyncDeviceNetworkGroup)) {
                deviceNetworkGroupSyncDao.saveSyncNetworkGroup(listAddSyncDeviceNetworkGroup);
            }
            if (!CollectionUtils.isEmpty(listUpdateSyncDeviceNetworkGroup)) {
                deviceNetworkGroupSyncDao.updateSyncNetworkGroup(listUpdateSyncDeviceNetworkGroup);
            }
            // 不够下一页也退出
            if (CollectionUtils.isEmpty(deviceList) || deviceList.size() < pageSize) {
                break;
            }
            pageNo += 1;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步设备与网络关系,deviceId:【{}】, localRegionalismCode:【{}】不够下一次分页，同步结束", deviceId, localRegionalismCode);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步设备与网络关系同步结束 pullDeviceNetworkGroupList");
        }
        return deviceNetworkTotal;
    }

    /**
     * 将接口返回的列表转换为设备与网络关系对象
     */
    private List<SyncDeviceNetworkGroup> buildSyncDeviceNetworkGroup(JSONArray deviceNetworkList, String deviceId, String
            localRegionalismCode) {
        // A null input gives an empty mutable list, so the caller can iterate without a null
        // check.
        List<SyncDeviceNetworkGroup> listSyncDeviceNetworkGroup = new ArrayList<>();
        if (null == deviceNetworkList) {
            return listSyncDeviceNetworkGroup;
        }
        // Re-serializes the array and lets fastjson bind each element to SyncDeviceNetworkGroup by
        // field name; the deviceId and localRegionalismCode arguments are not used.
        return JSONArray.parseArray(deviceNetworkList.toJSONString(), SyncDeviceNetworkGroup.class);
    }

    /**
     * 查询异地设备与网络策略列表
     */
    private JSONArray queryOffsiteDeviceNetworkList(String regionalismCode, String localNetworkCode, Map<String, Object> mapReqParam) {
        // Calls interface IF_UPM_SVC_100 for the given region and network area with the app and
        // user credentials; mapReqParam carries the paging and filter values that the loop
        // updates.
        String json =
                basicInfoSyncService.executeCallIF(regionalismCode, InterfaceCodeEnum.IF_UPM_SVC_100.getCode(), localNetworkCode, CredentialUtil.getAppCredential(), CredentialUtil.getUserCredential(), mapReqParam);

        if (logger.isDebugEnabled()) {
            logger.debug("同步设备与网络关系<<<【{}】", json);
        }
        // An empty or null response is treated as an empty page, which ends paging in the caller.
        if (StringUtils.isEmpty(json)) {
            logger.debug("同步设备与网络关系,localRegionalismCode:【{}】列表为空", regionalismCode);
            return new JSONArray();
        }
        JSONArray resultList;
        try {
            JSONObject result = JSON.parseObject(json);
            resultList = result.getJSONArray("deviceNetworkList");
        } catch (Exception e) {
            logger.error("同步设备与网络关系,localRegionalismCode:【{}】转化异常,原数据【{}】", regionalismCode, json);
            // Malformed JSON becomes a SyncClientException; it propagates through
            // pullDeviceNetworkGroupList and is caught in syncDeviceNetwork, so the remaining
            // pages are not fetched.
            throw SyncClientException.operateErrorException("同步行政区划" + regionalismCode + "设备与网络关系列表结果转化异常");
        }
        // A response without a deviceNetworkList key also counts as an empty page rather than an
        // error.
        if (null == resultList) {
            logger.debug("同步设备与网络关系,localRegionalismCode:【{}】列表为空", regionalismCode);
            return new JSONArray();
        }
        return resultList;
    }

    /**
     * 返回支持同步的数据类型
     */
    @Override
    public TableEnum[] supportType(TableEnum[] tableEnums) {
        // Filters the input by enum identity and keeps only TABLE_DEVICE_NETWORK entries,
        // including duplicates; an input without it yields an empty array.
        List<TableEnum> listTableEnum = new ArrayList<>();
        for (TableEnum tableEnum : tableEnums) {
            if (TableEnum.TABLE_DEVICE_NETWORK == tableEnum) {
                listTableEnum.add(tableEnum);
            }
        }
        return listTableEnum.toArray(new TableEnum[listTableEnum.size()]);
    }
}
