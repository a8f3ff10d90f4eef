/*
 * Periodically pulls regionalism codes, business type codes and service interface lists from the
 * config center over HTTP POST, then stores them through CcmSyncDao. handler schedules one
 * fixed-delay task. On each run, that task calls the matching sync method for every requested
 * table through the self proxy, so the transaction annotations take effect. Each sync method first
 * takes a guard: a Redis lock when a Redis template exists, otherwise an in-memory flag. It then
 * pulls and saves the data, returns the row count and releases the guard in finally. Pull methods
 * turn remote failures into empty arrays. The business type and service interface pulls send a
 * last update timestamp read from the DAO; the regionalism pull asks for one page of up to 10000
 * rows.
 */
package com.ralvalor.sync.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.common.BisRedisUtil;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.bean.common.RestfulQuery;
import com.ralvalor.sync.bean.common.RestfulResult;
import com.ralvalor.sync.dao.CcmSyncDao;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.util.HttpUtils;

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
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @Description 同步级联配置中心信息[行政区划、业务类型代码、ccm接口返回的接口服务列表信息]
 */
@Component
public class CcmSyncHandler extends AbstractSyncHandler {

    private final static Logger logger = LoggerFactory.getLogger(CcmSyncHandler.class);

    @Autowired
    private CcmSyncDao ccmSyncDao;

    @Autowired
    private Environment environment;

    @Lazy
    @Autowired
    private CcmSyncHandler self;

    /**
     * Delay between runs in seconds, filled in by handler from sync.ccm.interval.
     */
    private Long syncCcmInterval;

    private String syncCcmSwitch;

    /**
     * 同步级联配置中心单机部署模式下的标识,是否正在同步
     */
    private volatile boolean syncRegionalismRunning = false;
    /**
     * Each flag guards one sync method only when no Redis template is present; it is set inside
     * synchronized(this) and cleared in that method's finally block.
     */
    private volatile boolean syncBusinessTypeRunning = false;
    private volatile boolean syncServiceAndInterfaceInfoRunning = false;

    /**
     * Relative paths, joined to Consts.ccmServerUrl at call time.
     */
    private String SYNC_REGIONALISM = "/api/sync/syncRegion";

    private String SYNC_SERVICE_INTERFACE = "/api/sync/syncServiceInterface";

    private String SYNC_SERVICE_TYPE = "/api/sync/syncBusinessType";


    @Override
    String getPoolName() {
        // Pool name used by handler to obtain a scheduled executor when the caller passes none.
        return "ccm";
    }

    @Override
    public void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {
        // 判断同步ccm配置是否开启，默认开启
        this.syncCcmSwitch = this.environment.getProperty("sync.ccm.switch" , "on") ;
        // Only "off", in any letter case, disables syncing; a missing key or any other value
        // leaves it on.
        if("off".equalsIgnoreCase(this.syncCcmSwitch)){
            logger.info("同步ccm信息未开启，如需开启请添加或修改配置项sync.ccm.switch=on");
            return;
        }
        if (null == executorService) {
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }

        // Interval in seconds, default 300. Long.parseLong throws on non-numeric text before
        // anything is scheduled, and scheduleWithFixedDelay rejects a zero or negative delay.
        String property = this.environment.getProperty("sync.ccm.interval", "300");
        this.syncCcmInterval = Long.parseLong(property);
        // Initial delay 0 runs the first sync at once. Each later run starts a full interval after
        // the previous one ends, so runs of this task never overlap.
        executorService.scheduleWithFixedDelay(() -> {
            // The outer catch of Throwable keeps the schedule alive, because
            // ScheduledExecutorService stops repeating a task whose run throws.
            try {
                // Tables are handled in array order, and a table listed twice is synced twice per
                // run. Each call has its own try so one failing table does not skip the rest.
                for (TableEnum tableEnum : tableEnums) {
                    logger.info("同步ccm信息，同步频率sync.ccm.interval[{}]秒, 【{}】", this.syncCcmInterval, JSON.toJSONString(tableEnums));
                    if (TableEnum.TABLE_REGISIONALISM == tableEnum){
                        try{
                            self.syncRegionalism();
                        } catch (Exception e) {
                            logger.error("同步行政区划编码异常",e);
                        }
                    } else if (TableEnum.TABLE_BUSINESS_TYPE == tableEnum) {
                        try{
                            self.syncBusinessType();
                        } catch (Exception e) {
                            logger.error("同步业务类型信息异常",e);
                        }
                    } else if (TableEnum.TABLE_SERVICE == tableEnum) {
                        try{
                            self.syncServiceAndInterfaceInfo();
                        } catch (Exception e) {
                            logger.error("同步接口服务信息异常",e);
                        }
                      }
                }
            } catch (Throwable e) {
                logger.error("同步级联配置中心数据异常:", e);
            }
        }, 0, this.syncCcmInterval, TimeUnit.SECONDS);
    }

    /**
     * 同步行政区划
     */
    @Transactional(rollbackFor = Exception.class)
    public int syncRegionalism() {

        // A separate key per data kind lets the three syncs run at the same time without blocking
        // each other.
        String lockKey = RedisKeyConst.getLockSyncCcmKey("regionalism");

        long timeout = 600L;
        // The same value is given to tryLock and releaseLock, so release is tied to the value this
        // call locked with.
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        // The guard is chosen on every call: the Redis lock when a template exists, otherwise the
        // JVM-local flag.
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();

        if (!existRedis) {

            // Check and set happen under one monitor, so only one thread in this JVM gets past. A
            // second caller returns 0 and leaves the flag untouched.
            synchronized (this) {
                if (!this.syncRegionalismRunning) {
                    this.syncRegionalismRunning = true;
                } else {
                    logger.debug("同步行政区划信息,正在同步中,请勿重复启动");
                    return 0;
                }
            }

        } else {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);

            // Another node or thread holds the lock, so this run is skipped and reports 0 rows.
            if (!lock) {
                logger.debug("同步行政区划信息,正在同步中,请勿重复启动");
                return 0;
            }
        }

        // The guard is taken before the try, so finally runs only for the caller that holds it.
        // The early returns above never clear another run's flag or release its lock.
        try {

            if(logger.isDebugEnabled()){
                logger.debug("同步行政区划信息>>>>>>");
            }
            JSONArray listRegionalismBean = this.pullRegionalism();
            ccmSyncDao.saveRegionalism(listRegionalismBean);
            if(logger.isDebugEnabled()){
                logger.debug("同步行政区划信息<<<<<<");
            }
            // pullRegionalism may yield null when the response has no "list" key, which counts as
            // 0 rows here.
            return null == listRegionalismBean ? 0 : listRegionalismBean.size();
        } catch (Exception e) {
            logger.error("同步行政区划信息,失败", e);
            // The method declares no throws, so SyncClientException is unchecked. Letting it
            // escape rolls back the save under rollbackFor, and handler's catch logs it.
            throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(),e.getMessage());
        } finally {
            // Cleared even on the Redis path, where it was never set; this is harmless because
            // that path never reads it.
            this.syncRegionalismRunning = false;

            if (existRedis && lock) {
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
    }

    /**
     * 同步接口服务信息及接口相关信息
     */
    @Transactional(rollbackFor = Exception.class)
    public int syncServiceAndInterfaceInfo() {

        // Same guard and release pattern as syncRegionalism, with its own key and flag.
        String lockKey = RedisKeyConst.getLockSyncCcmKey("interface");

        long timeout = 600L;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();

        if (!existRedis) {

            synchronized (this) {
                if (!this.syncServiceAndInterfaceInfoRunning) {
                    this.syncServiceAndInterfaceInfoRunning = true;
                } else {
                    logger.debug("同步服务接口信息,正在同步中,请勿重复启动");
                    return 0;
                }
            }

        } else {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);

            if (!lock) {
                logger.debug("同步服务接口信息,正在同步中,请勿重复启动");
                return 0;
            }
        }

        try {
            if(logger.isDebugEnabled()){logger.debug("同步服务接口信息>>>>>>>>>>>>>>>>>>>>");}
            JSONArray listServiceInterface = queryServiceAndInterfaceInfo();
            ccmSyncDao.saveServiceAndInterfaceInfo(listServiceInterface) ;
            if(logger.isDebugEnabled()){logger.debug("同步服务接口信息<<<<<<<<<<<<<<<<<<<");}
            // queryServiceAndInterfaceInfo returns a non-null array on every path, so size() is 0
            // when nothing changed.
            return listServiceInterface.size();
        } catch (Exception e) {
            logger.error("同步服务接口信息,异常", e);
            throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(),e.getMessage());
        } finally {
            this.syncServiceAndInterfaceInfoRunning = false;

            if (existRedis && lock) {
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
    }

    /**
     * 同步业务类型
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public int syncBusinessType() {
        // REQUIRES_NEW runs this in its own transaction, suspending any caller's. Under Spring's
        // default rules the unchecked SyncClientException thrown below rolls it back.
        String lockKey = RedisKeyConst.getLockSyncCcmKey("businessType");

        long timeout = 600L;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();

        if (!existRedis) {

            synchronized (this) {
                if (!this.syncBusinessTypeRunning) {
                    this.syncBusinessTypeRunning = true;
                } else {
                    logger.debug("同步行政区划信息,正在同步中,请勿重复启动");
                    return 0;
                }
            }

        } else {
            lock = BisRedisUtil.tryLock(lockKey, lockValue);

            if (!lock) {
                logger.debug("同步行政区划信息,正在同步中,请勿重复启动");
                return 0;
            }
        }

        try {
            if(logger.isDebugEnabled()){logger.debug("同步业务类型代码信息>>>>>>");}
            JSONArray listBusinessType = pullBusinessType();
            ccmSyncDao.saveBusinessType(listBusinessType) ;
            if(logger.isDebugEnabled()){logger.debug("同步业务类型代码信息<<<<<<");}
            return listBusinessType.size();
        } catch (Exception e) {
            logger.error("同步业务类型代码信息,失败", e);
            throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(),e.getMessage());
        } finally {
            this.syncBusinessTypeRunning = false;
            if (existRedis && lock) {
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
    }

    /**
     * 分页拉取ccm的服务接口信息
     * @param url 远程调用接口请求的URL
     */
    private JSONArray pullServiceInterfaceInfo(int pageNum, int pageSize , Long lastUpdateTime , String url){
        // Every failure path returns this empty array rather than null.
        JSONArray listServiceInterface = new JSONArray();
        if(logger.isDebugEnabled()){
            logger.debug("同步服务接口信息,pageNum:【{}】, pageSize:【{}】, lastUpdateTimestamp:【{}】, url:【{}】" , pageNum , pageSize , lastUpdateTime , url);
        }
        // 远程调用接口
        RestfulResult rmcResult;
        try {
            RestfulQuery restfulQuery = new RestfulQuery();
            JSONObject parameter = new JSONObject();
            parameter.put("pageNo", pageNum);
            parameter.put("pageSize", pageSize);
            parameter.put("lastUpdateTimestamp", lastUpdateTime);
            restfulQuery.setParameter(parameter);
            rmcResult = executeCallCcm(url, restfulQuery);

            // The "200" compared here is the result code inside the response body, separate from
            // the HTTP status checked in executeCallCcm.
            if(rmcResult == null || !String.valueOf(200).equals(rmcResult.getCode())){
                logger.error("同步服务接口信息,异常 {}" , JSON.toJSONString(rmcResult));
                return listServiceInterface;
            }
            if(logger.isDebugEnabled()){logger.debug("同步服务接口信息,【{}】<<<" , JSON.toJSONString(rmcResult));}
        } catch (Exception e) {
            // Exceptions thrown by executeCallCcm also land here. The caller then sees an empty
            // page, the same as "no updates".
            logger.error("同步服务接口信息,结果转化异常"+e.getMessage() , e);
            return listServiceInterface;
        }
        // The data is cast to JSONObject outside the try. fastjson's getJSONArray returns null
        // when the "list" key is absent.
        if(CollectionUtils.isEmpty((JSONObject)rmcResult.getData())) {
            return listServiceInterface;
        }
        listServiceInterface = ((JSONObject)rmcResult.getData()).getJSONArray("list");
        return listServiceInterface;

    }

    /**
     * 拉去行政区划领域信息
     */
    private JSONArray pullRegionalism() {

        JSONArray listRegionalismBean = new JSONArray();

        // The regionalism pull sends no timestamp, so every run asks for the full list.
        String url = Consts.ccmServerUrl + SYNC_REGIONALISM;
        if(logger.isDebugEnabled()){
            logger.debug("同步行政区划信息, url:{}",  url);
        }
        // 远程调用接口
        RestfulResult rmcResult;
        try {
            RestfulQuery restfulQuery = new RestfulQuery();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageNo",1);
            // A single request for page 1 with up to 10000 rows; no further pages are requested.
            jsonObject.put("pageSize",10000);
            restfulQuery.setParameter(jsonObject);
            rmcResult = executeCallCcm(url, restfulQuery);
            if (rmcResult == null || !String.valueOf(200).equals(rmcResult.getCode())) {
                logger.error("同步行政区划信息,异常 {}",  rmcResult);
                return listRegionalismBean;
            }
            if(logger.isDebugEnabled()){logger.debug("同步行政区划信息,result:【{}】<<<" , JSON.toJSONString(rmcResult));}
        } catch (Exception e) {
            logger.error("同步行政区划信息,列表结果转化异常"+e.getMessage() , e);
            return listRegionalismBean;
        }
        JSONObject jsonResult = (JSONObject)rmcResult.getData();
        if(CollectionUtils.isEmpty(jsonResult)) {
            return listRegionalismBean;
        }
        listRegionalismBean = jsonResult.getJSONArray("list");
        return listRegionalismBean;
    }

    /**
     * 拉取业务类型编码信息
     */
    private  JSONArray pullBusinessType(){
        JSONArray listBusinessType = new JSONArray();
        Long lastUpdateTime = ccmSyncDao.queryBusinessTypeLastUpdateTime();
        // A null last update time, as when no rows are stored yet, is sent as 0.
        lastUpdateTime = null == lastUpdateTime ? 0 : lastUpdateTime;
        String url = Consts.ccmServerUrl + SYNC_SERVICE_TYPE;
        if(logger.isDebugEnabled()){logger.debug("同步业务类型信息,lastUpdateTime:【{}】, url:【{}】",lastUpdateTime, url);}
        RestfulResult rmcResult;
        try {
            RestfulQuery query = new RestfulQuery();
            Map<String, Long> parameter = new HashMap<String, Long>();
            parameter.put("lastUpdateTimestamp" , lastUpdateTime);
            parameter.put("pageNo" , 1l);
            parameter.put("pageSize",10000l);
            query.setParameter(parameter);
            rmcResult = executeCallCcm(url,query);
            if(rmcResult == null || !String.valueOf(200).equals(rmcResult.getCode())){
                logger.error("同步业务类型信息,异常 {}",  rmcResult);
                return listBusinessType;
            }
        } catch (Exception e) {
            logger.error("同步业务类型信息,结果转化异常"+e.getMessage(),e);
            return listBusinessType;
        }
        JSONObject businessTypeResult = (JSONObject)rmcResult.getData();
        if(CollectionUtils.isEmpty(businessTypeResult)){
            return listBusinessType;
        }
        listBusinessType = businessTypeResult.getJSONArray("list");
        return listBusinessType;
    }

    /**
     * 拉取注册的接口服务信息
     */
    private JSONArray queryServiceAndInterfaceInfo(){

        // Unlike pullBusinessType, a null value here is sent as is.
        Long lastUpdateTime = ccmSyncDao.queryServiceInterfaceLastUpdateTime();

        if(logger.isDebugEnabled()){logger.debug("同步服务接口信息,lastUpdateTime:【{}】",  lastUpdateTime);}

        String url = Consts.ccmServerUrl + SYNC_SERVICE_INTERFACE;
        // 首次获取,判断是否有更新信息
        JSONArray interfaceDetailList = pullServiceInterfaceInfo(1 , 1 , lastUpdateTime , url);
        if(CollectionUtils.isEmpty(interfaceDetailList)) {
            logger.debug("同步服务接口信息,没有更新");
            return new JSONArray();
        }

        int pageNum = 1; // 从第一页开始
        // With page size Integer.MAX_VALUE, the first page normally holds everything. For example,
        // 350 rows gives 350 < MAX_VALUE, so pageNum stays 1 and the loop ends after one request.
        int pageSize = Integer.MAX_VALUE; // 每页条数


        JSONArray listServiceInterface = new JSONArray();
        do {
            if(logger.isDebugEnabled()){logger.debug("同步服务接口信息,url:【{}】,pageNo:【{}】>>>" , url,  pageNum);}
            interfaceDetailList = pullServiceInterfaceInfo(pageNum , pageSize , lastUpdateTime , url);
            if(logger.isDebugEnabled()){logger.debug("同步服务接口信息,url:【{}】,pageNo:【{}】,result:【{}】<<<" , url,  pageNum, interfaceDetailList.toJSONString());}
            // Rows are added before the empty check, so a page counts only when it has data.
            if(!CollectionUtils.isEmpty(interfaceDetailList)) {
                listServiceInterface.addAll(interfaceDetailList);
            }
            if(CollectionUtils.isEmpty(interfaceDetailList)) {
                // 没有数据直接结束循环
                break;
            }
            // Only a full page, with size equal to pageSize, moves to the next page, and the while
            // condition repeats the same test to keep looping.
            if(!(interfaceDetailList.size() < pageSize)) {
                // 返回的记录数不小于每页条数则再次查询
                ++pageNum;
            }
        }while (interfaceDetailList.size() >= pageSize);

        logger.info("同步服务接口信息<<<");
        if(logger.isDebugEnabled()){logger.debug("同步服务接口信息,共【{}】条,result:【{}】" , listServiceInterface.size(), JSON.toJSONString(listServiceInterface));}
        return listServiceInterface;
    }



    /**
     * 远程调用接口
     */
    private RestfulResult executeCallCcm(String url , RestfulQuery restfulQuery) {
        HttpUtils.ResponseWrap responseWrap = null;
        // The null response, HTTP status and empty body checks throw inside this try. The catch
        // below rethrows each of them with one generic message, so the real cause appears only in
        // the log.
        try {
            if(logger.isDebugEnabled()){logger.debug("调用ccm,url:[{}], RestfulQuery:【{}】>>>",  url,JSON.toJSONString(restfulQuery));}
            // POSTs the RestfulQuery serialized as a JSON body.
            responseWrap = HttpUtils.createPost(url).addJsonBody(restfulQuery).execute();
            if(responseWrap == null) {
                logger.error("调用ccm,url:[{}]异常",  url);
                throw SyncClientException.operateErrorException("调用接口" + url + "异常");
            }

            if(200 != responseWrap.statusCode()) {
                logger.error("调用ccm,url:[{}]异常,返回状态码:{}",  url, responseWrap.statusCode());
                throw SyncClientException.operateErrorException("调用接口" + url + "异常,返回状态码:"+ responseWrap.statusCode());
            }
            String json = responseWrap.getString();
            if(StringUtils.isEmpty(json)) {
                logger.error("调用ccm,接口" + url + "异常,返回数据为空");
                throw SyncClientException.operateErrorException("调用接口" + url + "异常,返回数据为空");
            }
            // Parses the body into RestfulResult; callers then check its code and data.
            return JSON.parseObject(json , RestfulResult.class);
        } catch (Exception e) {
            logger.error("调用ccm,url:[{}]异常:{}",  url,e);
            throw SyncClientException.operateErrorException("调用ccm接口"+ url +"异常,返回数据为空");
        }
    }

    @Override
    public TableEnum[] supportType(TableEnum[] tableEnums) {
        // Keeps only the four supported tables, preserving input order and duplicates. An empty
        // input gives an empty array.
        List<TableEnum> listTableEnum = new ArrayList<>();
        for (TableEnum tableEnum : tableEnums) {
            if (TableEnum.TABLE_BUSINESS_TYPE == tableEnum
                    || TableEnum.TABLE_REGISIONALISM == tableEnum
                    || TableEnum.TABLE_SERVICE == tableEnum
                    || TableEnum.TABLE_SERVICE_INTERFACE == tableEnum){
                listTableEnum.add(tableEnum);
            }
        }
        return listTableEnum.toArray(new TableEnum[listTableEnum.size()]);
    }
}
