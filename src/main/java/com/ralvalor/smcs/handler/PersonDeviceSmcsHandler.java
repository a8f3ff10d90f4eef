/*
 * Periodically reports person-device relation rows changed since the last recorded point, stored
 * under the key "smcsDevicePerson", to the service returned by BasicPullSmcsFactory. handler
 * registers a fixed-delay task on the given executor, and pullHandler runs the same work once on
 * demand. Both return early unless smcs.switch is not "off" and the platform system code is "aoc".
 * smcsPersonDevice reads the stored point and queries the changed rows from it. It sends a
 * non-empty batch, then saves the batch's last createTime so the next run continues from there.
 */
package com.ralvalor.smcs.handler;

import com.alibaba.fastjson.JSON;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.PersonDevice;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.PersonDeviceSyncDao;
import com.ralvalor.sync.dao.RecordSyncDao;
import com.ralvalor.sync.handler.SyncHandlerThreadFactory;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Component
public class PersonDeviceSmcsHandler extends AbstractSmcsHandler{
    private static final Logger logger = LoggerFactory.getLogger(PersonDeviceSmcsHandler.class);
    @Autowired
    private Environment environment;

    @Autowired
    private BasicPullSmcsFactory basicPullSmcsFactory;
    @Autowired
    private PersonDeviceSyncDao personDeviceSyncDao;
    @Autowired
    private RecordSyncDao recordSyncDao;
    @Autowired
    private SmcsPlatformUtil smcsPlatformUtil;
    /**
     * Seconds between the end of one run and the start of the next; defaults to 300 when the
     * property is absent.
     */
    @Value("${smcs.record.interval:300}")
    private Long syncRecordInterval;
    @Value("${smcs.switch:on}")
    private String smcsSwitch;
    private volatile boolean syncAppRunning = false;
    private int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;
    @Override
    public String getPoolName() {
        return "aoc";
    }

    @Override
    public void handler(ScheduledExecutorService executorService) {
        // This gate is shared with pullHandler: smcs.switch=OFF in any letter case, or a system
        // code other than "aoc", skips scheduling so no task is registered.
        if("off".equalsIgnoreCase(smcsSwitch)||!"aoc".equals(smcsPlatformUtil.getSystemCode())){
            logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
            return;
        }
        // The catch keeps the task alive, because an exception escaping a scheduleWithFixedDelay
        // task would cancel all later runs.
        executorService.scheduleWithFixedDelay(() -> {
            try {
                smcsPersonDevice();
            } catch (Exception e) {
                logger.error("应用上报集中管控,异常:", e);
            }
        }, SyncHandlerThreadFactory.getSyncInitialDelay(), syncRecordInterval, TimeUnit.SECONDS);

    }

    @Override
    void pullHandler() {
        if("off".equalsIgnoreCase(smcsSwitch)||!"aoc".equals(smcsPlatformUtil.getSystemCode())){
            logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
            return;
        }
        smcsPersonDevice();
    }

    @Transactional(rollbackFor = Exception.class)
    public void smcsPersonDevice(){
        try {
            Long lastUpdateTime = recordSyncDao.selectRecord("smcsDevicePerson");
            //按上次同步时间获取增量数据
            List<PersonDevice> personDevices
                    = personDeviceSyncDao.getDevicePersonByLastUpdateTime(lastUpdateTime);
            if(logger.isDebugEnabled()) {
                logger.debug("设备人员关系新增/更新上报集中管控>>>lastUpdateTime:【{}】, appResources：【{}】",
                        lastUpdateTime,JSON.toJSONString(personDevices));
            }
            //新增设备人员关系上报集中管控
            if (!CollectionUtils.isEmpty(personDevices)) {
                // Sent only when the list is non-empty; a null or empty result sends nothing and
                // leaves the stored point unchanged.
                basicPullSmcsFactory.getBasicPullSmcsService().pullAddPersonDeviceToSmcs(personDevices);
            }
            //保存上报集中管控的时间，以便下次进行增量同步
            if (!CollectionUtils.isEmpty(personDevices)) {
                // The last element's createTime becomes the next query point, so the list's order
                // decides where the next run resumes; with rows created at 100, 150 and 200 the
                // stored value is 200.
                recordSyncDao.saveRecord("smcsDevicePerson", personDevices.get(personDevices.size() - 1).getCreateTime());
            }
        }catch (Exception e){
            // Failures are logged and swallowed; because the save comes after the send, a failed
            // send keeps the old point and the same rows are fetched again on the next run.
            logger.error("设备人员关系上报集中管控失败", e);
        }
    }
}
