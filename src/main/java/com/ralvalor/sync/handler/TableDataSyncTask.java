/*
 * Pulls table rows from a remote cross-network sync service and writes them into local tables
 * using generated SQL, and separately mirrors each app's person-to-app grants. When the sync
 * switch is on, afterPropertiesSet schedules a fixed-delay job for the tables enabled in TableEnum
 * and, if a table list is configured, a second job for the remaining tables. Both jobs go through
 * execSyncTableData, which takes a Redis lock (or an in-process flag when no Redis template
 * exists), reads each table's local MAX watermark and runs syncTable per table on a worker pool.
 * syncTable fetches page after page through pullSyncTableData and hands each page to
 * batchUpdateTable, which clears, updates or inserts row by row after checking table and column
 * names. syncSyncPersonApp runs pullAndUpdatePersonApp per app, and saveOrUpdateSyncPersonApp
 * diffs the pulled grants against stored ones; both transactional methods are reached through the
 * lazily injected self reference.
 */
package com.ralvalor.sync.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;
import com.ralvalor.common.BasicSystemInitUtil;
import com.ralvalor.common.BisRedisUtil;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.bean.common.PageReqBean;
import com.ralvalor.sync.bean.table.SyncTableConfig;
import com.ralvalor.sync.bean.table.SyncTableDataResBean;
import com.ralvalor.sync.dao.AppAddressSyncDao;
import com.ralvalor.sync.dao.AppResourceSyncDao;
import com.ralvalor.sync.dao.AppSyncDao;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.CcmSyncDao;
import com.ralvalor.sync.dao.DeviceNetworkGroupSyncDao;
import com.ralvalor.sync.dao.PamsSyncDao;
import com.ralvalor.sync.dao.PersonAppSyncDao;
import com.ralvalor.sync.dao.PersonDeviceSyncDao;
import com.ralvalor.sync.dao.ResourceSyncDao;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.RoamException;
import com.ralvalor.sync.exception.RoamExceptionCodeEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.service.BasicSyncAppService;
import com.ralvalor.sync.service.InterfaceSvcCallService;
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
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @Description: 同步表数据
 * @Title: TableDataSyncTask
 **/
@Component
public class TableDataSyncTask implements InitializingBean {

    private static final Logger logger = LoggerFactory.getLogger(TableDataSyncTask.class);

    /**
     * Allows only ASCII letters, digits and underscore, at least one character; every key column
     * and row key that batchUpdateTable concatenates into SQL as a column name must match it, or
     * an IllegalArgumentException ends that batch.
     */
    private static final Pattern COLUMN_NAME_PATTERN = Pattern.compile("[A-Za-z0-9_]+");

    /**
     * In-process guard used only when no Redis template is present; execSyncTableData and
     * syncSyncPersonApp both test and set it inside a block synchronized on this instance, so in
     * that mode a table sync and a person-app sync exclude each other, and each method's finally
     * resets it.
     */
    private volatile boolean syncTableDataRunning = false;

    private volatile boolean syncSyncTableDataRunning = false;

    private volatile boolean syncSyncPersonAppTableDataRunning = false;

    @Autowired
    private Environment environment;

    @Autowired
    private BasicSystemInitUtil basicSystemInitUtil;

    @Autowired
    private InterfaceSvcCallService interfaceSvcCallService;

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Autowired
    private AppSyncDao appSyncDao;


    @Autowired
    private BasicSyncAppService basicSyncAppService;

    @Autowired
    private ResourceSyncDao resourceSyncDao;

    @Autowired
    private PamsSyncDao pamsSyncDao;

    @Autowired
    private CcmSyncDao ccmSyncDao;

    @Autowired
    private PersonAppSyncDao personAppSyncDao;

    @Autowired
    private PersonDeviceSyncDao personDeviceSyncDao;

    @Autowired
    private AppResourceSyncDao appResourceSyncDao;

    @Autowired
    private AppAddressSyncDao appAddressSyncDao;

    @Autowired
    private DeviceNetworkGroupSyncDao deviceNetworkGroupSyncDao;

    @Lazy
    @Autowired
    private TableDataSyncTask self;

    /**
     * JSON array in the shape of SyncTableConfig (tableName, primaryKey, syncMode, lastOrderField,
     * pageSize), the same shape afterPropertiesSet parses from crossNetwork.server.sync.table;
     * every entry uses paged mode "2" with 2000 rows per page.
     */
    private static final String DEFAULT_SYNCTABLE_CONFIG = "[\n" +
            "\t{\n" +
            "\t\t\"tableName\": \"t_sync_department\",\n" +
            "\t\t\"primaryKey\": \"id\",\n" +
            "\t\t\"syncMode\": \"2\",\n" +
            "\t\t\"lastOrderField\": \"N_LAST_UPDATE_TIME\",\n" +
            "\t\t\"pageSize\": 2000\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"tableName\": \"t_sync_person\",\n" +
            "\t\t\"primaryKey\": \"id\",\n" +
            "\t\t\"syncMode\": \"2\",\n" +
            "\t\t\"lastOrderField\": \"n_last_update_time\",\n" +
            "\t\t\"pageSize\": 2000\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"tableName\": \"t_sync_business_type\",\n" +
            "\t\t\"primaryKey\": \"code\",\n" +
            "\t\t\"syncMode\": \"2\",\n" +
            "\t\t\"lastOrderField\": \"update_time\",\n" +
            "\t\t\"pageSize\": 2000\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"tableName\": \"t_sync_regionalism\",\n" +
            "\t\t\"primaryKey\": \"code\",\n" +
            "\t\t\"syncMode\": \"2\",\n" +
            "\t\t\"lastOrderField\": \"update_time\",\n" +
            "\t\t\"pageSize\": 2000\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"tableName\": \"t_sync_service\",\n" +
            "\t\t\"primaryKey\": \"service_id\",\n" +
            "\t\t\"syncMode\": \"2\",\n" +
            "\t\t\"lastOrderField\": \"update_time\",\n" +
            "\t\t\"pageSize\": 2000\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"tableName\": \"t_sync_service_interface\",\n" +
            "\t\t\"primaryKey\": \"interface_id\",\n" +
            "\t\t\"syncMode\": \"2\",\n" +
            "\t\t\"lastOrderField\": \"update_time\",\n" +
            "\t\t\"pageSize\": 2000\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"tableName\": \"t_sync_app\",\n" +
            "\t\t\"primaryKey\": \"id\",\n" +
            "\t\t\"syncMode\": \"2\",\n" +
            "\t\t\"lastOrderField\": \"update_time\",\n" +
            "\t\t\"pageSize\": 2000\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"tableName\": \"t_sync_resource\",\n" +
            "\t\t\"primaryKey\": \"id\",\n" +
            "\t\t\"syncMode\": \"2\",\n" +
            "\t\t\"lastOrderField\": \"update_time\",\n" +
            "\t\t\"pageSize\": 2000\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"tableName\": \"t_sync_person_app\",\n" +
            "\t\t\"primaryKey\": \"PERSON_APP_ID\",\n" +
            "\t\t\"syncMode\": \"2\",\n" +
            "\t\t\"lastOrderField\": \"LAST_UPDATE_TIME\",\n" +
            "\t\t\"pageSize\": 2000\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"tableName\": \"t_sync_device_network\",\n" +
            "\t\t\"primaryKey\": \"id\",\n" +
            "\t\t\"syncMode\": \"2\",\n" +
            "\t\t\"lastOrderField\": \"CREATE_TIME\",\n" +
            "\t\t\"pageSize\": 2000\n" +
            "\t}\n" +
            "]";

    /**
     * Runs once after injection; with the switch set to off in any letter case nothing is
     * scheduled and the task stays idle.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        String switchSync = environment.getProperty("crossNetwork.server.sync.switch", "off");
        if ("off".equalsIgnoreCase(switchSync)) {
            logger.info("跨网同步表数据未开启，如需开启请添加或修改配置项{}=on", "crossNetwork.server.sync.switch");
            return;
        }

        // Both scheduled jobs below share this executor and the same interval.
        ScheduledExecutorService executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        // The interval is in seconds, 1200 by default; a non-numeric value makes parseInt throw
        // NumberFormatException, which fails bean initialisation.
        String frequency = environment.getProperty("crossNetwork.server.sync.frequency", "1200");
        Integer syncInterval = Integer.parseInt(frequency);
        //等待一段时间
        long syncInitialDelay = SyncHandlerThreadFactory.getSyncInitialDelay();
        logger.info("跨网同步sync表数据[{}]秒后开启", syncInitialDelay);

        // 定时跨网同步sync表数据
        executorService.scheduleWithFixedDelay(() -> {
            // scheduleWithFixedDelay waits the interval after each run ends, so runs of one job
            // never overlap; this catch matters because an exception escaping the lambda would
            // cancel every later run of the job.
            try {
                if (logger.isInfoEnabled()) {
                    logger.info("跨网同步sync表数据，同步频率配置项{}:[{}]秒>>>", "crossNetwork.server.sync.frequency", syncInterval);
                }
                // The config is rebuilt from TableEnum on every run: each constant whose
                // crossSyncSwitch is "on" becomes a paged (mode "2") entry of 2000 rows with the
                // enum's key and order field.
                List<SyncTableConfig> listSyncTableConfig = new ArrayList<>();

                SyncTableConfig syncTableConfig = null;
                for (TableEnum tableEnum : TableEnum.values()) {
                    String tableName = tableEnum.getTableName();
                    String primaryKey = tableEnum.getPrimaryKey();
                    String lastOrderField = tableEnum.getLastOrderField();
                    String crossSyncSwitch = tableEnum.getCrossSyncSwitch();
                    if ("on".equals(crossSyncSwitch)) {
                        syncTableConfig = new SyncTableConfig();
                        syncTableConfig.setTableName(tableName);
                        syncTableConfig.setSyncMode("2");
                        syncTableConfig.setPageSize(2000);
                        syncTableConfig.setPrimaryKey(primaryKey);
                        syncTableConfig.setLastOrderField(lastOrderField);
                        listSyncTableConfig.add(syncTableConfig);
                    }
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("跨网同步表数据-同步表配置：【{}】", JSON.toJSONString(listSyncTableConfig));
                }
                //防重复的key,目前统一为RedisKeyConst.getLockSyncSyncTableDataKey()
                String lockKey = RedisKeyConst.getLockSyncSyncTableDataKey();
                // Passing true keeps the enum tables that execSyncTableData would otherwise drop,
                // and this lock key differs from the one the configured-table job uses, so under
                // Redis the two jobs lock independently.
                execSyncTableData(listSyncTableConfig, lockKey, true);
                if (logger.isInfoEnabled()) {
                    logger.info("跨网同步sync表数据，同步频率配置项{}:[{}]秒<<<", "crossNetwork.server.sync.frequency", syncInterval);
                }


            } catch (Exception e) {
                logger.error("跨网同步sync表数据，同步频率配置项{}:[{}]秒, 异常：", "crossNetwork.server.sync.frequency", syncInterval, e);
            }
        }, syncInitialDelay, syncInterval, TimeUnit.SECONDS);

        // The second job exists only when a table list is configured; the JSON is parsed anew on
        // each run, so a malformed value fails every run and is logged rather than stopping
        // startup.
        String json = environment.getProperty("crossNetwork.server.sync.table", "");
        if (!StringUtils.isEmpty(json)) {
            if (logger.isDebugEnabled()) {
                logger.debug("跨网同步表数据表配置项{}=【{}】", "crossNetwork.server.sync.table", json);
            }

            //等待一段时间
            syncInitialDelay = SyncHandlerThreadFactory.getSyncInitialDelay();
            logger.info("跨网同步表数据[{}]秒后开启", syncInitialDelay);
            executorService.scheduleWithFixedDelay(() -> {
                try {
                    if (logger.isInfoEnabled()) {
                        logger.info("跨网同步表数据，同步频率配置项{}:[{}]秒>>>", "crossNetwork.server.sync.frequency", syncInterval);
                    }
                    if (logger.isDebugEnabled()) {
                        logger.debug("跨网同步表数据，同步配置项数据：【{}】", json);
                    }
                    // The one-argument overload uses the general table lock and skips any table
                    // that the enum job already handles.
                    execSyncTableData(JSONArray.parseArray(json, SyncTableConfig.class));
                    if (logger.isInfoEnabled()) {
                        logger.info("跨网同步表数据，同步频率配置项{}:[{}]秒<<<", "crossNetwork.server.sync.frequency", syncInterval);
                    }
                } catch (Exception e) {
                    logger.info("跨网同步表数据，同步频率配置项{}:[{}]秒, 异常：", "crossNetwork.server.sync.frequency", syncInterval, e);
                }
            }, syncInitialDelay, syncInterval, TimeUnit.SECONDS);
        }
    }


    /**
     * 线程池名称
     *
     * @return
     */
    private String getPoolName() {
        // Name handed to SyncHandlerThreadFactory to obtain the shared scheduler.
        return "sync-thread-crossNetwork-1";
    }

    /**
     * 跨网同步表数据
     * 同步非同步表数据  (同步同步表数据在自己的定时器中)
     *
     * @param listSyncTableConfig
     */
    public void execSyncTableData(List<SyncTableConfig> listSyncTableConfig) {
        // A different lock key from the enum-table job, so with Redis a run here neither waits on
        // nor blocks that job.
        String lockKey = RedisKeyConst.getLockSyncTableDataKey();
        execSyncTableData(listSyncTableConfig, lockKey, false);

    }

    public void execSyncTableData(List<SyncTableConfig> listSyncTableConfig, String lockKey, boolean syncSyncTable) {
        // The same value builds the lock value and is passed to every renewal, both in this method
        // and from worker threads through syncTable.
        long timeout = 1200L;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        // Redis locking is used whenever a StringRedisTemplate is available; otherwise only this
        // instance is guarded, through syncTableDataRunning.
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();
        if (existRedis) {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            // Throwing before the try block means the finally below never runs for a rejected
            // call, so it cannot clear the flag or release the lock held by the run in progress.
            if (!lock) {
                logger.error("跨网同步表数据,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "跨网同步表数据信息正在同步中,请勿重复启动");
            }
        } else {
            synchronized (TableDataSyncTask.this) {
                if (syncTableDataRunning) {
                    logger.error("跨网同步表数据,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "跨网同步表数据信息正在同步中,请勿重复启动");
                }
                syncTableDataRunning = true;
            }
        }

        try {
            if (logger.isDebugEnabled()) {
                logger.debug("跨网同步表数据-同步表配置过滤前：【{}】", JSON.toJSONString(listSyncTableConfig));
            }
            // A null or empty list returns at once; the finally still clears the flag and releases
            // the lock.
            if (CollectionUtils.isEmpty(listSyncTableConfig)) {
                logger.error("跨网同步表数据表为空");
                return;
            }

            // Lower-cased names of the TableEnum tables whose crossSyncSwitch is "on"; only its
            // keys are looked up.
            Map<String, String> mapAllSyncTable = new HashMap<>();
            for (TableEnum value : TableEnum.values()) {
                String crossSyncSwitch = value.getCrossSyncSwitch();
                if ("on".equals(crossSyncSwitch)) {
                    mapAllSyncTable.put(value.getTableName().toLowerCase(), value.getTableName().toLowerCase());
                }
            }

            List<SyncTableConfig> listSyncTableConfigTmp = new ArrayList<>();
            for (SyncTableConfig syncTableConfig : listSyncTableConfig) {
                String tableName = syncTableConfig.getTableName();
                // Names are matched case-insensitively against the Consts.allTableName whitelist;
                // unknown tables are skipped with a warning, and a null table name throws here,
                // ending the whole run in the outer catch.
                if (!Consts.allTableName.containsKey(tableName.toLowerCase())) {
                    logger.warn("跨网同步表数据-表名：【{}】不存在", tableName);
                    continue;
                }
                //不同步同步表数据
                if (!syncSyncTable) {
                    // For the configured-table job, tables owned by the enum job are skipped so
                    // the same table is not pulled by both jobs.
                    if (mapAllSyncTable.containsKey(tableName.toLowerCase())) {
                        continue;
                    }
                }
                String syncMode = syncTableConfig.getSyncMode();
                // In paged mode the local maximum of the order field is stored on the config and
                // sent with each request, and paging restarts at page 1; the caller's config
                // objects are changed in place. Other modes are sent as given.
                if ("2".equals(syncMode)) {
                    String lastOrderFieldValue = getLastOrderFieldValue(syncTableConfig.getTableName(), syncTableConfig.getLastOrderField());
                    syncTableConfig.setLastOrderFieldValue(lastOrderFieldValue);
                    syncTableConfig.setPageNo(1);
                }
                listSyncTableConfigTmp.add(syncTableConfig);
            }
            if (logger.isDebugEnabled()) {
                logger.debug("跨网同步表数据-同步表配置过滤后：【{}】", JSON.toJSONString(listSyncTableConfigTmp));
            }

            // Each table runs as its own task in the shared "tableData" pool, so tables are
            // fetched in parallel while this thread waits.
            List<Future> listFuture = new ArrayList<>();
            for (int i = 0; i < listSyncTableConfigTmp.size(); i++) {
                SyncTableConfig syncTableConfig = listSyncTableConfigTmp.get(i);
                Future future = ThreadManager.getInstance().submit(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        syncTable(syncTableConfig, existRedis, lockKey, timeout);
                        return 1;
                    }
                }, "tableData");
                listFuture.add(future);
            }

            // Futures and filtered configs were added in the same order, so index i pairs each
            // future with its table for logging.
            String tableName = null;
            int i = 0;
            int total = listFuture.size();
            for (Future f : listFuture) {
                SyncTableConfig syncTableConfig = listSyncTableConfigTmp.get(i);
                tableName = null != syncTableConfig ? syncTableConfig.getTableName() : "";
                try {
                    i++;
                    if (logger.isDebugEnabled()) {
                        logger.debug("跨网同步表数据[{}/{}]表[{}]数据:【{}】>>>", i, total, tableName, JSON.toJSONString(syncTableConfig));
                    }
                    // get() blocks until that table finishes; a failure is logged and the loop
                    // moves on to the next table.
                    f.get();
                } catch (Exception e) {
                    logger.error("跨网同步表数据异常：", e);
                }
                if (existRedis) {
                    // Renewing after each finished table keeps the lock alive through long runs,
                    // alongside the renewals the workers make after each stored page.
                    BisRedisUtil.renewalLock(lockKey, timeout);    //续期
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("跨网同步表数据[{}/{}]表[{}]数据<<<", i, total, tableName);
                }
            }
        } catch (Exception e) {
            logger.error("跨网同步表数据表,异常：", e);
        } finally {
            // Reset in every mode; with Redis the lock is released only when this call acquired
            // it.
            syncTableDataRunning = false;
            if (existRedis && lock) {
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
    }

    /**
     * 跨网同步表数据
     *
     * @param syncTableConfig
     * @param existRedis
     * @param lockKey
     */
    private void syncTable(SyncTableConfig syncTableConfig, boolean existRedis, String lockKey, long timeout) {
        // The first request carries the pageNo of 1 set by execSyncTableData for paged mode; a
        // null result (empty body or empty array) ends this table.
        SyncTableDataResBean resBean = pullSyncTableData(syncTableConfig);
        if (null == resBean) {
            logger.warn("跨网同步表数据表-响应数据为空");
            return;
        }

        String syncMode = syncTableConfig.getSyncMode();
        List<SyncTableDataResBean> listResData = null;
        Object data = null;
        List<Map<String, Object>> listMap = null;
        Page page = null;
        List<Map<String, Object>> listNextPageMap = null;
        boolean clearTable = false;
        if ("2".equals(syncMode)) {
            //分页方式
            listResData = new ArrayList<>();

            page = resBean.getPage();
            // No page, a total below 1 or missing data means the response has nothing to store for
            // this table.
            if (null == page || page.getTotal() < 1 || null == page.getData()) {
                return;
            }
            listResData.add(resBean);

            long total = page.getTotal();
            int pageNo = page.getPageNo();
            // pageSize is read from the response page, not from the request config, and drives the
            // stop test below.
            int pageSize = page.getPageSize();
            String tableName = resBean.getTableName();      //表名称

            data = page.getData();
            listMap = (List<Map<String, Object>>) JSONArray.parse(JSON.toJSONString(data));
            int currentPullDataSize = 0;
            // Counts rows received so far. Paging continues only when the first page is full and
            // short of the total. Example with pageSize 2000 and total 4500: page 1 gives 2000,
            // page 2 brings the count to 4000, page 3 gives 500, which is short of a full page and
            // stops. With total 2000 the first page alone ends it.
            int currentPullDataTotalSize = listMap.size();

            // Each page is written before the next is requested, so rows already stored stay
            // stored if a later page fails.
            insertOrUpdateTableData(listResData, clearTable, existRedis, lockKey, timeout);

            //首页已满且未拉取完，继续拉取后续页
            if (currentPullDataTotalSize == pageSize && currentPullDataTotalSize < total) {
                currentPullDataSize = currentPullDataTotalSize;
                pageNo++;
            } else {
                return;
            }

            // Only pageNo changes between requests; the watermark value sent with page 1 is sent
            // unchanged with every later page.
            while (true) {
                if (logger.isDebugEnabled()) {
                    logger.debug("跨网同步表数据-拉取表[{}]第[{}]页数据>>>", tableName, pageNo);
                }
                syncTableConfig.setPageNo(pageNo);
                resBean = pullSyncTableData(syncTableConfig);
                page = null == resBean ? null : resBean.getPage();
                if (null == page || page.getTotal() < 1 || null == page.getData()) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("跨网同步表数据-拉取表[{}]第[{}]页数据为空，结束拉取", tableName, pageNo);
                    }
                    return;
                }
                listResData = new ArrayList<>();
                listResData.add(resBean);
                //先更新获取到的数据
                insertOrUpdateTableData(listResData, clearTable, existRedis, lockKey, timeout);

                data = page.getData();
                listNextPageMap = (List<Map<String, Object>>) JSONArray.parse(JSON.toJSONString(data));
                currentPullDataSize = listNextPageMap.size();
                if (logger.isDebugEnabled()) {
                    logger.debug("跨网同步表数据-拉取表[{}]第[{}]页数据[{}]条<<<", tableName, pageNo, currentPullDataSize);
                }
                currentPullDataTotalSize += currentPullDataSize;

                // Stops on a short page or once the running count reaches the total; with total
                // 4000 and pages of 2000 the second page brings the count to 4000 and no third
                // page is requested.
                if (currentPullDataSize >= pageSize && currentPullDataTotalSize < total) {
                    pageNo++;
                } else {
                    break;
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("跨网同步表数据-拉取表[{}]第[{}]页数据，全部拉取完成，共[{}]条，结束拉取<<<", tableName, pageNo, currentPullDataTotalSize);
            }
        } else {
            // Any mode other than "2" is a full reload: the single response is written with
            // clearTable set, so batchUpdateTable empties the table first, and no paging happens.
            // If that response has no page or a total below 1, insertOrUpdateTableData skips it
            // and the table is left untouched.
            clearTable = true;
            listResData = new ArrayList<>();
            listResData.add(resBean);

            insertOrUpdateTableData(listResData, clearTable, existRedis, lockKey, timeout);
        }
    }

    /**
     * 跨网同步表数据,更新数据
     *
     * @param listResData
     */
    private void insertOrUpdateTableData(List<SyncTableDataResBean> listResData, boolean clearTable, boolean existRedis, String lockKey, long timeout) {
        // A storage failure on one response is logged and rethrown, so no later page is fetched
        // and the local MAX watermark stays below the rows that failed.
        if (CollectionUtils.isEmpty(listResData)) {
            return;
        }
        int total = listResData.size();
        SyncTableDataResBean resBean = null;
        Page page = null;
        String tableName = null;
        // syncTable always passes a one-element list, so in practice the loop body runs once per
        // call.
        for (int i = 0; i < total; i++) {
            resBean = listResData.get(i);  //这里是单个表
            tableName = resBean.getTableName();
            if (logger.isDebugEnabled()) {
                logger.debug("跨网同步表数据-表[{}]-[{}/{}]数据:【{}】>>>", tableName, i + 1, total, JSON.toJSONString(resBean));
            }

            page = resBean.getPage();
            // A response whose page is null or totals below 1 is skipped without touching the
            // table, even when clearTable is set.
            if (null == page || page.getTotal() < 1) {
                logger.warn("跨网同步表数据-表[{}]无数据更新", resBean.getTableName());
                continue;
            }
            try {
                // Going through self gives each response its own transaction, so a failure rolls
                // back only this page's rows and earlier pages remain stored.
                self.batchUpdateTable(resBean, clearTable);
            } catch (Exception e) {
                logger.error("跨网同步表数据-表[{}]-[{}/{}]数据，入库失败", tableName, i + 1, total, e);
                throw e;
            } finally {
                resBean = null;
                page = null;
                tableName = null;
            }
            // Renewal after each stored page keeps the lock held while a large table is still
            // paging.
            if (existRedis) {
                BisRedisUtil.renewalLock(lockKey, timeout);    //续期
            }
            if (logger.isDebugEnabled()) {
                logger.debug("跨网同步表数据-表[{}]-[{}/{}]数据<<<", tableName, i + 1, total);
            }
        }
    }

    /**
     * 获取表排序字段的排序字段值
     *
     * @param tableName
     * @param lastOrderField
     * @return
     */
    private String getLastOrderFieldValue(String tableName, String lastOrderField) {
        // The caller has checked tableName against Consts.allTableName; the column name comes from
        // the config. An empty table gives SQL NULL from MAX.
        String sql = "SELECT MAX(" + lastOrderField + ") FROM " + tableName;
        String lastOrderFieldValue = basicSyncCommonDao.selectOne(sql, null, String.class);
        if (logger.isDebugEnabled()) {
            logger.debug("跨网同步表数据-tableName【{}】,lastOrderField:【{}】lastOrderFieldValue:【{}】", tableName, lastOrderField, lastOrderFieldValue);
        }
        return lastOrderFieldValue;
    }

    /**
     * 拉取同步表数据
     *
     * @param syncTableConfig
     * @return 分页结果写入 page 对象中。
     */
    private SyncTableDataResBean pullSyncTableData(SyncTableConfig syncTableConfig) {
        // Wraps the config in a one-element list and returns the first response, or null when the
        // call returned nothing usable.
        SyncTableDataResBean result = null;
        List<SyncTableDataResBean> listResult = pullSyncTableData(Arrays.asList(syncTableConfig));
        if (CollectionUtils.isEmpty(listResult)) {
            return result;
        }
        result = listResult.get(0);
        return result;
    }


    /**
     * 拉取同步表数据
     *
     * @param listSyncTableConfig
     * @return 分页结果写入 page 对象中。
     */
    private List<SyncTableDataResBean> pullSyncTableData(List<SyncTableConfig> listSyncTableConfig) {
        List<SyncTableDataResBean> result = new ArrayList<>();

        // Every call re-reads the base URL, so a missing setting fails here with a RoamException
        // rather than at startup.
        String interfaceUrl = getInterfaceUrl("/admin/v1/syncData/syncTableData.do");
        if (logger.isDebugEnabled()) {
            logger.debug("跨网同步表数据-调用url：【{}】, param:【{}】>>>", interfaceUrl, JSON.toJSONString(listSyncTableConfig));
        }
        // The whole config list is posted as the request body; paged configs carry their watermark
        // and pageNo.
        String resultJson = interfaceSvcCallService.executeCall(interfaceUrl, listSyncTableConfig);
        if (logger.isDebugEnabled()) {
            logger.debug("跨网同步表数据-调用url：【{}】, resultJson:【{}】<<<", interfaceUrl, resultJson);
        }

        // An empty body and an empty parsed array both yield an empty list, which the
        // single-config overload turns into null.
        if (StringUtils.isEmpty(resultJson)) {
            return result;
        }

        List<SyncTableDataResBean> listResult = JSONArray.parseArray(resultJson, SyncTableDataResBean.class);
        if (CollectionUtils.isEmpty(listResult)) {
            logger.warn("跨网同步表数据-数据响应为空<<<");
            return result;
        }
        return listResult;
    }

    /**
     * 获取接口URL
     *
     * @param methodUrl
     * @return
     */
    private String getInterfaceUrl(String methodUrl) {
        // Read on every call; the method path is appended verbatim to this base, and an empty base
        // throws RoamException with the RES_EMPTY code.
        String interfaceUrl = environment.getProperty("crossNetwork.server.url", "");
        if (StringUtils.isEmpty(interfaceUrl)) {
            logger.error("同步服务[{}]crossNetwork.server.url配置地址为空");
            throw new RoamException(RoamExceptionCodeEnum.RES_EMPTY.getCode(), RoamExceptionCodeEnum.RES_EMPTY.getMessage());
        }
        interfaceUrl += (methodUrl);
        return interfaceUrl;
    }

    /**
     * rollbackFor = Exception makes checked exceptions roll back too; the transaction applies only
     * when called through self, as insertOrUpdateTableData does.
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchUpdateTable(SyncTableDataResBean resBean, boolean clearTable) {
        String tableName = resBean.getTableName();
        String sql = null;

        // Re-checks the table name taken from the response against the whitelist, since it is
        // concatenated into every statement below.
        if (StringUtils.isEmpty(tableName) || !Consts.allTableName.containsKey(tableName.toLowerCase())) {
            throw new IllegalArgumentException("表名不存在：" + tableName);
        }

        if (clearTable) {   //先清空数据
            // The always-true condition bound to 1 removes every row; being inside the
            // transaction, the delete is undone if any later insert fails.
            sql = "DELETE FROM " + tableName + " WHERE 1 = ?";
            basicSyncCommonDao.updateBySql(sql, new Object[]{1});
        }

        //主键字段，多个以逗号分隔
        String primaryKey = resBean.getPrimaryKey().toUpperCase();
        // Key names are upper-cased to match the upper-cased row keys, and a composite key is
        // comma-separated without spaces: "ID,CODE" passes, while "ID, CODE" yields " CODE", which
        // fails checkColumnName.
        for (String key : primaryKey.split(",")) {
            checkColumnName(key);
        }

        Page page = null;
        Object data = null;
        List<Map<String, Object>> listMap = null;

        page = resBean.getPage();
        data = page.getData();
        // Serialising and re-parsing turns whatever the page data holds into a list of maps keyed
        // by column name.
        listMap = (List<Map<String, Object>>) JSONArray.parse(JSON.toJSONString(data));
        int i = 0;
        int total = listMap.size();
        for (Map<String, Object> row : listMap) {
            i++;
            // Upper-casing the row keys lets row.get(key) find values under the upper-cased
            // primary key names.
            row = translateMapKeyToUpper(row);
            if (logger.isDebugEnabled()) {
                logger.warn("跨网同步表数据-表：[{}]入库[{}/{}]>>>", tableName, i, total);
            }
            List<String> listField = new ArrayList<>();
            List<Object> listFieldValue = new ArrayList<>();
            // Fields and values are filled in one pass, so position i in both lists refers to the
            // same column; every field is checked before it can reach SQL.
            analysisFieldAndValue(row, listField, listFieldValue);
            for (String field : listField) {
                checkColumnName(field);
            }

            //先判断主键是否存在，存在先更新
            sql = "SELECT COUNT(1) FROM " + tableName + " WHERE ";
            // For key ID,CODE the query becomes "SELECT COUNT(1) FROM t WHERE ID = ?  AND CODE = ?
            // " with the row's key values bound in the same order; a key absent from the row binds
            // null.
            List<Object> args = new ArrayList<>();
            List<String> listPrimaryKey = Arrays.asList(primaryKey.split(","));
            for (int keyIndex = 0; keyIndex < listPrimaryKey.size(); keyIndex++) {
                String key = listPrimaryKey.get(keyIndex);
                sql += key + " = ? ";
                args.add(row.get(key));
                if (keyIndex != listPrimaryKey.size() - 1) {
                    sql += " AND ";
                }
            }
            Integer count = basicSyncCommonDao.selectOne(sql, args.toArray(), Integer.class);
            if (null != count && 0 != count) {
                // When the row holds as many fields as the key has columns there is nothing beyond
                // the key to set, so the row is skipped; this also avoids calling buildUpdateSql
                // for a row made only of key columns, which would fail on an empty SET list.
                if (listPrimaryKey.size() == listField.size()) {
                    //只有主键，则跳过
                    continue;
                }

                //存在则更新
                Object[] updateSqlAndValues = buildUpdateSql(tableName, listPrimaryKey, listField, listFieldValue);
                // buildUpdateSql returns the statement and the values reordered with non-key
                // values first and key values last, matching SET then WHERE placeholders.
                sql = updateSqlAndValues[0].toString();
                listFieldValue = (List<Object>) updateSqlAndValues[1];
            } else {
                //不存在则插入数据
                sql = buildInsertSql(tableName, listField);
            }

            // An insert binds the values in their original field order, an update binds the
            // reordered list.
            basicSyncCommonDao.updateBySql(sql, listFieldValue.toArray());
            if (logger.isDebugEnabled()) {
                logger.warn("跨网同步表数据-表：[{}]入库[{}/{}]<<<", tableName, i, total);
            }
        }
    }

    /**
     * 将map的key往上转换
     *
     * @param map
     * @return
     */
    private Map<String, Object> translateMapKeyToUpper(Map<String, Object> map) {
        // Keys that differ only in case collapse into one entry, and the value iterated last wins.
        Map<String, Object> row = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            row.put(entry.getKey().toUpperCase(), entry.getValue());
        }
        return row;
    }

    /**
     * 校验字段名
     *
     * @param columnName
     */
    private void checkColumnName(String columnName) {
        // A null or non-matching name throws IllegalArgumentException, which escapes
        // batchUpdateTable and rolls its transaction back.
        if (null == columnName || !COLUMN_NAME_PATTERN.matcher(columnName).matches()) {
            throw new IllegalArgumentException("字段名不合法：" + columnName);
        }
    }


    /**
     * 构造更新的sql语句
     *
     * @param tableName
     * @param listPrimaryKey 主键
     * @param listField      字段
     * @param listFieldValue 字段值
     * @return
     */
    private Object[] buildUpdateSql(String tableName, List<String> listPrimaryKey, List<String> listField, List<Object> listFieldValue) {
        // Example with fields [ID, NAME, AGE], values [7, a, 3] and key [ID]: the result is
        // "UPDATE t SET NAME = ?  , AGE = ?   WHERE ID = ? " with values [a, 3, 7].
        StringBuffer fieldUpdate = new StringBuffer();
        Map<String, Integer> mapPrimaryKeyValueIndex = new HashMap<>();     //主键值index
        Map<String, Object> mapFieldValue = new HashMap<>();    //key:主键 value:值
        String fieldName = null;
        boolean contains = false;
        // Each non-key field adds "F = ? " then " , "; the statement after the loop drops the last
        // two characters, leaving one trailing space. With no non-key field the buffer is empty
        // and substring(0, -2) throws StringIndexOutOfBoundsException.
        for (int i = 0; i < listField.size(); i++) {
            fieldName = listField.get(i);
            contains = listPrimaryKey.contains(fieldName);
            if (contains) {
                mapPrimaryKeyValueIndex.put(fieldName, i);
                mapFieldValue.put(fieldName, listFieldValue.get(i));
            } else {
                fieldUpdate.append(fieldName).append(" = ? ");
                fieldUpdate.append(" , ");
            }
        }
        //去除多余的 " , "
        fieldUpdate = new StringBuffer(fieldUpdate.substring(0, fieldUpdate.length() - 2));

        String primaryKey = "";
        // When the row carries no key column the WHERE text stays empty and the values keep their
        // original order.
        if (!CollectionUtils.isEmpty(mapPrimaryKeyValueIndex)) {
            List<Object> listFieldValueNew = new ArrayList<>();
            // Non-key values keep their field order by excluding every recorded key index.
            for (int i = 0; i < listFieldValue.size(); i++) {
                if (!mapPrimaryKeyValueIndex.containsValue(i)) {
                    listFieldValueNew.add(listFieldValue.get(i));
                }
            }

            int i = 0;
            Object value = null;
            // WHERE text and key values come from the same pass over mapFieldValue, so placeholder
            // order matches value order whatever order the HashMap iterates in.
            for (Map.Entry<String, Object> entry : mapFieldValue.entrySet()) {
                fieldName = entry.getKey();
                value = entry.getValue();
                primaryKey += fieldName + " = ? ";
                listFieldValueNew.add(value);
                if (i != mapFieldValue.size() - 1) {
                    primaryKey += " AND ";
                }
                i++;
            }
            listFieldValue = listFieldValueNew;
        }

        String sql = "UPDATE " + tableName + " SET " + fieldUpdate + " WHERE " + primaryKey;

        return new Object[]{sql, listFieldValue};
    }

    /**
     * 构造插入的sql语句
     *
     * @param tableName
     * @param listField
     * @return
     */
    private String buildInsertSql(String tableName, List<String> listField) {
        // For fields [A, B] this returns "INSERT INTO t (A, B) VALUES (?, ?)", with placeholders
        // in field order to match the value list.
        StringBuffer fieldInsert = new StringBuffer();
        StringBuffer fieldParam = new StringBuffer();
        String fieldName = null;
        for (int i = 0; i < listField.size(); i++) {
            fieldName = listField.get(i);
            fieldInsert.append(fieldName);
            fieldParam.append("?");
            if (i != listField.size() - 1) {
                fieldInsert.append(", ");
                fieldParam.append(", ");
            }
        }
        return "INSERT INTO " + tableName + " (" + fieldInsert + ") VALUES (" + fieldParam + ")";
    }

    /**
     * 解析字段和值
     *
     * @param row
     * @param listField
     * @param listFieldValue
     */
    private void analysisFieldAndValue(Map<String, Object> row, List<String> listField, List<Object> listFieldValue) {
        // Both lists are appended during one pass over the same entry set, so their indexes line
        // up; batchUpdateTable passes fresh empty lists for each row.
        String field = null;
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            field = entry.getKey();
            listField.add(field);
            listFieldValue.add(entry.getValue());
        }
    }

    /**
     * Mirrors person-to-app grants for every listed app whose status is not "0". Its Redis key is
     * its own, but without Redis it shares syncTableDataRunning with execSyncTableData, so in that
     * mode it is refused while a table sync runs and the other way round. The lock uses a timeout
     * of 900 and is not renewed while apps are processed.
     */
    public void syncSyncPersonApp() {
        long timeout = 900L;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();
        String lockKey = RedisKeyConst.getLockSyncSyncPersonAppTableDataKey();

        // As in execSyncTableData, a rejected call throws before the try, so the finally never
        // touches the other run's flag or lock.
        if (existRedis) {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            if (!lock) {
                logger.error("跨网同步表数据,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "跨网同步表数据信息正在同步中,请勿重复启动");
            }
        } else {
            synchronized (TableDataSyncTask.this) {
                if (syncTableDataRunning) {
                    logger.error("跨网同步表数据,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "跨网同步表数据信息正在同步中,请勿重复启动");
                }
                syncTableDataRunning = true;
            }
        }

        try {
            List<SyncApp> listSyncApp = basicSyncAppService.querySyncAppList();
            if (CollectionUtils.isEmpty(listSyncApp)) {
                return;
            }
            String appStatus = null;
            String appId = null;
            List<Future> listFuture = new ArrayList<>();

            for (int i = 0; i < listSyncApp.size(); i++) {
                SyncApp syncApp = listSyncApp.get(i);
                appStatus = syncApp.getAppStatus();
                appId = syncApp.getAppId();
                // Apps with appStatus "0" are skipped, and their stored grants are left as they
                // are.
                if ("0".equals(appStatus)) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("应用【{}】已下架", appId);
                    }
                    continue;
                }

                // Each app is pulled and saved as its own task in the "tableData" pool, so one
                // app's failure does not stop the others.
                Future future = ThreadManager.getInstance().submit(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        pullAndUpdatePersonApp(syncApp);
                        return "1";
                    }
                }, "tableData");
                listFuture.add(future);
            }

            if (!CollectionUtils.isEmpty(listFuture)) {
                for (int i = 0; i < listFuture.size(); i++) {
                    try {
                        if (logger.isInfoEnabled()) {
                            logger.info("同步人员与应用权限关系[{}/{}]>>>", i + 1, listFuture.size());
                        }
                        // Waits for each app in submission order; a failed app is logged and the
                        // remaining futures are still awaited.
                        listFuture.get(i).get();
                    } catch (Exception e) {
                        logger.error("同步人员与应用权限关系失败", e);
                    }

                    if (logger.isInfoEnabled()) {
                        logger.info("同步人员与应用权限关系[{}/{}]<<<", i + 1, listFuture.size());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("同步人员与应用权限关系异常", e);
        } finally {
            // Cleared in every mode; the Redis lock is released only when it was acquired here.
            syncTableDataRunning = false;
            if (existRedis && lock) {
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
    }

    private void pullAndUpdatePersonApp(SyncApp syncApp) {

        // Gathers every page of the app's grants before saving, because saveOrUpdateSyncPersonApp
        // treats the pulled list as the complete set and deletes stored grants missing from it.
        String interfaceUrl = getInterfaceUrl("/admin/v1/sync/queryPersonAppByAppId.do");    //查询接口URL
        List<SyncPersonApp> listPullSyncPersonApp = new ArrayList<>();

        final String appId = syncApp.getAppId();    //应用id
        final String regionalismCode = syncApp.getRegionalismCode();    //应用区域码
        final String networkAreaCode = syncApp.getNetworkAreaCode();    //应用网区码
        // Requests are for this app and region at 2000 per page; networkAreaCode is not sent and
        // is only stamped onto saved rows.
        PageReqBean pageReqBean = new PageReqBean();
        pageReqBean.setPageSize(2000);  //每页最大2000
        pageReqBean.setAppId(appId);
        pageReqBean.setAppRegionalismCode(regionalismCode);
        try {
            List<SyncPersonApp> list = null;
            int pageNo = 1;
            String json = null;
            Page page = null;
            long total = 0;
            int currentSize = 0;

            // The loop continues only while the last page was full. With a server total of 4100
            // the pages give 2000, 2000 and 100, and the short third page ends it. With a total of
            // 4000 a third page is still requested after the second full one, and its empty or
            // short result ends it.
            do {
                json = null;
                page = null;
                currentSize = 0;
                list = null;
                pageReqBean.setPageNo(pageNo);
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员与应用权限关系-分页拉取数据pageReqBean:【{}】>>>", JSON.toJSONString(pageReqBean));
                }
                json = interfaceSvcCallService.executeCall(interfaceUrl, pageReqBean);
                if (logger.isDebugEnabled()) {
                    logger.debug("同步人员与应用权限关系-分页拉取数据pageResBean:【{}】<<<", json);
                }
                // A page that comes back empty or with total 0 ends the loop, and whatever was
                // gathered up to then is what gets saved.
                if (!StringUtils.isEmpty(json)) {
                    page = JSON.parseObject(json, Page.class);
                    if (null != page && page.getTotal() > 0) {
                        list = (List<SyncPersonApp>) page.getData();
                        currentSize = list.size();
                        if (currentSize > 0) {
                            total += currentSize;
                            listPullSyncPersonApp.addAll(list);
                        }
                    }
                }
                pageNo++;
            } while (!StringUtils.isEmpty(json) && null != page && page.getTotal() > 0
                    && total <= page.getTotal() && !CollectionUtils.isEmpty(list)
                    && currentSize == pageReqBean.getPageSize());

            // Round-tripping through JSON and parsing with SyncPersonApp.class yields typed
            // objects whatever element type the parsed page data held.
            json = JSON.toJSONString(listPullSyncPersonApp);
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员与应用权限关系-拉取的数据【{}】", json);
            }
            // The self call runs saveOrUpdateSyncPersonApp in its transaction; an exception is
            // logged with the app's id and region and rethrown so the worker's future reports it.
            self.saveOrUpdateSyncPersonApp(appId, regionalismCode, networkAreaCode, JSONArray.parseArray(json, SyncPersonApp.class));
        } catch (Exception e) {
            logger.error("同步人员与应用权限关系异常,appId:【{}】, appRegionalismCode:【{}】", appId, regionalismCode, e);
            throw e;
        }
    }

    /**
     * One transaction per app, so a failure part-way through adds or deletes rolls back every
     * change for that app.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateSyncPersonApp(String appId, String appRegionalismCode, String appNetworkAreaCode, List<SyncPersonApp> listPullSyncPersonApp) {
        try {
            int addCount = 0;
            int deleteCount = 0;
            // An empty pull deletes every stored grant of this app and region.
            if (CollectionUtils.isEmpty(listPullSyncPersonApp)) {
                logger.info("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】删除全部", appId, appRegionalismCode);
                personAppSyncDao.deletePersonAppByAppId(appId, appRegionalismCode);
            } else {
                //查询该应用下的人员应用授权，为0表示第一次同步，直接入库，否则和服务器返回的数据进行比对
                Long count = personAppSyncDao.queryPersonAppCountByAppId(appId, appRegionalismCode);
                // With nothing stored yet, every pulled row is inserted with a new id, timestamps
                // and the app's id, region and network code.
                if (null == count || count < 1) {
                    for (SyncPersonApp personApp : listPullSyncPersonApp) {
                        personApp.setPersonAppId(IdGeneratorUtil.nextIdNum());
                        personApp.setAppId(appId);
                        personApp.setAppRegionalismCode(appRegionalismCode);
                        personApp.setAppNetworkCode(appNetworkAreaCode);
                        long currentTimeMillis = System.currentTimeMillis();
                        personApp.setCreateTime(currentTimeMillis);
                        personApp.setLastUpdateTime(currentTimeMillis);
                    }
                    if (logger.isDebugEnabled()) {
                        logger.debug("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】,新增人员应用权限：【{}】", appId, appRegionalismCode, JSON.toJSONString(listPullSyncPersonApp));
                    }
                    personAppSyncDao.savePersonApp(listPullSyncPersonApp);
                    addCount = listPullSyncPersonApp.size();
                } else {
                    Map<String, SyncPersonApp> mapPullPersonApp = new HashMap<>();
                    String key = null;
                    for (SyncPersonApp syncPersonApp : listPullSyncPersonApp) {
                        // The key is personId, personRegionalismCode, appId and appRegionalismCode
                        // concatenated with no separator; a later pulled row with the same key
                        // replaces the earlier one. Every pulled row gets a fresh id and grant
                        // status here, but only those that end up added are saved.
                        key = syncPersonApp.getPersonId() + syncPersonApp.getPersonRegionalismCode() + appId + appRegionalismCode;
                        long currentTimeMillis = System.currentTimeMillis();
                        syncPersonApp.setPersonAppId(IdGeneratorUtil.nextIdNum());
                        syncPersonApp.setStatus(SyncPersonApp.status_grant_1);
                        syncPersonApp.setCreateTime(currentTimeMillis);
                        syncPersonApp.setLastUpdateTime(currentTimeMillis);
                        syncPersonApp.setAppId(appId);
                        syncPersonApp.setAppRegionalismCode(appRegionalismCode);
                        syncPersonApp.setAppNetworkCode(appNetworkAreaCode);
                        mapPullPersonApp.put(key, syncPersonApp);
                    }
                    List<SyncPersonApp> listDbSyncPersonApp = personAppSyncDao.queryPersonAppByAppId(appId, appRegionalismCode);
                    Map<String, SyncPersonApp> mapDbSyncPersonApp = new HashMap<>();
                    for (SyncPersonApp syncPersonApp : listDbSyncPersonApp) {
                        key = syncPersonApp.getPersonId() + syncPersonApp.getPersonRegionalismCode() + syncPersonApp.getAppId() + syncPersonApp.getAppRegionalismCode();
                        mapDbSyncPersonApp.put(key, syncPersonApp);
                    }
                    // Keys only in the pull are added and keys only in the database are deleted;
                    // keys present on both sides are left untouched even when other fields differ.
                    MapDifference<String, SyncPersonApp> difference = Maps.difference(mapPullPersonApp, mapDbSyncPersonApp);
                    Map<String, SyncPersonApp> mapAdd = difference.entriesOnlyOnLeft();     //需要新增的
                    Map<String, SyncPersonApp> mapDelete = difference.entriesOnlyOnRight();     //需要删除的

                    if (!CollectionUtils.isEmpty(mapAdd)) {
                        ArrayList<SyncPersonApp> add = new ArrayList<>(mapAdd.values());
                        if (logger.isDebugEnabled()) {
                            logger.debug("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】,新增人员应用权限：【{}】", appId, appRegionalismCode, JSON.toJSONString(add));
                        }
                        personAppSyncDao.savePersonApp(add);
                        addCount = mapAdd.size();
                    }

                    if (!CollectionUtils.isEmpty(mapDelete)) {
                        ArrayList<SyncPersonApp> delete = new ArrayList<>(mapDelete.values());
                        if (logger.isDebugEnabled()) {
                            logger.debug("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】,删除人员应用权限：【{}】", appId, appRegionalismCode, JSON.toJSONString(delete));
                        }

                        // Deletion uses the stored ids from the database side, not the fresh ids
                        // assigned to pulled rows.
                        List<Long> listPersonAppId = delete.stream().map(syncPersonApp -> syncPersonApp.getPersonAppId()).collect(Collectors.toList());
                        personAppSyncDao.deletePersonAppById(listPersonAppId); //根据主键ID删除

                        deleteCount = mapDelete.size();
                    }
                }
                logger.info("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】<<<新增【{}】条,删除:【{}】条", appId, appRegionalismCode, addCount, deleteCount);
            }
        } catch (Exception e) {
            logger.error("同步人员应用关系,appId:【{}】, appRegionalismCode:【{}】异常:", appId, appRegionalismCode, e);
            // Rethrowing lets the transaction roll back and pullAndUpdatePersonApp log the failing
            // app.
            throw e;
        }
    }

}
