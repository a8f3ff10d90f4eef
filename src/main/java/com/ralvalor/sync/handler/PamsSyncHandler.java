/*
 * Periodically pulls department and person records from a remote HTTP service and writes them
 * through PamsSyncDao, using each table's last stored update time as an incremental cursor.
 * handler schedules a fixed-delay task that calls syncDept or syncPerson through the self proxy
 * for each requested table type, then calls updatePersonTreeIdCode. Each sync method keeps a
 * second run from overlapping it, with a Redis lock when a Redis template exists and with an
 * in-process flag otherwise. pullAllDept and pullAllPerson probe for changes, then fetch page
 * after page through pullPamsData until a page comes back short.
 */
package com.ralvalor.sync.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.common.BisRedisUtil;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.PamsSyncDao;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.util.HttpUtils;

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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Component
public class PamsSyncHandler  extends AbstractSyncHandler {
    private static final Logger logger = LoggerFactory.getLogger(PamsSyncHandler.class);

    @Autowired
    private PamsSyncDao pamsSyncDao;

    @Autowired
    private Environment environment;

    @Lazy
    @Autowired
    private PamsSyncHandler self;

    /**
     * Read from sync.pams.interval, in seconds with a default of 300, each time handler is called.
     */
    private Long syncPamsInterval;

    /**
     * Only "off", in any letter case, disables syncing; any other value leaves it on.
     */
    @Value("${sync.pams.switch:on}")
    private String syncPamsSwitch;

    /**
     * Used only as the page size of the first probe request in pullAllDept; both paging loops use
     * a local of the same name set from Consts.SYNC_DEFAULT_PAGE_SIZE.
     */
    private int pageSize = 200;

    //人员信息
    private String person_uri = "/sso/basicinfosynchronizecontrol/vyyzc/personinfosyn.do";
    //组织机构信息
    private String dept_uri = "/sso/basicinfosynchronizecontrol/vyyzc/departmentinfosyn.do";

    /**
     * These flags guard only when no Redis template exists, and only within this JVM; volatile
     * makes the reset in finally visible to other threads.
     */
    private volatile boolean syncDeptRunning = false;

    private volatile boolean syncPersonRunning = false;


    @Override
    String getPoolName() {
        return "pams";
    }

    @Override
    public void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {
        if("off".equalsIgnoreCase(syncPamsSwitch)){
            logger.info("同步单位人员未开启，如需开启请添加或修改配置项sync.pams.switch=on");
            return;
        }
        // A null executor is replaced by the shared pool named by getPoolName.
        if (null == executorService) {
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }
        // A non-numeric value makes parseLong throw before anything is scheduled, and a delay of
        // zero or less is rejected by scheduleWithFixedDelay.
        String property = environment.getProperty("sync.pams.interval", "300");
        syncPamsInterval = Long.parseLong(property);
        // With a fixed delay, the next run starts interval seconds after the previous one
        // finishes, so runs on this scheduler never overlap. The outer catch of Throwable matters
        // because an uncaught exception would cancel all later runs.
        executorService.scheduleWithFixedDelay(() -> {
            try {
                logger.info("同步单位人员，同步频率配置项sync.pams.interval[{}]秒",syncPamsInterval);
                // Each table has its own try, so a department failure does not stop the person
                // sync; tables run in the order the array lists them.
                for (TableEnum tableEnum : tableEnums) {
                    if (TableEnum.TABLE_DEPARTMENT == tableEnum) {
                        try{
                            self.syncDept();
                        }catch (Exception e){
                            logger.error("同步单位信息异常",e);
                        }
                    } else if (TableEnum.TABLE_PERSON == tableEnum) {
                        try {
                            self.syncPerson();
                        }catch (Exception e){
                            logger.error("同步人员信息异常",e);
                        }
                    }
                }
                // Runs after both syncs even when one of them failed, and outside their
                // transactions.
                pamsSyncDao.updatePersonTreeIdCode();
            } catch (Throwable e) {
                logger.error("同步pams数据异常:",e);
            }
        }, SyncHandlerThreadFactory.getSyncInitialDelay(), syncPamsInterval, TimeUnit.SECONDS);

    }

    /**
     * Returns the count from updateDept. The ":dept" key suffix keeps this lock apart from the
     * person lock, so the two syncs can run at the same time. A caller that finds a sync already
     * running gets REPEAT_START.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public int syncDept() {
        //获得redis分布式锁
        String lockKey = RedisKeyConst.getLockSyncPamsKey() + ":dept";
        long timeout = 1800L;
        // The value built from the 1800-second timeout is passed back unchanged to releaseLock.
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        // Redis presence is checked on every call; without it the guard falls back to the instance
        // flag.
        boolean existRedis = null !=BisRedisUtil.getStringRedisTemplate();
        if(existRedis){
            lock = BisRedisUtil.tryLock(lockKey,lockValue);
            if (!lock) {
                logger.error("设备与网络关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),"设备与网络关系信息正在同步中,请勿重复启动");
            }
        }else{
            // Check and set happen under one monitor, so two threads cannot both see false and
            // both start.
            synchronized (this) {
                if (syncDeptRunning) {
                    logger.error("同步单位信息,正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),"同步单位信息正在同步中,请勿重复启动");
                }
                syncDeptRunning = true;
            }
        }
        // Any failure from pulling or updating is rethrown as OPERATE_ERROR carrying the original
        // message.
        try {
            JSONArray listDept = pullAllDept();
            return pamsSyncDao.updateDept(listDept);
        }catch (Exception e){
            logger.error("同步单位信息,异常",e);
            throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(),e.getMessage());
        }finally {
            // The lock is released only if it was taken. A failed tryLock throws before this try
            // block, so it never releases a lock that another holder owns.
            syncDeptRunning = false;
            if(existRedis && lock){
                BisRedisUtil.releaseLock(lockKey,lockValue);
            }
        }
    }
    /**
     * Same as syncDept, but with the ":person" key, the syncPersonRunning flag and updatePerson.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public int syncPerson() {
        //获得redis分布式锁
        String lockKey = RedisKeyConst.getLockSyncPamsKey() + ":person";
        long timeout = 1800L;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        boolean existRedis = null !=BisRedisUtil.getStringRedisTemplate();
        if(existRedis){
            lock = BisRedisUtil.tryLock(lockKey,lockValue);
            if (!lock) {
                logger.error("同步人员信息,正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),"同步人员信息正在同步中,请勿重复启动");
            }
        }else{
            synchronized (this) {
                if (syncPersonRunning) {
                    logger.error("同步人员信息,正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),"同步人员信息正在同步中,请勿重复启动");
                }
                syncPersonRunning = true;
            }
        }
        try {
            JSONArray listPerson = pullAllPerson();
            return pamsSyncDao.updatePerson(listPerson);
        }catch (Exception e){
            logger.error("同步人员信息,异常",e);
            throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(),e.getMessage());
        }finally {
            syncPersonRunning = false;
            if(existRedis && lock){
                BisRedisUtil.releaseLock(lockKey,lockValue);
            }
        }
    }

    /**
     * A null stored time becomes 0, which is sent as lastTime "0".
     */
    private JSONArray pullAllPerson() {
        String url = Consts.pamsServerUrl + person_uri;
        Long lastUpdateTime = pamsSyncDao.getPersonLastUpdateTime();
        lastUpdateTime = null == lastUpdateTime ? 0L : lastUpdateTime;
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员信息,url:【{}】, lastUpdateTime:【{}】", url, lastUpdateTime);
        }

        // Fetches a single row only to learn whether anything changed; that row is dropped, and
        // page 1 is fetched again in the loop.
        JSONArray listPerson = pullPamsData(lastUpdateTime, 1, 1, url);
        if (CollectionUtils.isEmpty(listPerson)) {
            //为空的话，不获取全量数据了
            logger.info("同步人员信息,没有更新,lastUpdateTime:【{}】",lastUpdateTime);
            return new JSONArray();
        }

        // The loop continues while a page is full. If the page size were 100 and 250 rows had
        // changed, pages 1 and 2 return 100 rows each, page 3 returns 50 and ends the loop, for a
        // total of 250. An exact multiple costs one extra empty request.
        int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;
        JSONArray listPersonResult = new JSONArray();
        int pageNum = 1;
        while (true) {
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员信息,lastUpdateTime:【{}】,pageNo:【{}】>>>", lastUpdateTime, pageNum);
            }
            listPerson = pullPamsData(lastUpdateTime, pageNum, pageSize, url);
            if (logger.isDebugEnabled()) {
                logger.debug("同步人员信息,lastUpdateTime:【{}】,pageNo:【{}】<<<", lastUpdateTime, pageNum, listPersonResult.toJSONString());
            }
            if (!CollectionUtils.isEmpty(listPerson)) {
                listPersonResult.addAll(listPerson);
            }
            //取到数据
            if (!CollectionUtils.isEmpty(listPerson) && listPerson.size() >= pageSize) {
                pageNum++;
            } else {
                break;
            }
        }
        logger.info("同步人员信息,<<<");
        if (logger.isDebugEnabled()) {
            logger.debug("同步人员信息,total:【{}】", listPersonResult.size());
        }
        return listPersonResult;
    }

    /**
     * Same paging as pullAllPerson, except that the probe asks for up to 200 rows instead of 1.
     */
    private JSONArray pullAllDept() {
        String url = Consts.pamsServerUrl + dept_uri;
        Long lastUpdateTime = pamsSyncDao.getDepartmentLastUpdateTime();
        lastUpdateTime = null == lastUpdateTime ? 0L : lastUpdateTime;
        if (logger.isDebugEnabled()) {
            logger.debug("同步单位信息,url:【{}】,lastUpdateTime:【{}】>>>", url, lastUpdateTime);
        }
        //判断是否有数据，如果有继续获取，没有返回成功
        JSONArray listDept = pullPamsData(lastUpdateTime, 1, pageSize, url);
        if (CollectionUtils.isEmpty(listDept)) {
            //为空的话，不获取全量数据了
            logger.debug("同步单位信息,本次单位没有更新,lastUpdateTime:【{}】",lastUpdateTime);
            return new JSONArray();
        }

        int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;
        JSONArray listDeptResult = new JSONArray();
        int pageNum = 1;

        while (true) {
            if (logger.isDebugEnabled()) {
                logger.debug("同步单位信息,本次单位没有更新,lastUpdateTime:【{}】,pageNo:【{}】>>>", lastUpdateTime, pageNum);
            }
            // pullPamsData returns an empty array rather than null, so toJSONString below never
            // meets a null.
            listDept = pullPamsData(lastUpdateTime, pageNum, pageSize, url);
            logger.debug("同步单位信息,本次单位没有更新,lastUpdateTime:【{}】,pageNo:【{}】,rows:【{}】<<<", lastUpdateTime, pageNum, listDept.toJSONString());
            //获取的数据添加到集合中
            if (!CollectionUtils.isEmpty(listDept)) {
                listDeptResult.addAll(listDept);
            }
            //取到数据
            if (!CollectionUtils.isEmpty(listDept) && listDept.size() >= pageSize) {
                pageNum++;
            } else {
                break;
            }
        }
        logger.debug("同步单位信息,<<<");
        logger.debug("同步单位信息,total:【{}】", listDeptResult.size());
        return listDeptResult;
    }

    /**
     * Sends thirdId, lastTime, pageNo and pageSize as form parameters and returns the response's
     * "list" array. A null dataMaxVersion is sent as "0".
     */
    public JSONArray pullPamsData(Long dataMaxVersion, int pageNo, int pageSize, String url) {
        JSONArray listPamsData = new JSONArray();
        Map<String, String> requestParam = new HashMap<>(4);
        requestParam.put("thirdId", Consts.systemName);
        requestParam.put("lastTime", dataMaxVersion == null ? "0" : dataMaxVersion + "");
        requestParam.put("pageNo", pageNo + "");
        requestParam.put("pageSize", pageSize + "");
        HttpUtils.ResponseWrap responseWrap = null;
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("同步pams组织机构信息url:[{}],param:【{}】>>>", url, JSON.toJSONString(requestParam));
            }
            responseWrap = HttpUtils.createForm(url)
                    .addParameters(requestParam)
                    .execute();
            // These exceptions are caught by the catch below and rethrown as OPERATE_ERROR with
            // the same message.
            if (responseWrap == null) {
                logger.error("同步pams组织机构信息异常,返回结果为空");
                throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(),"同步pams组织机构信息异常,返回结果为空");
            }
            if (200 != responseWrap.statusCode()) {
                logger.error("同步pams组织机构信息异常,返回状态码" + responseWrap.statusCode());
                throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(),"同步pams组织机构信息异常,返回状态码" + responseWrap.statusCode());
            }
        } catch (Exception e) {
            logger.error("同步pams组织机构信息异常" + e.getMessage(), e);
            throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(),e.getMessage());
        }

        // A missing "result" object causes a NullPointerException here, which the catch turns into
        // OPERATE_ERROR.
        try {
            String json = responseWrap.getString();
            if (logger.isDebugEnabled()) {
                logger.debug("同步pams组织机构信息url:[{}],param:【{}】,result:【{}】<<<", url, JSON.toJSONString(requestParam), json);
            }
            JSONObject jsonObject = JSONObject.parseObject(json);
            String flag = jsonObject.getJSONObject("result").getString("flag");
            // A non-"0" flag is only logged and gives an empty array, so callers treat a rejected
            // request as "no updates" rather than as a failure.
            if (!"0".equals(flag)) {
                logger.error("同步pams组织机构信息信息失败flag:{}", flag);
                return listPamsData;
            } else {
                listPamsData = jsonObject.getJSONArray("list");
            }
        } catch (Exception e) {
            logger.error("同步pams组织机构信息结果转化异常" + e.getMessage(),e);
            throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(),e.getMessage());
        }
        // A response without "list" also yields an empty array.
        return null == listPamsData ? new JSONArray() : listPamsData;
    }

    /**
     * Keeps only PERSON and DEPARTMENT entries, with their order and any duplicates kept, and
     * returns an empty array if neither is present.
     */
    @Override
    public TableEnum[] supportType(TableEnum[] tableEnums) {
        List<TableEnum> listTableEnum = Arrays.asList(tableEnums).stream().filter(tableEnum ->
                TableEnum.TABLE_PERSON == tableEnum || TableEnum.TABLE_DEPARTMENT == tableEnum).collect(Collectors.toList());
        return listTableEnum.toArray(new TableEnum[listTableEnum.size()]);
    }
}
