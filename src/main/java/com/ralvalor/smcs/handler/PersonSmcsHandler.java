/*
 * Periodically reports person records changed since the last recorded point, stored under the key
 * "smcsPerson", to the service returned by BasicPullSmcsFactory. handler schedules smcsPerson at a
 * fixed delay, and pullHandler runs it once; both do so only when smcs.switch is not "off" and the
 * system code is "aoc". smcsPerson fetches the changes, splits them by the flag field into two
 * groups and converts each group to a fastjson JSONArray for sending. It then sends the whole
 * batch as audit data and saves the last updateTime so the next run continues from there.
 */
package com.ralvalor.smcs.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncPerson;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.PamsSyncDao;
import com.ralvalor.sync.dao.RecordSyncDao;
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
public class PersonSmcsHandler extends AbstractSmcsHandler {
    private static final Logger logger = LoggerFactory.getLogger(PersonSmcsHandler.class);
    @Autowired
    private Environment environment;
    @Autowired
    private BasicPullSmcsFactory basicPullSmcsFactory;
    @Autowired
    private PamsSyncDao pamsSyncDao;

    @Autowired
    private RecordSyncDao recordSyncDao;
    /**
     * Fixed delay in seconds between runs, 300 by default.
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
        return "aoc";
    }

    @Override
    public void handler(ScheduledExecutorService executorService) {
        // Both entry points share this check, and either condition on its own disables reporting.
        if("off".equalsIgnoreCase(smcsSwitch)||!"aoc".equals(smcsPlatformUtil.getSystemCode())){
            logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
            return;
        }
        // Exceptions are caught inside the task because one escaping would stop the executor from
        // running it again.
        executorService.scheduleWithFixedDelay(() -> {
            try {
                smcsPerson();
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
        smcsPerson();
    }

    @Transactional(rollbackFor = Exception.class)
    public void smcsPerson() {
        try {
            Long lastUpdateTime = recordSyncDao.selectRecord("smcsPerson");
            //按上次同步时间获取增量数据
            List<SyncPerson> persons
                    = pamsSyncDao.getPersonsByLastUpdateTime(lastUpdateTime);
            if (logger.isDebugEnabled()) {
                logger.debug("人员新增/更新上报集中管控>>>lastUpdateTime:【{}】, appResources：【{}】",
                        lastUpdateTime, JSON.toJSONString(persons));
            }
            // Rows whose flag equals NO_DELETE_STATE go to the first group and all others to the
            // second, so each row lands in exactly one group; three rows with one other flag give
            // groups of two and one. A null list from the DAO throws here, and the catch below
            // logs it without saving a new point.
            List<SyncPerson> addPersons = persons.stream().filter(p -> Consts.NO_DELETE_STATE == p.getFlag()).collect(Collectors.toList());
            List<SyncPerson> deletePersons = persons.stream().filter(p -> Consts.NO_DELETE_STATE != p.getFlag()).collect(Collectors.toList());
            //新增人员上报集中管控
            if (!CollectionUtils.isEmpty(addPersons)) {
                // JSON.toJSON turns a list into a JSONArray, which is why this cast holds for
                // these non-empty lists.
                basicPullSmcsFactory.getBasicPullSmcsService().pullAddPersonToSmcs((JSONArray) JSON.toJSON(addPersons));
            }
            //删除人员上报集中管控
            if (!CollectionUtils.isEmpty(deletePersons)) {
                basicPullSmcsFactory.getBasicPullSmcsService().pullAddPersonToSmcs((JSONArray) JSON.toJSON(deletePersons));
            }
            //人员账号上报集中管控审计上报
            if (!CollectionUtils.isEmpty(persons)) {
                // The audit call gets every fetched row regardless of flag, and it runs after both
                // group calls.
                basicPullSmcsFactory.getBasicPullSmcsService().pullAddPersonAuditToSmcs((JSONArray) JSON.toJSON(persons));
            }
            //保存上报集中管控的时间，以便下次进行增量同步
            if (!CollectionUtils.isEmpty(persons)) {
                // The last row's updateTime is stored, so rows updated at 10, 20 and 30 make the
                // next query start from 30; nothing is saved on an empty batch, so the point stays
                // where it was.
                recordSyncDao.saveRecord("smcsPerson", persons.get(persons.size() - 1).getUpdateTime());
            }
        } catch (Exception e) {
            // Any failure in the steps above is logged and not rethrown; because the point is
            // saved last, an earlier failure leaves it unchanged and the same rows are fetched
            // again.
            logger.error("人员新增/更新上报集中管控失败", e);
        }
    }
}
