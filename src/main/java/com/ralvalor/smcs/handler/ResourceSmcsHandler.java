/*
 * Periodically reports resources changed since the last recorded point, stored under the key
 * "smcsResource", to the service returned by BasicPullSmcsFactory. handler schedules smcsResource
 * with a fixed delay, and pullHandler runs it once; each does so only when smcs.switch is not
 * "off" and the system code is "rsb". smcsResource splits the fetched rows by status into rows to
 * add and rows to delete. It sends each non-empty group through its own call, then stores the last
 * row's updateTime for the next run.
 */
package com.ralvalor.smcs.handler;

import com.alibaba.fastjson.JSON;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncResource;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.RecordSyncDao;
import com.ralvalor.sync.dao.ResourceSyncDao;
import com.ralvalor.sync.handler.SyncHandlerThreadFactory;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Component
public class ResourceSmcsHandler extends AbstractSmcsHandler{
    private static final Logger logger = LoggerFactory.getLogger(ResourceSmcsHandler.class);
    @Autowired
    private Environment environment;
    @Autowired
    private BasicPullSmcsFactory basicPullSmcsFactory;
    @Autowired
    private ResourceSyncDao resourceSyncDao;
    @Autowired
    private RecordSyncDao recordSyncDao;
    /**
     * Seconds of delay after each run before the next one starts, 300 unless configured.
     */
    @Value("${smcs.record.interval:300}")
    private Long syncRecordInterval;
    @Value("${smcs.switch:on}")
    private String smcsSwitch;
    @Autowired
    private SmcsPlatformUtil smcsPlatformUtil;
    private volatile boolean syncAppRunning = false;
    private int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;

    @Override
    public String getPoolName() {
        // The pool name "rsb" matches the system code this handler requires before it runs.
        return "rsb";
    }

    @Override
    public void handler(ScheduledExecutorService executorService) {
        // smcs.switch is compared without regard to letter case, so OFF or Off also disable
        // reporting, while the system code must be exactly "rsb".
        if("off".equalsIgnoreCase(smcsSwitch)||!"rsb".equals(smcsPlatformUtil.getSystemCode())){
            logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
            return;
        }
        // The initial delay comes from SyncHandlerThreadFactory, and the catch keeps later runs
        // scheduled if one run throws.
        executorService.scheduleWithFixedDelay(() -> {
            try {
                smcsResource();
            } catch (Exception e) {
                logger.error("应用上报集中管控,异常:", e);
            }
        }, SyncHandlerThreadFactory.getSyncInitialDelay(), syncRecordInterval, TimeUnit.SECONDS);

    }

    @Override
    void pullHandler() {
        if("off".equalsIgnoreCase(smcsSwitch)||!"rsb".equals(smcsPlatformUtil.getSystemCode())){
            logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
            return;
        }
        smcsResource();
    }

    @Transactional(rollbackFor = Exception.class)
    public void smcsResource() {
        try {
            Long lastUpdateTime = recordSyncDao.selectRecord("smcsResource");
            //按上次同步时间获取增量数据
            List<SyncResource> resources
                    = resourceSyncDao.getResourceListByLastUpdateTime(lastUpdateTime);
            if (logger.isDebugEnabled()) {
                logger.debug("资源新增上报集中管控>>>lastUpdateTime:【{}】, appResources：【{}】",
                        lastUpdateTime, JSON.toJSONString(resources));
            }
            // A status equal to RESOURCE_DELETE_STATE selects deletion and any other status
            // selects addition, so the two filters split the list with no row in both; a null list
            // throws here and is caught below.
            List<SyncResource> addResources = resources.stream().filter(r -> Consts.RESOURCE_DELETE_STATE != r.getStatus()).collect(Collectors.toList());
            List<SyncResource> deleteResources = resources.stream().filter(r -> Consts.RESOURCE_DELETE_STATE == r.getStatus()).collect(Collectors.toList());
            //新增资源上报集中管控
            if (!CollectionUtils.isEmpty(addResources)) {
                // Additions are sent before deletions, so if the add call throws, deletions are
                // not sent and the point is not saved.
                basicPullSmcsFactory.getBasicPullSmcsService().pullAddResourceToSmcs(addResources);
            }
            //删除资源上报集中管控
            if (!CollectionUtils.isEmpty(deleteResources)) {
                basicPullSmcsFactory.getBasicPullSmcsService().pullDeleteResourceToSmcs(deleteResources);
            }
            //保存上报集中管控的时间，以便下次进行增量同步
            if (!CollectionUtils.isEmpty(resources)) {
                // Saved only after both calls succeed; the last row's updateTime becomes the next
                // query point, so rows at 5, 8 and 12 store 12.
                recordSyncDao.saveRecord("smcsResource", resources.get(resources.size() - 1).getUpdateTime());
            }
        } catch (Exception e) {
            // Errors are logged and swallowed so the caller and the schedule continue, and the
            // unchanged point makes the next run retry the same rows.
            logger.error("资源上报集中管控失败", e);
        }
    }
}
