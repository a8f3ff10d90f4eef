/*
 * Reports person-to-app relations changed since the last recorded time to centralized control,
 * first as additions and then as audit entries, and then moves the recorded time forward.
 * Scheduled runs from handler and on-demand runs from pullHandler both end in smcsPersonApp. This
 * handler shares the pool name "uas" with AppResourceSmcsHandler, so a pull for "uas" runs both.
 */
package com.ralvalor.smcs.handler;

import com.alibaba.fastjson.JSON;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.PersonAppSyncDao;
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

@SuppressWarnings("unused")
@Component
public class PersonAppSmcsHandler extends AbstractSmcsHandler {
	private static final Logger logger = LoggerFactory.getLogger(PersonAppSmcsHandler.class);
	@Autowired
	private Environment environment;
	@Autowired
	private BasicPullSmcsFactory basicPullSmcsFactory;
	@Autowired
	private PersonAppSyncDao personAppSyncDao;
	@Autowired
	private RecordSyncDao recordSyncDao;
	
	/**
	 * Seconds between the end of one scheduled run and the start of the next; 300 when the
	 * property is unset.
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
		return "uas";
	}
	
	@Override
	public void handler(ScheduledExecutorService executorService) {
		// Scheduling is skipped when smcs.switch is "off" in any letter case or when the system
		// code is not "uas".
		if ("off".equalsIgnoreCase(smcsSwitch) || !"uas".equals(smcsPlatformUtil.getSystemCode())) {
			logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
			return;
		}
		// The task catches everything because the executor stops rescheduling a fixed-delay task
		// once a run throws.
		executorService.scheduleWithFixedDelay(() -> {
			try {
				smcsPersonApp();
			} catch (Exception e) {
				logger.error("应用上报集中管控,异常:", e);
			}
		}, SyncHandlerThreadFactory.getSyncInitialDelay(), syncRecordInterval, TimeUnit.SECONDS);
    }
	
	@Override
	void pullHandler() {
		if ("off".equalsIgnoreCase(smcsSwitch) || !"uas".equals(smcsPlatformUtil.getSystemCode())) {
			logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
			return;
		}
		smcsPersonApp();
	}
	
	/**
	 * 同步人员和应用关系数据到集中管控（新增及审计），整个方法在事务中执行
	 */
	@Transactional(rollbackFor = Exception.class)
	public void smcsPersonApp() {
		try {
			// The key "smcsPersonApp" holds this handler's mark, separate from the other handlers'
			// keys.
			Long lastUpdateTime = recordSyncDao.selectRecord("smcsPersonApp");
			List<SyncPersonApp> personApps = personAppSyncDao
					.querySyncPersonAppByLastUpdateTime(lastUpdateTime);
			if (logger.isDebugEnabled()) {
				logger.debug("人员应用关系上报集中管控>>>lastUpdateTime:【{}】, appResources：【{}】", lastUpdateTime,
						JSON.toJSONString(personApps));
			}
			if (!CollectionUtils.isEmpty(personApps)) {
				basicPullSmcsFactory.getBasicPullSmcsService().pullAddPersonAppToSmcs(personApps);
				basicPullSmcsFactory.getBasicPullSmcsService().pullPersonAppToAuditSmcs(personApps);
				// The last row's getLastUpdateTime becomes the new mark, so the query must return
				// rows in ascending time order. The mark is saved only after both pushes return,
				// so a failed push leaves the mark unchanged and the same rows are sent again on
				// the next run.
				recordSyncDao.saveRecord("smcsPersonApp", personApps.get(personApps.size() - 1).getLastUpdateTime());
			}
		} catch (Exception e) {
			logger.error("人员应用关系上报集中管控失败", e);
		}
	}

}
