/*
 * Periodically pulls resource records from remote regions and inserts or updates them in the local
 * store. handler schedules a fixed-delay task that calls syncResource through the proxied self
 * reference. syncResource takes a Redis lock, or an in-process flag when Redis is absent, then
 * walks the region codes. For each code, pullResourceListByRegionalismCode pages through
 * queryOffsiteResourceList, which enriches each list item with httpQueryResourceDetail. Each item
 * is converted by buildSyncResource and sorted into insert or update batches by a lookup of the
 * existing row. A failing region is logged and the loop moves on to the next one.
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
import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.ResourceSyncDao;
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
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 资源信息同步
 *
 */
@Component
public class ResourceSyncHandler extends AbstractSyncHandler {

    private static final Logger logger = LoggerFactory.getLogger(ResourceSyncHandler.class);

    @Autowired
    private BasicInfoSyncService basicInfoSyncService;

    @Autowired
    private ResourceSyncDao resourceSyncDao;

    @Autowired
    private BasicPullSmcsFactory basicPullSmcsFactory;

    @Autowired
    private Environment environment;

    @Autowired
    private SmcsPlatformUtil smcsPlatformUtil;

    @Lazy
    @Autowired
    private ResourceSyncHandler self;

    /**
     * 资源信息同步频率（秒）
     */
    private Long syncResourceInterval;

    /**
     * 资源信息同步开关
     */
    private String syncResourceSwitch ;

    /**
     * 资源信息同步并行标志
     */
    private volatile boolean syncResourceRunning = false;

    /**
     * Property key whose comma-separated value, when non-empty, replaces the region codes returned
     * by the service, e.g. "A,B" yields the two codes A and B.
     */
    private String syncResourceRegionalimCode_key = "sync.resource.regionalismCode";

    @Override
    String getPoolName() {
        // Pool name used to obtain a shared scheduler from SyncHandlerThreadFactory when handler
        // is given no executor.
        return "resource";
    }

    @Override
    public void handler(TableEnum[] tableEnums, ScheduledExecutorService executorService) {
        // The switch defaults to "on", and only "off" (in any letter case) disables scheduling;
        // any other value lets the sync run.
        syncResourceSwitch = environment.getProperty("sync.resource.switch","on");
        if("off".equalsIgnoreCase(syncResourceSwitch)){
            logger.info("同步资源信息未开启，如需开启请添加或修改配置项sync.resource.switch=on");
            return ;
        }

        if (null == executorService) {
            executorService = SyncHandlerThreadFactory.getScheduledExecutorService(getPoolName());
        }

        // The interval defaults to 300 seconds; a non-numeric value makes parseLong throw before
        // anything is scheduled.
        String property = environment.getProperty("sync.resource.interval", "300");
        syncResourceInterval = Long.parseLong(property);
        // With a fixed delay, the next run starts one interval after the previous run finishes, so
        // runs on this executor never overlap. The first run waits for the factory's initial
        // delay.
        executorService.scheduleWithFixedDelay(() -> {
            try {
                for (TableEnum tableEnum : tableEnums) {
                    // Tables are matched by name, and the sync runs once for every matching entry,
                    // so a repeated TABLE_RESOURCE entry triggers repeated runs in the same tick.
                    if (TableEnum.TABLE_RESOURCE.getTableName().equals(tableEnum.getTableName())){
                        logger.info("同步资源信息，同步频率配置项sync.resource.interval[{}]秒",syncResourceInterval);
                        self.syncResource();
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable keeps the schedule alive, because an exception escaping the
                // task would cancel all later executions of scheduleWithFixedDelay.
                logger.error("同步资源异常:", e);
            }
        }, SyncHandlerThreadFactory.getSyncInitialDelay(), syncResourceInterval, TimeUnit.SECONDS);
    }

    /**
     * 同步资源
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW,rollbackFor = Exception.class)
    public int syncResource(){
        // Only region codes with the normal status are synchronised by the scheduled path.
        List<String>  listRegionalismCode = basicInfoSyncService.getRegionalismCodeList(Regionalism.STATUS_NORMAL);
        return syncResource(listRegionalismCode);
    }

    /**
     * 同步资源
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW,rollbackFor = Exception.class)
    public int syncResource(List<String>  listRegionalismCode){

        if(logger.isDebugEnabled()) {
            logger.debug("同步资源>>>:【{}】", System.currentTimeMillis());
        }
        String lockKey = RedisKeyConst.getLockSyncResourceKey();
        // The lock lasts 600 seconds and is renewed after each region. The same lockValue is
        // passed to releaseLock at the end.
        long timeout = 10 * 60;
        String lockValue = BisRedisUtil.getExpireMillis(timeout);
        boolean lock = false;
        // When a Redis template exists, a distributed lock guards the run across processes;
        // otherwise only the in-memory flag guards it, and only within this JVM.
        boolean existRedis = null != BisRedisUtil.getStringRedisTemplate();
        if(existRedis) {//存在redis
            lock = BisRedisUtil.tryLock(lockKey, lockValue);
            // The throw happens before the try block, so the finally below does not run for a
            // rejected caller and cannot release another run's lock or clear its flag.
            if (!lock) {
                logger.error("资源信息正在同步中,请勿重复启动");
                throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "资源信息正在同步中,请勿重复启动");
            }
        }else{
            // Synchronizing on this makes the check-and-set of the flag atomic for concurrent
            // callers of this bean.
            synchronized (this){
                if (syncResourceRunning){
                    logger.error("资源信息正在同步中,请勿重复启动");
                    throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(),"资源信息正在同步中,请勿重复启动");
                }
                syncResourceRunning = true;
            }
        }

        int syncResourceTotal = 0;
        try{
            // Returning inside the try still runs the finally, so the lock or flag is released and
            // 0 is returned.
            if(CollectionUtils.isEmpty(listRegionalismCode)){
                logger.error("同步资源全国行政区划编码为空(t_sync_regionalism),资源信息同步结束");
                return syncResourceTotal;
            }
            if(logger.isDebugEnabled()) {
                logger.debug("同步资源全国行政区划编码:【{}】", Arrays.asList(listRegionalismCode));
            }

            // The override is read after the empty check, so it only takes effect when the service
            // returned at least one code.
            String syncResourceRegionalismCode = environment.getProperty(syncResourceRegionalimCode_key, "");
            if(!StringUtils.isEmpty(syncResourceRegionalismCode)){
                listRegionalismCode = Arrays.asList(syncResourceRegionalismCode.split(","));
            }
            for (String regionalismCode : listRegionalismCode) {
                try {
                    /**拉取异地资源列表*/
                    JSONArray listPullSyncResource = pullResourceListByRegionalismCode(regionalismCode);

                    // A null or empty pull for a region writes nothing and adds nothing to the
                    // total.
                    if (null != listPullSyncResource && listPullSyncResource.size() > 0) {
                        List<SyncResource> listAddSyncResource = new ArrayList<>();
                        List<SyncResource> listUpdateSyncResource = new ArrayList<>();
                        List<SyncResource> resourceStates = new ArrayList<>();
                        for (int i = 0; i < listPullSyncResource.size(); i++) {
                            JSONObject jsonObject = listPullSyncResource.getJSONObject(i);
                            SyncResource syncResource = buildSyncResource(jsonObject);


                            // The existing row is looked up by the resourceId and regionalismCode
                            // carried in the pulled record, not by the loop's region code.
                            SyncResource syncResourceDb = resourceSyncDao.getResourceSyncByResourceId(syncResource.getResourceId(),syncResource.getRegionalismCode());
                            if(null == syncResourceDb){//资源信息新增
                                listAddSyncResource.add(syncResource);
                            }else{//资源信息更新
                                listUpdateSyncResource.add(syncResource);
                                if(syncResource.getStatus() != syncResourceDb.getStatus()){
                                    resourceStates.add(syncResource);
                                }
                            }
                        }

                        // Each region's inserts are written in one batch, followed by its updates
                        // in another.
                        if(null != listAddSyncResource && listAddSyncResource.size() > 0){
                            resourceSyncDao.saveResource(listAddSyncResource);
                        }

                        if(null != listUpdateSyncResource && listUpdateSyncResource.size() > 0){
                            resourceSyncDao.updateResource(listUpdateSyncResource);
                        }
                        // The total counts every pulled record, including updates that changed
                        // nothing. For example, 40 new and 60 existing records add 100.
                        syncResourceTotal += listPullSyncResource.size();
                    }
                }catch(Exception e){
                    // Only the region code is logged, not the exception. Rows already written for
                    // earlier regions stay in the same transaction, because the exception is
                    // swallowed here.
                    logger.error("同步资源异常regionalismCode：【{}】", regionalismCode);
                }
                if (existRedis) {
                    // Renewing after each region, whether or not it succeeded, extends the lock so
                    // that a long run over many regions keeps holding it.
                    BisRedisUtil.renewalLock(lockKey, timeout);
                }
            }
        }catch(Exception e){
            logger.error("同步资源异常",e);
        }finally{
            // The flag is cleared in both modes; in Redis mode it was never set, so clearing it
            // has no effect.
            syncResourceRunning = false;
            // The lock is released only if this call acquired it, so an expired or foreign lock is
            // not deleted.
            if(existRedis && lock) {//存在redis,加锁成功后才能释放锁
                BisRedisUtil.releaseLock(lockKey, lockValue);
            }
        }
        if(logger.isDebugEnabled()) {
            logger.debug("同步资源<<<:【{}】", System.currentTimeMillis());
        }
        return syncResourceTotal;
    }


    /**
     * 构造资源对象
     * @param jsonObject
     * @return
     */
    public SyncResource buildSyncResource(JSONObject jsonObject){
        /**资源ID*/
        String resourceId = jsonObject.getString("resourceId");
        /**网段代码，缺省为3*/
        Integer networkAreaCode = jsonObject.getInteger("networkAreaCode");
        networkAreaCode = null == networkAreaCode ? 3 : networkAreaCode;
        /**权限类型，缺省为10*/
        String powerType = jsonObject.getString("powerType");
        powerType = StringUtils.isEmpty(powerType) ? "10" : powerType;
        /**资源类型，缺省为3*/
        String resourceTypeText = jsonObject.getString("resourceType");
        // A non-numeric resourceType throws NumberFormatException. The caller catches it per
        // region, so one bad record causes the whole region's batch to be skipped.
        Integer resourceType = StringUtils.isEmpty(resourceTypeText) ? 3 : Integer.parseInt(resourceTypeText);
        /**资源服务类型*/
        String resourceServiceType = jsonObject.getString("resourceServiceType");
        /**资源操作类型*/
        String resourceOperatorType = jsonObject.getString("resourceOperatorType");
        /**资源接口类型*/
        String resourceInterfaceType = jsonObject.getString("resourceInterfaceType");
        /**资源接口地址*/
        String resourceInterfaceAddress = jsonObject.getString("resourceInterfaceAddress");

        /**行政区划编码*/
        String regionalismCode = jsonObject.getString("regionalismCode");
        /**资源名称*/
        String resourceName = jsonObject.getString("resourceName");
        /**发布方部门编码*/
        String depCode =  jsonObject.getString("depCode");
        /**资源拥有者标识*/
        String ownerIdentifier = jsonObject.getString("ownerIdentifier");
        /**审批人标识*/
        String approverIdentifier = jsonObject.getString("approverIdentifier");
        /**资源描述*/
        String resourceDescription = jsonObject.getString("resourceDescription");
        /**审批时间*/
        Long approveTime = jsonObject.getLongValue("approveTime");
        /**更新时间*/
        Long lastUpdateTime = jsonObject.getLongValue("lastUpdateTime");
        /**资源注册时间*/
        Long registerTime = jsonObject.getLongValue("registerTime");
        /**资源状态，缺省为1*/
        Integer status = jsonObject.getInteger("status");
        status = null == status ? 1 : status;

        // Scope entries are joined with a trailing comma: ["A","B"] becomes "A,B,". A missing or
        // empty array gives "".
        JSONArray publishScopeAry = jsonObject.getJSONArray("publishScope");
        String publishScope = "";
        if(null != publishScopeAry && publishScopeAry.size() > 0){
            for (int i = 0;i < publishScopeAry.size();i++){
                publishScope += publishScopeAry.getString(i) + ",";
            }
        }

        SyncResource syncResource = new SyncResource();
        // Every built record gets a freshly generated id, including records later routed to
        // updateResource.
        syncResource.setId(IdGeneratorUtil.nextIdStr());
        syncResource.setResourceId(resourceId);
        syncResource.setNetworkAreaCode(networkAreaCode);
        syncResource.setResourceType(resourceType);
        syncResource.setResourceServiceType(resourceServiceType);
        syncResource.setResourceOperatorType(resourceOperatorType);
        syncResource.setResourceInterfaceType(resourceInterfaceType);
        syncResource.setResourceInterfaceAddress(resourceInterfaceAddress);
        syncResource.setPowerType(powerType);
        syncResource.setRegionalismCode(regionalismCode);
        syncResource.setResourceName(resourceName);
        syncResource.setResourceDescription(resourceDescription);
        syncResource.setStatus(status);
        syncResource.setPublishScope(publishScope);
        syncResource.setRegisterTime(registerTime);
        // The remote lastUpdateTime is stored as updateTime. Missing time fields come through as
        // 0, because getLongValue returns a primitive default.
        syncResource.setUpdateTime(lastUpdateTime);
        syncResource.setDepCode(depCode);
        syncResource.setOwnerIdentifier(ownerIdentifier);
        syncResource.setApproverIdentifier(approverIdentifier);
        syncResource.setApproveTime(approveTime);
        return syncResource;
    }


    /**
     * 拉取异地资源列表
     * @param regionalismCode
     * @return
     */
    private JSONArray pullResourceListByRegionalismCode(String regionalismCode){
        // Pages are appended here as they arrive. If a later page fails, the catch below logs the
        // error and the pages gathered so far are still returned.
        JSONArray result = new JSONArray();
        try{
            String localRegionalismCode = Consts.local_regionalismCode;
            String localNetworkCode = Consts.local_networkAreaCode;

            if (logger.isDebugEnabled()) {
                logger.debug("同步资源regionalismCode:【{}】>>>", regionalismCode);
            }

            int total = 0;
            Long lastUpdateTime = resourceSyncDao.getResourceLastUpdateTime(regionalismCode);
            // With no prior update time for the region, 0 is sent, which asks the remote side for
            // its full set.
            lastUpdateTime = null == lastUpdateTime ? 0 : lastUpdateTime;

            if (logger.isDebugEnabled()) {
                logger.debug("同步资源regionalismCode:【{}】,lastUpdateTime:【{}】", regionalismCode,lastUpdateTime);
            }

            Map<String, Object> mapReqParam = new HashMap<>();
            // Page size and lastUpdateTime stay fixed across pages; only pageNo changes on each
            // iteration.
            mapReqParam.put("pageSize", Consts.SYNC_DEFAULT_PAGE_SIZE);
            mapReqParam.put("lastUpdateTime", lastUpdateTime);
            int pageNo=1;
            JSONArray resourceList = null;
            do {
                mapReqParam.put("pageNo", pageNo);
                resourceList = queryOffsiteResourceList(regionalismCode, localNetworkCode, mapReqParam);
                if (logger.isDebugEnabled()) {
                    logger.debug("同步资源regionalismCode:【{}】第【{}】页>>>", regionalismCode,pageNo);
                }
                if (null != resourceList && !resourceList.isEmpty()) {
                    total += resourceList.size();
                    result.addAll(resourceList);
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("同步资源regionalismCode:【{}】,pageNo:【{}】,rows:【{}】条,total:【{}】<<<", regionalismCode,pageNo,null != resourceList ? resourceList.size() : 0,total);
                }

                // Paging continues while a page comes back full. With a page size of 100, pages of
                // 100, 100 and 37 take three calls. Exactly 200 rows take three calls, the last
                // one returning empty.
                pageNo++;

            }while (null != resourceList && !resourceList.isEmpty() && resourceList.size() >= Consts.SYNC_DEFAULT_PAGE_SIZE);

        }catch (Exception e){
            logger.error("同步资源regionalismCode:【{}】,异常:",regionalismCode,e);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("同步资源regionalismCode:【{}】<<<",regionalismCode);
        }

        return result;
    }


    private JSONArray queryOffsiteResourceList(String regionalismCode, String localNetworkCode , Map<String, Object> mapReqParam){
        String appCredential = "";
        // The default app credential is used when no parent region is configured or the target is
        // the local region. Otherwise the credential issued for the parent region is used.
        if(StringUtils.isEmpty(Consts.local_parent_regionalismCode) || Consts.local_regionalismCode.equals(regionalismCode)){
            appCredential = CredentialUtil.getAppCredential();
        }else{
            appCredential = CredentialUtil.getAppCredential(Consts.local_parent_regionalismCode);
        }
        // IF_RSB_SVC_01 returns the paged list. mapReqParam carries pageNo, pageSize and
        // lastUpdateTime.
        String json = basicInfoSyncService.executeCallIF(regionalismCode, InterfaceCodeEnum.IF_RSB_SVC_01.getCode(), localNetworkCode,appCredential, CredentialUtil.getUserCredential(), mapReqParam);

        if (logger.isDebugEnabled()) {
            logger.debug("拉取regionalismCode:【{}]资源列表信息:【{}】",regionalismCode,json);
        }
        // An empty response throws. pullResourceListByRegionalismCode catches the exception and
        // stops paging that region.
        if(StringUtils.isEmpty(json)){
            logger.error("拉取异地【{}】资源列表异常",regionalismCode);
            throw SyncClientException.operateErrorException("拉取异地资源列表失败");
        }


        JSONObject result;
        JSONArray resultList;
        try {
            result = JSON.parseObject(json);
            resultList = result.getJSONArray("resourceList");
        } catch (Exception e) {
            logger.error("接收拉取异地【{}】资源列表结果转化异常,原数据【{}】", regionalismCode, json);
            throw SyncClientException.operateErrorException("接收拉取异地资源列表结果转化异常, 原数据：" + json);
        }

        // Each list item is enriched in place with its detail record, so the returned array holds
        // the merged objects.
        for (int i = 0; i < resultList.size(); i++) {
            JSONObject simpleResource = resultList.getJSONObject(i);
            String resourceId = simpleResource.getString("resourceId");
            try {
                JSONObject detail = httpQueryResourceDetail(resourceId, regionalismCode, localNetworkCode);
                if (Objects.isNull(detail)) {
                    logger.debug("同步行政区划编码regionalismCode:【{}】,resourceId:【{}】返回数据为空", regionalismCode, resourceId);
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("同步行政区划编码regionalismCode:【{}】,resourceId:【{}】返回数据:【{}】", regionalismCode, resourceId, detail.toJSONString());
                    }
                    // 合并详情到列表项
                    simpleResource.putAll(detail);
                }
            } catch (Exception e) {
                logger.error("同步行政区划编码regionalismCode:【{}】,resourceId:【{}】详情失败:", regionalismCode, resourceId, e);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("拉取regionalismCode:【{}]资源列表:【{}】<<<", regionalismCode, resultList.toJSONString());
        }
        return  resultList;
    }

    /**
     * Unlike the list call, the detail call always uses the default app credential and sends the
     * resourceId and regionalismCode.
     */
    public JSONObject httpQueryResourceDetail(String resourceId, String regionalismCode, String localNetworkCode) {
        Map<String, String> mapReqParam = new HashMap<>();
        mapReqParam.put("resourceId", resourceId);
        mapReqParam.put("regionalismCode", regionalismCode);
        String json = basicInfoSyncService.executeCallIF(regionalismCode, InterfaceCodeEnum.IF_RSB_SVC_02.getCode(), localNetworkCode, CredentialUtil.getAppCredential(), CredentialUtil.getUserCredential(), mapReqParam);

        if (logger.isDebugEnabled()) {
            logger.debug("拉取regionalismCode:【{}】资源resourceId:【{}】详情信息:【{}】",regionalismCode, resourceId, json);
        }
        if(StringUtils.isEmpty(json)) {
            logger.error("拉取regionalismCode:【{}】资源resourceId:【{}】详情信息:【{}】", regionalismCode, resourceId, json);
            // An empty detail response throws. queryOffsiteResourceList catches it per item and
            // keeps the unenriched list entry.
            throw SyncClientException.operateErrorException("拉取资源详情失败");
        }
        JSONObject result;
        try {
            result = JSON.parseObject(json);
        } catch (Exception e) {
            logger.error("接收拉取异地【{}】资源resourceId【{}】详情结果转化异常，原数据：【{}】",regionalismCode, resourceId, json);
            // Unlike the list call, the detail call's error message includes the region, the
            // resource id and the raw response text.
            throw SyncClientException.operateErrorException(String.format("接收拉取%s资源%s详情结果转化异常，原数据：%s", regionalismCode, resourceId, json));
        }
        return  result;
    }

    @Override
    public TableEnum[] supportType(TableEnum[] tableEnums) {
        // Only TABLE_RESOURCE entries are kept, duplicates included. An input without one yields
        // an empty array.
        List<TableEnum> listTableEnum = new ArrayList<>();
        for (TableEnum tableEnum : tableEnums){
            if(TableEnum.TABLE_RESOURCE == tableEnum){
                listTableEnum.add(tableEnum);
            }
        }
        return  listTableEnum.toArray(new TableEnum[listTableEnum.size()]);
    }
}
