/*
 * Keeps local application proxy addresses and their whitelist in step with a remote interface, on
 * a schedule. handler reads an on/off switch and an interval in seconds, then schedules
 * syncAppAddress on an executor with a fixed delay. For each app, syncAppAddress pulls its
 * addresses, matches them by content against locally granted rows, inserts or regrants the new
 * ones and marks the vanished ones deleted. It then pulls whitelist entries changed since the
 * newest local update time. One run at a time is enforced by a Redis lock when a Redis template
 * exists, otherwise by a synchronized in-process flag.
 */
package com.ralvalor.sync.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;
import com.ralvalor.common.BisRedisUtil;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.sync.bean.AppAddressBean;
import com.ralvalor.sync.bean.AppAddressWhiteBean;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.AppAddressSyncDao;
import com.ralvalor.sync.dao.AppAddressWhiteSyncDao;
import com.ralvalor.sync.enums.InterfaceCodeEnum;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.service.BasicInfoSyncService;
import com.ralvalor.sync.service.BasicSyncAppService;
import com.ralvalor.sync.util.CredentialUtil;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.util.ArrayList;
import java.util.Arrays;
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
 * Spring singleton, so the running flag and the config fields are shared by every caller of this
 * bean.
 */
@Component
public class AppAddressSyncHandler extends AbstractSyncHandler {

    private static final Logger logger = LoggerFactory.getLogger(AppAddressSyncHandler.class);

    @Autowired
    private BasicSyncAppService basicSyncAppService;

    @Autowired
    private BasicInfoSyncService basicInfoSyncService;

    @Autowired
    private Environment environment;

    @Autowired
    private AppAddressSyncDao appAddressSyncDao;

    @Autowired
    private AppAddressWhiteSyncDao appAddressWhiteSyncDao;

    /**
     * Set by handler from sync.appAddress.interval; holds seconds, because the schedule uses
     * TimeUnit.SECONDS.
     */
    private Long syncAppAddressInterval;

    private String syncAppAddressSwitch;

    /**
     * Property key whose comma-separated value limits the sync to the listed app ids; an empty
     * value syncs every app.
     */
    private String syncAppAddressApp_key = "sync.appAddress.app";

    /**
     * Names the pool that handler asks SyncHandlerThreadFactory for when the caller passes no
     * executor.
     */
    @Override
    String getPoolName() {
        return "appAddress";
    }



    /**
     * Guards against overlapping runs only when Redis is absent; it is set under synchronized and
     * cleared when a run ends, including the early return for an empty app list.
     */
    private volatile boolean syncAppAddressRunning = false;

    //从配置文件读取开关与频率，定时同步
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {
        // The default is "on", and only "off" in any letter case disables the sync, so a typo such
        // as "of" leaves it running.
        syncAppAddressSwitch = environment.getProperty("sync.appAddress.switch", "on");
        if ("off".equalsIgnoreCase(syncAppAddressSwitch)) {
            logger.info("同步应用代理地址未开启，如需开启请添加或修改配置项sync.appAddress.switch=on");
            return;
        }
        // A null executor is replaced with the pool named by getPoolName, so callers may pass
        // null.
        if (null == executorService) {
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }

        String property = environment.getProperty("sync.appAddress.interval", "300");
        // The default is 300 seconds; a non-numeric value throws NumberFormatException here,
        // before anything is scheduled.
        syncAppAddressInterval = Long.parseLong(property);

        // With a fixed delay, each run starts one interval after the previous run ends, so runs on
        // this executor never overlap.
        executorService.scheduleWithFixedDelay(() -> {
            try {
                logger.info("同步应用代理地址，同步频率配置项sync.appAddress.interval[{}]秒", syncAppAddressInterval);
                for (TableEnum tableEnum : tableEnums) {
                    // Matches by table name, and syncAppAddress runs once per matching entry, so a
                    // table listed twice is synced twice per tick.
                    if (TableEnum.TABLE_APP_ADDRESS.getTableName().equals(tableEnum.getTableName())) {
                        syncAppAddress();
                    }
                }


            } catch (Throwable e) {
                logger.error("同步应用代理地址关系异常:", e);
            }

        }, SyncHandlerThreadFactory.getSyncInitialDelay(), syncAppAddressInterval, TimeUnit.SECONDS);
    }


    @Transactional(rollbackFor = Exception.class)
    public int syncAppAddress() {
        // Loads the app list from BasicSyncAppService and hands it to the list overload, which
        // does the work.
        List<SyncApp> listSyncApp = basicSyncAppService.querySyncAppList();
        return syncAppAddress(listSyncApp);
    }

    @Transactional(rollbackFor = Exception.class)
    public int syncAppAddress(List<SyncApp> listSyncApp) {
        if (logger.isDebugEnabled()) logger.debug("同步应用代理地址关系信息>>>>>>");
        String lockKey = RedisKeyConst.getLockSyncAppAddressKey();
        // This one value feeds both the lock value below and every renewLock call made after each
        // app.
        long timeout = 600L;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        // The guard depends on whether a StringRedisTemplate is configured: a cross-process Redis
        // lock if one is, the in-process flag if not.
        boolean existRedis = (null != BisRedisUtil.getStringRedisTemplate());
        if (existRedis) {
            // A failed tryLock means another run holds the key, so this run aborts with
            // REPEAT_START and takes no lock.
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            if (!lock) {
                logger.error("应用代理地址关系,信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "应用代理地址关系信息正在同步中,请勿重复启动");
            }
        } else {
            // Makes the check and the set of the flag one atomic step, so two threads cannot both
            // see false and both start.
            synchronized (this) {
                if (syncAppAddressRunning) {
                    logger.error("应用代理地址关系,信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "应用代理地址关系信息正在同步中,请勿重复启动");
                }
                syncAppAddressRunning = true;
            }
        }
        int syncAppTotal = 0;
        try {

            if (CollectionUtils.isEmpty(listSyncApp)) {
                logger.warn("同步应用代理地址关系,应用信息为空,同步结束");
                // The empty-list return must undo the guard itself, because it skips the cleanup
                // at the end of the method.
                syncAppAddressRunning = false;
                if (existRedis && lock) {
                    BisRedisUtil.releaseLock(lockKey, lockValue);
                }
                return syncAppTotal;
            }
            if (logger.isDebugEnabled())
                logger.debug("同步应用代理地址关系,应用:【{}】",
                        JSON.toJSONString(listSyncApp));
            String syncAppAddressApp = environment.getProperty(syncAppAddressApp_key, "");

            if (!StringUtils.isEmpty(syncAppAddressApp)) {
                // The ids are matched exactly, without trimming: "app1,app2" keeps apps app1 and
                // app2, while "app1, app2" keeps app1 and " app2" only.
                List<String> listAppId = Arrays.asList(syncAppAddressApp.split(","));
                List<SyncApp> listSyncAppTmp = new ArrayList<>();
                for (SyncApp syncApp : listSyncApp) {
                    String appId = syncApp.getAppId();
                    if (listAppId.contains(appId)) listSyncAppTmp.add(syncApp);
                }
                listSyncApp = listSyncAppTmp;
            }


            for (SyncApp syncApp : listSyncApp) {
                String appId = syncApp.getAppId();
                String appRegionalismCode = syncApp.getRegionalismCode();
                String appNetworkAreaCode = syncApp.getNetworkAreaCode();

                // Apps without a regionalism code are skipped, because both the pull and the local
                // query are keyed on it.
                if (StringUtils.isEmpty(appRegionalismCode)) continue;
                if (logger.isDebugEnabled())
                    logger.debug("同步应用代理地址关系,appId:【{}】,appRegionalismCode:【{}】>>>",
                            appId, appRegionalismCode);
                int addCount = 0;
                int deleteCount = 0;
                // Each app gets its own try, so a failed pull or DB call is logged and the loop
                // moves on to the next app.
                try {
                    //请求拉取目标地区的应用信息
                    List<AppAddressBean> listPullSyncAppAddressBean = pullAppAddressList(appId, appRegionalismCode,
                            appNetworkAreaCode);
                    //应用信息不为空
                    if (null != listPullSyncAppAddressBean && !listPullSyncAppAddressBean.isEmpty()) {
                        //前置机应用地址map
                        Map<String, AppAddressBean> mapPullAppAddressBean = new HashMap<>();
                        for (AppAddressBean appAddressBean : listPullSyncAppAddressBean) {
                            // Remote ids differ from local ones, so each pulled bean gets a fresh
                            // id and the local app, region and network values before it can be
                            // inserted.
                            appAddressBean.setId(IdGeneratorUtil.nextIdStr());
                            appAddressBean.setAppId(appId);
                            appAddressBean.setAppRegionalismCode(appRegionalismCode);
                            appAddressBean.setNetworkAreaCode(appNetworkAreaCode);

                            // Rows are matched by content. appId "A", region "110000", url "u1"
                            // and proxy "p1" give the key "A110000u1p1". A null part becomes
                            // "null", and a later bean with the same key replaces an earlier one.
                            String key = appAddressBean.getAppId() + appAddressBean.getAppRegionalismCode()
                                    + appAddressBean.getAppUrl() + appAddressBean.getAppProxyUrl();
                            mapPullAppAddressBean.put(key, appAddressBean);
                        }

                        // Only rows in granted status are loaded, so a row already marked deleted
                        // is missing from this map and its address comes back through the add
                        // path.
                        List<AppAddressBean> listDbAppAddressBean = appAddressSyncDao.getAppAddressByAppId(appId,
                                appRegionalismCode, AppAddressBean.status_grant_1);
                        //中心端应用地址map
                        Map<String, AppAddressBean> mapDbAppAddressBean = new HashMap<>();
                        if (null != listDbAppAddressBean && !listDbAppAddressBean.isEmpty()) {
                            for (AppAddressBean appAddressBean : listDbAppAddressBean) {
                                //注：前置机跟中心端地址主键id不一致，所以以内容对比
                                String key = appAddressBean.getAppId() + appAddressBean.getAppRegionalismCode()
                                        + appAddressBean.getAppUrl() + appAddressBean.getAppProxyUrl();
                                mapDbAppAddressBean.put(key, appAddressBean);
                            }
                        }


                        // Left is the pulled map and right is the local map. Keys only on the left
                        // are new addresses; keys only on the right are granted rows the remote
                        // side no longer reports.
                        MapDifference<String, AppAddressBean> difference = Maps.difference(mapPullAppAddressBean, mapDbAppAddressBean);
                        //新增
                        Map<String, AppAddressBean> mapAdd = difference.entriesOnlyOnLeft();
                        //删除
                        Map<String, AppAddressBean> mapDelete = difference.entriesOnlyOnRight();
                        //以key相同value不同的Map
                        Map<String, MapDifference.ValueDifference<AppAddressBean>> mapDif = difference.entriesDiffering();

                        if (!CollectionUtils.isEmpty(mapAdd)) {

                            for (AppAddressBean appAddressBean : mapAdd.values()) {
                                // Looks the address up regardless of status, so a previously
                                // deleted row is switched back to granted instead of being
                                // inserted a second time.
                                AppAddressBean appAddressTmp = appAddressSyncDao.getAppAddress(appId, appRegionalismCode,
                                        appAddressBean.getAppUrl(), appAddressBean.getAppProxyUrl());
                                if (null == appAddressTmp) {
                                    appAddressBean.setUpdateTime(System.currentTimeMillis());
                                    appAddressBean.setStatus(AppAddressBean.status_grant_1);
                                    appAddressSyncDao.saveSyncAppAddress(appAddressBean);
                                } else {
                                    appAddressTmp.setUpdateTime(System.currentTimeMillis());
                                    appAddressTmp.setStatus(AppAddressBean.status_grant_1);
                                    appAddressSyncDao.updateAppAddressStatusById(appAddressTmp);
                                }
                            }
                            // addCount counts inserts and regrants together.
                            addCount = mapAdd.size();
                        }


                        if (!CollectionUtils.isEmpty(mapDelete)) {
                            for (AppAddressBean appAddressBean : mapDelete.values()) {
                                // Removal is a soft delete: only granted rows change, their status
                                // becomes status_delete_3 and their update time is refreshed.
                                if (AppAddressBean.status_grant_1.intValue() == appAddressBean.getStatus().intValue()) {// 已通过
                                    appAddressBean.setUpdateTime(System.currentTimeMillis());
                                    appAddressBean.setStatus(AppAddressBean.status_delete_3);
                                    appAddressSyncDao.updateAppAddressStatusById(appAddressBean);
                                    deleteCount += 1;
                                }
                            }
                        }

                        logger.info("同步应用代理地址关系,appId:【{}】, appRegionalismCode:【{}】<<<新增【{}】条,删除:【{}】条"
                                , appId, appRegionalismCode, addCount, deleteCount);
                    } else {

                        // A null or empty pull is read as "no addresses", so every granted row for
                        // this app and region is marked deleted.
                        logger.info("同步应用代理地址关系,appId:【{}】, appRegionalismCode:【{}】删除全部",appId, appRegionalismCode);
                        List<AppAddressBean> listAppAddressBean = appAddressSyncDao.getAppAddressByAppId(appId, appRegionalismCode, AppAddressBean.status_grant_1);
                        for (AppAddressBean appAddressBean : listAppAddressBean) {
                            appAddressBean.setStatus(AppAddressBean.status_delete_3);
                            appAddressBean.setUpdateTime(System.currentTimeMillis());
                            appAddressSyncDao.updateAppAddressStatusById(appAddressBean);
                            deleteCount += 1;
                        }
                    }
                } catch (Exception e) {
                    logger.error("同步应用代理地址关系,appId:【{}】, appRegionalismCode:【{}】异常:"
                            , appId, appRegionalismCode, e);
                }

                if (logger.isDebugEnabled())
                    logger.debug("同步应用代理地址关系,appId:【{}】, appRegionalismCode:【{}】<<<", appId, appRegionalismCode);
                // Renewing after each app keeps the lock alive while a long list of apps is
                // processed, using the same timeout as the initial lock.
                if (existRedis) {
                    BisRedisUtil.renewalLock(lockKey, timeout);
                }
            }
        } catch (Exception e) {
            logger.error("同步应用代理地址关系,异常", e);
        }

        //同步白名单
        try {
            // Whitelist sync is incremental. It asks only for entries changed since the newest
            // local update time; an empty table yields null, which becomes 0 and pulls everything.
            Long updateTime = appAddressWhiteSyncDao.queryAppAddressWhiteLastUpdateTime();
            if (null == updateTime) updateTime = 0L;
            List<AppAddressWhiteBean> listAppAddressWhite = pullAppAddressWhiteList(updateTime);
            if (!CollectionUtils.isEmpty(listAppAddressWhite)) {
                int size = listAppAddressWhite.size();
                // Entries are saved one by one, so an exception stops the remaining entries, while
                // those already saved stay saved unless the transaction rolls back.
                for (int i = 0; i < listAppAddressWhite.size(); i++) {
                    AppAddressWhiteBean appAddressWhiteBean = listAppAddressWhite.get(i);
                    if (logger.isDebugEnabled())
                        logger.debug("同步应用代理地址白名单【{}/{}】", (i + 1), size, JSON.toJSONString(appAddressWhiteBean));
                    appAddressWhiteSyncDao.saveOrUpdateAppAddressWhiteBean(appAddressWhiteBean);

                }
            }

        } catch (Exception e) {
            logger.error("同步应用代理地址白名单，异常", e);
        }


        // Cleanup covers both guards: the flag is cleared, and the Redis lock is released only if
        // this run acquired it.
        syncAppAddressRunning = false;
        if (existRedis) {
            if (lock)
                BisRedisUtil.releaseLock(lockKey, lockValue);
        }
        if (logger.isDebugEnabled())
            logger.debug("同步应用代理地址关系<<<");

        return syncAppTotal;
    }

    //同步应用代理地址白名单
    private List<AppAddressWhiteBean> pullAppAddressWhiteList(Long updateTime) {
        // The whitelist request is addressed with the local regionalism and network area codes,
        // not with any one app's region.
        String regionalismCode = Consts.local_regionalismCode;


        Map<String, Object> mapReqParam = new HashMap<>();

        mapReqParam.put("updateTime", updateTime);
        mapReqParam.put("pageNo", 1);
        // Page 1 with a page size of Integer.MAX_VALUE asks for the whole whitelist in a single
        // response.
        mapReqParam.put("pageSize", Integer.MAX_VALUE);




        String json = basicInfoSyncService.executeCallIF("/v1/appAddress/detail",
                "/admin/v1/public/sync/queryAppAddressWhiteList",
                regionalismCode, InterfaceCodeEnum.IF_RSB_SVC_101.getCode(),
                Consts.local_networkAreaCode,
                IdGeneratorUtil.nextIdStr(), CredentialUtil.getUserCredential(),
                CredentialUtil.getAppCredential(), CredentialUtil.getDeviceCredential(), mapReqParam);
        if (logger.isDebugEnabled())
            logger.debug("同步应用代理地址白名单关系,regionalismCode:【{}】,appAddress:【{}】", regionalismCode, json);
        // An empty response means nothing changed, and the caller's empty check then skips saving.
        if (StringUtils.isEmpty(json)) {
            logger.debug("同步应用代理地址白名单关系,regionalismCode:【{}】列表为空", regionalismCode);
            return new ArrayList<>();
        } else {

            try {
                JSONObject jsonObject = JSON.parseObject(json);
                // The response must be a JSON object with a "data" array; a missing or empty array
                // yields an empty list.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<AppAddressWhiteBean> listAppAddressWhiteBean = new ArrayList<>();
                if (null != jsonArray && jsonArray.size() > 0) {
                    listAppAddressWhiteBean = JSONArray.parseArray(jsonArray.toJSONString(), AppAddressWhiteBean.class);
                }
                return listAppAddressWhiteBean;
            } catch (Exception e) {
                logger.error("同步应用代理地址白名单关系,appRegionalismCode:【{}】转化异常,原数据【{}】",
                        regionalismCode, json);
                // A parse failure surfaces as a SyncClientException, which the whitelist catch in
                // syncAppAddress logs.
                throw SyncClientException.operateErrorException("同步行政区划" + regionalismCode + "同步应用代理地址白名单列表结果转化异常");
            }

        }
    }

    /**
     * 计算本地中心端挂接资源，与中心端对比，需要删除的资源
     *
     * @param mapPullAppAddressBean
     * @param mapDbAppAddressBean
     * @return 需要删除的资源列表
     */
    private List<AppAddressBean> computeDeleteAppAddressBean(Map<String, AppAddressBean> mapPullAppAddressBean, Map<String, AppAddressBean> mapDbAppAddressBean) {
        List<AppAddressBean> listDeleteAppAddressBean = new ArrayList<>();
        for (Map.Entry<String, AppAddressBean> entry : mapDbAppAddressBean.entrySet()) {
            //前置机跟中心端地址主键id不一致，所以以内容对比
            String key = entry.getKey();
            if (mapPullAppAddressBean.containsKey(key)) continue;
            AppAddressBean appAddressBean = entry.getValue();
            listDeleteAppAddressBean.add(appAddressBean);
        }
        return listDeleteAppAddressBean;
    }

    /**
     * 计算本地中心端挂接资源与中心端资源都存在的资源，内容更新操作
     *
     * @param mapPullAppAddressBean
     * @param mapDbAppAddressBean
     * @return 需要更新的资源列表
     */
    private List<AppAddressBean> computeUpdateAppAddressBean(Map<String, AppAddressBean> mapPullAppAddressBean, Map<String, AppAddressBean> mapDbAppAddressBean) {

        List<AppAddressBean> listUpdateAppAddressBean = new ArrayList<>();
        for (Map.Entry<String, AppAddressBean> entry : mapPullAppAddressBean.entrySet()) {
            //注：前置机跟中心端地址主键id不一致，所以以内容对比
            String key = entry.getKey();
            if (mapDbAppAddressBean.containsKey(key)) {
                AppAddressBean appAddressBean = mapDbAppAddressBean.get(key);

                listUpdateAppAddressBean.add(appAddressBean);
            }
        }

        return listUpdateAppAddressBean;
    }

    /**
     * 计算本地中心端挂接的资源，与中心端对比，需要增加的资源
     *
     * @param mapPullAppAddressBean 拉取到的地址map
     * @param mapDbAppAddressBean   本地库中的地址map
     * @return 需要新增的资源列表
     */
    private List<AppAddressBean> computeAddAppAddressBean(Map<String, AppAddressBean> mapPullAppAddressBean, Map<String, AppAddressBean> mapDbAppAddressBean) {

        List<AppAddressBean> listAddAppAddressBean = new ArrayList<>();
        for (Map.Entry<String, AppAddressBean> entry : mapPullAppAddressBean.entrySet()) {
            //注：前置机跟中心端地址主键id不一致，所以以内容对比
            String key = entry.getKey();
            if (mapDbAppAddressBean.containsKey(key)) continue;

            AppAddressBean appAddressBean = entry.getValue();

            listAddAppAddressBean.add(appAddressBean);
        }

        return listAddAppAddressBean;
    }


    /**
     * @param appId                目标地区需要查询的应用id
     * @param appRegionalismCode   目标地区所有挂接资源的行政区划
     * @param appNetworkAreaCode   应用所在网络区域编码
     * @return 获取到的资源列表，可能为null
     */
    public List<AppAddressBean> pullAppAddressList(String appId, String appRegionalismCode, String appNetworkAreaCode) {


        Map<String, Object> mapReqParam = new HashMap<>();
        // The target app and its region travel as request parameters; the call itself is addressed
        // with the local codes in queryOffsiteAppAddressList.
        mapReqParam.put("appRegionalismCode", appRegionalismCode);
        mapReqParam.put("appId", appId);


        String localNetworkCode = Consts.local_networkAreaCode;
        List<AppAddressBean> listAppAddress = queryOffsiteAppAddressList(appRegionalismCode, localNetworkCode, mapReqParam);

        if (logger.isDebugEnabled())
            logger.debug("同步应用代理地址关系,appId:【{}】, appRegionalismCode:【{}】,数据:【{}】>>>",
                    appId, appRegionalismCode, (null != listAppAddress ? JSON.toJSONString(listAppAddress) : null));
        return listAppAddress;
    }


    //异地查询分发区资源地址
    private List<AppAddressBean> queryOffsiteAppAddressList(String regionalismCode, String localNetworkCode, Map<String, Object> mapReqParam) {

        // This overload sends the local regionalism code, the interface code and the app and user
        // credentials; the regionalismCode argument is used only in log messages.
        String json = basicInfoSyncService.executeCallIF(Consts.local_regionalismCode, InterfaceCodeEnum.IF_RSB_SVC_101.getCode(),
                localNetworkCode, CredentialUtil.getAppCredential(),
                CredentialUtil.getUserCredential(), mapReqParam);
        if (logger.isDebugEnabled())
            logger.debug("同步应用代理地址关系,appRegionalismCode:【{}】,appAddress:【{}】", regionalismCode, json);
        // An empty response becomes an empty list, which syncAppAddress handles by deleting every
        // granted row for that app and region.
        if (StringUtils.isEmpty(json)) {
            logger.debug("同步应用代理地址关系,appRegionalismCode:【{}】列表为空", regionalismCode);
            return new ArrayList<>();
        } else {

            try {
                // The whole response body must be a JSON array of AppAddressBean. A parse failure
                // throws, and the per-app catch in syncAppAddress logs it.
                return JSONArray.parseArray(json, AppAddressBean.class);
            } catch (Exception e) {
                logger.error("同步应用代理地址关系,appRegionalismCode:【{}】转化异常,原数据【{}】",
                        regionalismCode, json);
                throw SyncClientException.operateErrorException("同步行政区划" + regionalismCode + "应用代理地址关系列表结果转化异常");
            }

        }
    }


    @Override
    public TableEnum[] supportType(TableEnum[] tableEnums) {
        List<TableEnum> listTableEnum = new ArrayList<>();
        for (TableEnum tableEnum : tableEnums) {
            // Filters by enum identity, so the result holds only TABLE_APP_ADDRESS entries,
            // duplicates included, or is empty when there are none.
            if (TableEnum.TABLE_APP_ADDRESS == tableEnum) listTableEnum.add(tableEnum);
        }
        return listTableEnum.toArray(new TableEnum[listTableEnum.size()]);
    }

}
