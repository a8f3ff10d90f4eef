/*
 * Periodically pulls application records from regional endpoints and inserts or updates them in
 * local storage. handler schedules a fixed-delay task that calls syncApp through the lazily
 * injected proxy when the requested tables include the app table. syncApp works from a list of
 * regional codes, or a configured override, and guards against concurrent runs with a Redis lock
 * or, without Redis, an in-memory flag. For each code, pullAppListByRegionalismCode pages through
 * queryAppList, which enriches every row with queryAppDetail, and buildSyncApp maps the JSON into
 * SyncApp objects. Each mapped record becomes an insert or an update depending on whether its
 * appId and regional code already exist.
 */
package com.ralvalor.sync.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.common.BisRedisUtil;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.Regionalism;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.AppSyncDao;
import com.ralvalor.sync.enums.InterfaceCodeEnum;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.service.BasicInfoSyncService;
import com.ralvalor.sync.util.CredentialUtil;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
 * Spring singleton, so syncAppInterval, syncAppSwitch and syncAppRunning are shared by every
 * caller and by the scheduler thread.
 */
@Component
public class AppSyncHandler extends AbstractSyncHandler {
    private static final Logger logger = LoggerFactory.getLogger(AppSyncHandler.class);
    
    @Autowired 
    private BasicInfoSyncService basicInfoSyncService;
    
    @Autowired 
    private AppSyncDao appSyncDao;
    
    @Autowired 
    private BasicPullSmcsFactory basicPullSmcsFactory;

    @Autowired
    private Environment environment;
    
    @Autowired 
    private SmcsPlatformUtil smcsPlatformUtil;

    @Lazy
    @Autowired
    private AppSyncHandler self;
    
    // 同步应用间隔时间(秒)
    private Long syncAppInterval;
    
    /**
     * Re-read on each handler call with a default of "on"; only "off", in any letter case,
     * disables syncing.
     */
    private String syncAppSwitch;
    
    // 配置项:只同步指定的行政区划编码(逗号分隔)
    private String syncAppRegionalimCode_key = "sync.app.regionalismCode";
    /**
     * Used only when no Redis template exists; it is tested and set inside synchronized(this), and
     * volatile makes the reset in finally visible to other threads.
     */
    private volatile boolean syncAppRunning = false;
    // 分页大小
    private int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;

    @Override
    String getPoolName() {
        // Pool name used to obtain the executor when handler receives null.
        return "app";
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {
        syncAppSwitch = environment.getProperty("sync.app.switch", "on");
        if ("off".equalsIgnoreCase(syncAppSwitch)) {
            logger.info("同步应用未开启，如需开启请添加或修改配置项sync.app.switch=on");
            return;
        }
        if (null == executorService) {
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }
        // 同步应用--定时
        String property = environment.getProperty("sync.app.interval", "300");
        // A non-numeric value throws NumberFormatException here, before anything is scheduled; the
        // default "300" gives a five-minute delay.
        syncAppInterval = Long.parseLong(property);
        // With fixed delay, each run starts interval seconds after the previous run ends, so runs
        // on this executor never overlap; for example, a 40-second run with interval 300 means the
        // next run starts 340 seconds after the previous one started.
        executorService.scheduleWithFixedDelay(() -> {
            // 保证必须等待当前线程同步应用完成之后，才能开始新的一次应用拉取
            try {
                logger.info("同步应用，同步频率配置项sync.app.interval[{}]秒", syncAppInterval);
                // 判定是需要同步应用
                for (TableEnum tableEnum : tableEnums) {
                    // Matching is by table name, so an array that lists the app table twice
                    // triggers two back-to-back syncs in one run.
                    if (TableEnum.TABLE_APP.getTableName().equals(tableEnum.getTableName())) {
                        self.syncApp();
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable keeps the schedule alive, because an exception escaping a
                // scheduleWithFixedDelay task cancels all later runs; the REPEAT_START exception
                // also ends up here.
                logger.error("同步应用,异常:", e);
            }
        }, SyncHandlerThreadFactory.getSyncInitialDelay(), syncAppInterval, TimeUnit.SECONDS);
    }
    
    
    
    /**
     * @功能描述: 获取App信息
     * @返回值: int
     */
    @Transactional(rollbackFor = Exception.class)
    public int syncApp(){
        // 获取全国下级注册地市
        List<String> listRegionalismCode = basicInfoSyncService.getRegionalismCodeList(Regionalism.STATUS_NORMAL);
        
        // Passes the normal-status codes; the overload may still replace them with the configured
        // override.
        return this.syncApp(listRegionalismCode);
    }

    @Transactional(rollbackFor = Exception.class)
    public int syncApp(List<String> listRegionalismCode) {
        long startTime = System.currentTimeMillis();
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用>>>>>>");
        }
        String lockKey = RedisKeyConst.getLockSyncAppKey();
        // Lock lease of 600 seconds; the same lockValue is passed to releaseLock in finally.
        long timeout = 10 * 60L;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);

        boolean lock = false;
        // This single check decides which guard is used and whether the lock is renewed and
        // released later.
        boolean existRedis = (null != BisRedisUtil.getStringRedisTemplate());
        if (existRedis) {
            // A failed acquire throws before the try block, so the finally never runs and the
            // other holder's lock is left untouched.
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            if (!lock) {
                logger.error("同步应用,正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "应用信息正在同步中,请勿重复启动");
            }
        } else {
            // Synchronizing makes the check and set of the flag atomic for threads in this JVM
            // only.
            synchronized (this) {
                if (syncAppRunning) {
                    logger.error("同步应用,正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "应用信息正在同步中,请勿重复启动");
                }
                syncAppRunning = true;
            }
        }

        int syncAppTotal = 0;
        try {
            // 行政区划
            if (CollectionUtils.isEmpty(listRegionalismCode)) {
                logger.error("同步应用,全国行政区划编码为空(t_sync_regionalisms),同步结束");
                return syncAppTotal;
            }
            String syncAppRegionalimCode = environment.getProperty(syncAppRegionalimCode_key, "");
            if (!StringUtils.isEmpty(syncAppRegionalimCode)) {
                // The override replaces the input list entirely. split keeps surrounding spaces
                // and drops trailing empties: "A, B," yields "A" and " B".
                listRegionalismCode = Arrays.asList(syncAppRegionalimCode.split(","));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("同步应用,全国行政区划编码:【{}】", Arrays.asList(listRegionalismCode));
            }
            
            for (String appRegionalismCode : listRegionalismCode) {
                {  // 根据地市同步
                    // Failures are isolated per region: the error is logged, the loop moves on,
                    // and that region adds nothing to the total.
                    try {
                        //封装数据
                        List<SyncApp> listPullApp = this.pullAppListByRegionalismCode(appRegionalismCode);
                        List<SyncApp> listAddApp = new ArrayList<>();
                        List<SyncApp> listUpdateApp = new ArrayList<>();
                        for(SyncApp syncApp:listPullApp){
                            // A record is looked up by appId plus regional code; a match goes to
                            // the update batch, and no match goes to the insert batch.
                            SyncApp syncAppDb = appSyncDao.querySyncAppByAppId(syncApp.getAppId(),syncApp.getAppRegionalismCode());
                            if(null ==syncAppDb ){
                                listAddApp.add(syncApp);
                            }else{
                                listUpdateApp.add(syncApp);
                            }
                        }
                        if (null != listAddApp && listAddApp.size() > 0) {
                            appSyncDao.saveSyncApp(listAddApp);
                        }
                        if (null != listUpdateApp && listUpdateApp.size() > 0) {
                            appSyncDao.updateSyncApp(listUpdateApp);
                        }
                        // Counts every pulled row, whether it was inserted or updated.
                        syncAppTotal += listPullApp.size();
                    } catch (Exception e) {
                        logger.error("同步应用异常appRegionalismCode:【{}】", appRegionalismCode,e);
                    }
                }

                {  // redis-续期
                    if (existRedis) {
                        // Renewal runs after each region, whether it succeeded or failed, so a
                        // long run keeps the lock as long as each region finishes within the
                        // 600-second lease.
                        BisRedisUtil.renewalLock(lockKey, timeout);
                    }
                }
            }

        } catch (Exception e) {
            logger.error("同步应用,异常", e);
        } finally {
            // Runs on every exit after the guard is taken; the Redis lock is released only if this
            // call acquired it.
            syncAppRunning = false;
            if (existRedis && lock) {
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("同步应用<<<耗时:【{}】", (System.currentTimeMillis() - startTime));
        }
        return syncAppTotal;
    }

    /**
     * 拉取应用相关数据
     * @param appRegionalismCode
     * @return
     */
    private List<SyncApp> pullAppListByRegionalismCode(String appRegionalismCode){
        String localRegionalismCode = Consts.local_regionalismCode;
        String localNetworkCode = Consts.local_networkAreaCode;
        // 获取该地市最后更新时间
        Long appLastUpdateTime = appSyncDao.getAppLastUpdateTime(appRegionalismCode);
        appLastUpdateTime = null == appLastUpdateTime ? 0L : appLastUpdateTime;
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用,appRegionalismCode:【{}】,lastUpdateTime:【{}】>>>", appRegionalismCode, appLastUpdateTime);
        }

        // 初始化请求包
        String roamCode = environment.getProperty("application.parent.roam.area.code", "");
        // The roam code replaces the sender code only when the target region differs from the
        // local one and the property is set.
        if (!StringUtils.isEmpty(roamCode) && !localRegionalismCode.equals(appRegionalismCode)) {
            localRegionalismCode = roamCode;
        }
        Map<String, Object> mapReqParam = new HashMap<>();
        // The request uses the constant page size, and the stop test below compares against the
        // field pageSize, which starts with the same constant.
        mapReqParam.put("pageSize", Consts.SYNC_DEFAULT_PAGE_SIZE);
        mapReqParam.put("updateTime", appLastUpdateTime);
        mapReqParam.put("fromRegionalismCode", localRegionalismCode);
        mapReqParam.put("appRegionalismCode", appRegionalismCode);
        int syncAppTotal = 0;
        int pageNo = 1;
        JSONArray result = new JSONArray();
        while (true) {
            try {
                // The same map is reused, and only pageNo changes between requests.
                mapReqParam.put("pageNo", pageNo);
                // 调用地市接口
                JSONArray appList = queryAppList(appRegionalismCode, localNetworkCode, mapReqParam);
                if (logger.isDebugEnabled()) {
                    logger.debug("同步应用,appRegionalismCode:【{}】,page:【{}】,rows:【{}】>>>", appRegionalismCode, pageNo, appList.toJSONString());
                }
                // An empty page ends paging for this region.
                if(Objects.isNull(appList)||CollectionUtils.isEmpty(appList)){
                    // 本页无数据,该地市同步结束
                    logger.debug("同步应用,不够下一次分页，同步结束");
                    break;
                }else {
                    result.addAll(appList);
                }

                syncAppTotal = syncAppTotal + appList.size();

                if (logger.isDebugEnabled()) {
                    logger.debug("同步应用,appRegionalismCode:【{}】,page:【{}】,rows:【{}】,total:【{}】<<<", appRegionalismCode, pageNo, appList.toJSONString(), syncAppTotal);
                }

                // A short page is treated as the last one. With a page size of 100 and 250 rows,
                // pages 1 and 2 are full and page 3 returns 50, so paging stops; with exactly 200
                // rows, page 3 is empty and the earlier check stops it.
                if (CollectionUtils.isEmpty(appList) || appList.size() < pageSize) {
                    // 本次同步应用数据不够下一次分页,该地市同步结束
                    if (logger.isDebugEnabled()) {
                        logger.debug("同步应用,本次同步应用数据不够下一次分页，同步结束");
                    }
                    break;
                }
            } catch (Exception e) {
                logger.error("同步应用,appRegionalismCode:【{}】,page:【{}】,异常:", appRegionalismCode, pageNo, e);
                // 当前页拉取失败,结束该地市的拉取
                break;
            }

            pageNo++;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步应用,appRegionalismCode:【{}】,lastUpdateTime:[{}]<<<", appRegionalismCode, appLastUpdateTime);
        }
        // The merged list and detail JSON of all pages is mapped to SyncApp objects in the order
        // received.
        return buildSyncApp(result);
    }

    /**
     * Keeps input order; an empty array gives an empty list.
     */
    public List<SyncApp> buildSyncApp(JSONArray appList){
        List<SyncApp> list = new ArrayList<SyncApp>();
        for(int i = 0 ; i < appList.size();i++){
            JSONObject jsonObject = appList.getJSONObject(i);
            list.add(buildSyncApp(jsonObject));
        }
        return list;
    }

    /**
     * Missing numeric fields become 0 through getLongValue. A missing status defaults to 1 and is
     * stored both as the string appStatus and as the integer status.
     */
    public SyncApp buildSyncApp(JSONObject jsonObject){
        String appId = jsonObject.getString("appId");
        String networkAreaCode = jsonObject.getString("networkAreaCode");
        String powerType = jsonObject.getString("powerType");
        String appRegionalismCode = jsonObject.getString("appRegionalismCode");
        String appName = jsonObject.getString("appName");
        String appVersion = jsonObject.getString("appVersion");
        String versionCode = jsonObject.getString("versionCode");
        String appLogoUrl=jsonObject.getString("appLogoUrl");
        String appDescription=jsonObject.getString("appDescription");
        String appType=jsonObject.getString("appType");
        String appUrl = jsonObject.getString("appUrl");
        JSONArray appBSURLSubList = jsonObject.getJSONArray("appBSURLSubList");
        String appPackage = jsonObject.getString("appPackage");
        Long appFileSize = jsonObject.getLongValue("appFileSize");
        String appFileMD5 = jsonObject.getString("appFileMD5");
        String updateNote = jsonObject.getString("updateNote");
        JSONArray appPictures = jsonObject.getJSONArray("appPictures");
        String appVideoUrl = jsonObject.getString("appVideoUrl");
        String appVideoImage = jsonObject.getString("appVideoImage");
        long createTime = jsonObject.getLongValue("createTime");
        long updateTime = jsonObject.getLongValue("updateTime");
        Integer appStatus = jsonObject.getInteger("status");
        appStatus = null==appStatus?1:appStatus;
        SyncApp syncApp = new SyncApp();
        syncApp.setId(IdGeneratorUtil.nextIdStr());
        syncApp.setAppRegionalismCode(appRegionalismCode);
        syncApp.setAppLogoUrl(appLogoUrl);
        syncApp.setAppFileMD5(appFileMD5);
        syncApp.setUpdateNote(updateNote);
        syncApp.setAppVideoUrl(appVideoUrl);
        syncApp.setAppVideoImage(appVideoImage);
        syncApp.setId(IdGeneratorUtil.nextIdStr());
        syncApp.setAppId(appId);
        syncApp.setAppName(appName);
        syncApp.setAppPackage(appPackage);
        syncApp.setAppDescription(appDescription);
        syncApp.setAppType(appType);
        syncApp.setAppVersion(appVersion);
        syncApp.setAppStatus(appStatus+"");
        syncApp.setNetworkAreaCode(networkAreaCode);
        syncApp.setAppFileSize(appFileSize);
        syncApp.setCreateTime(createTime);
        syncApp.setVersionCode(versionCode);
        syncApp.setAppUrl(appUrl);
        // Both regional code fields take the same JSON value.
        syncApp.setRegionalismCode(appRegionalismCode);
        syncApp.setUpdateTime(updateTime);
        syncApp.setPowerType(powerType);
        syncApp.setStatus(appStatus);
        // URLs are joined with "@@@@" and no trailing separator, so ["u1","u2"] becomes
        // "u1@@@@u2"; a missing or empty array leaves the field unset.
        if(null != appBSURLSubList && appBSURLSubList.size()>0){
            // 多个地址以"@@@@"分隔
            StringBuffer buffer=new StringBuffer();
            for (int i = 0; i < appBSURLSubList.size(); i++) {
                String url=appBSURLSubList.getString(i);
                buffer.append(url);
                if(i != appBSURLSubList.size() - 1){
                    buffer.append("@@@@");
                }
            }
            syncApp.setAppBSURLSubList(buffer.toString());
        }
        return syncApp;
    }
    /**
     * 调用地市接口查询应用列表
     *
     * @param regionalismCode
     * @param localNetworkCode
     * @param mapReqParam
     * @return
     */
    private JSONArray queryAppList(String regionalismCode, String localNetworkCode, Map<String, Object> mapReqParam) {
        // The list call uses the regional code as target, plus the local network code, the app and
        // user credentials and the paging map.
        String json = basicInfoSyncService.executeCallIF(regionalismCode,
                InterfaceCodeEnum.IF_MAM_SVC_01.getCode(), localNetworkCode,
                CredentialUtil.getAppCredential(), CredentialUtil.getUserCredential(), mapReqParam);

        if (logger.isDebugEnabled()) {
            logger.debug("同步应用,appRegionalismCode:【{}】,app:【{}】", regionalismCode, json);
        }

        if (StringUtils.isEmpty(json)) {
            logger.debug("同步应用,appRegionalismCode:【{}】,应用列表为空", regionalismCode);
            // Empty responses return an empty array so the paging loop ends normally.
            return new JSONArray();
        }

        JSONArray resultList=new JSONArray();

        try {
            JSONObject result = JSON.parseObject(json);

            // If the key is missing, the result is null, which is handled below.
            resultList = result.getJSONArray("roamAppList");
        } catch (Exception e) {
            logger.error("同步应用,appRegionalismCode:【{}】,结果转化异常,原数据【{}】",regionalismCode,json);
            // Parse failures propagate to the paging loop, which stops this region.
            throw SyncClientException.operateErrorException("同步行政区划" + regionalismCode + "应用列表结果转化异常");
        }

        if (null == resultList) {
            logger.debug("同步应用,appRegionalismCode:【{}】为空",regionalismCode);
            return new JSONArray();
        }

        // Each listed app costs one extra detail call, so a page of n rows makes n+1 remote calls.
        for (int i = 0; i < resultList.size(); i++) {
            JSONObject appInfo = resultList.getJSONObject(i);
            String appId = appInfo.getString("appId");
            try {
                JSONObject detail = queryAppDetail(appId, regionalismCode, localNetworkCode);
                if(Objects.isNull(detail)){
                    logger.warn("同步应用,appRegionalismCode:【{}】,appId:[{}]详细信息为空",regionalismCode,appId);
                }else{
                    // Detail fields overwrite same-named fields from the list row.
                    appInfo.putAll(detail);
                }
            } catch (Exception e) {
                logger.error("同步应用,appRegionalismCode:【{}】,appId:【{}】详情失败:",regionalismCode,appId,e);
                // One failing detail aborts the whole page, and the caller then stops paging for
                // the region.
                throw SyncClientException.operateErrorException("同步行政区划" + regionalismCode + "应用" + appId + "详情错误:" + e.getMessage());
            }
        }

        return resultList;
    }

    /**
     * 调用地市接口查询应用详情
     *
     * @param appId
     * @param regionalismCode
     * @param localNetworkCode
     * @return
     */
    public JSONObject queryAppDetail(String appId, String regionalismCode, String localNetworkCode) {
        Map<String, String> mapReqParam = new HashMap<>();
        mapReqParam.put("appId", appId);
        mapReqParam.put("appRegionalismCode", regionalismCode);
        // Detail lookup uses the second interface code, keyed by appId and regional code.
        String json = basicInfoSyncService.executeCallIF(regionalismCode,
                InterfaceCodeEnum.IF_MAM_SVC_02.getCode(), localNetworkCode,
                CredentialUtil.getAppCredential(), CredentialUtil.getUserCredential(), mapReqParam);

        if (logger.isDebugEnabled()) {
            logger.debug("同步应用,appRegionalismCode:【{}】,appId:[{}]详情信息:【{}】",regionalismCode,appId, json);
        }

        // Unlike an empty list response, an empty detail response counts as an error.
        if (StringUtils.isEmpty(json)) {
            logger.error("同步应用,appRegionalismCode:【{}】,appId:[{}]详情信息:【{}】",regionalismCode,appId, json);
            throw SyncClientException.operateErrorException("同步行政区划" + regionalismCode + "应用" + appId + "详情错误:应用详情为空");
        }

        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            logger.error("同步应用,appRegionalismCode:【{}】,appId【{}】详情结果转化异常，原数据：【{}】", regionalismCode, appId, json);
            throw SyncClientException.operateErrorException(String.format("同步行政区划%s应用%s详情结果转化异常", regionalismCode, appId));
        }
    }
    @Override
    public TableEnum[] supportType(TableEnum[] tableEnums) {
        List<TableEnum> listTableEnum = new ArrayList<>();
        for (TableEnum tableEnum : tableEnums) {
            if (TableEnum.TABLE_APP == tableEnum) {
                listTableEnum.add(tableEnum);
            }
        }
        return listTableEnum.toArray(new TableEnum[listTableEnum.size()]);
    }
}
