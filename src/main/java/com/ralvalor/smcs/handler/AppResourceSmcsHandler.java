/*
 * Reports app-to-resource relations changed since the last recorded time to centralized control,
 * first as additions and then as audit entries, and then moves the recorded time forward.
 * Scheduled runs set up by handler and on-demand runs through pullHandler both end in
 * smcsAppResource. Both paths return early when smcs.switch is "off" in any letter case or when
 * the system code is not "uas".
 */
package com.ralvalor.smcs.handler;

import com.alibaba.fastjson.JSON;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncAppResource;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.AppResourceSyncDao;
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
public class AppResourceSmcsHandler extends AbstractSmcsHandler {
	private static final Logger logger = LoggerFactory.getLogger(AppResourceSmcsHandler.class);
	@Autowired
	private Environment environment;
	@Autowired
	private BasicPullSmcsFactory basicPullSmcsFactory;
	@Autowired
	private AppResourceSyncDao appResourceSyncDao;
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
		if ("off".equalsIgnoreCase(smcsSwitch) || !"uas".equals(smcsPlatformUtil.getSystemCode())) {
			logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
			return;
		}
		// The task catches everything because the executor stops rescheduling a fixed-delay task
		// once a run throws.
		executorService.scheduleWithFixedDelay(() -> {
			try {
				smcsAppResource();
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
		smcsAppResource();
	}
	
	/**
	 * 将上次记录之后变更的应用与资源关系上报集中管控（新增及审计），并记录最后更新时间
	 */
	@Transactional(rollbackFor = Exception.class)
	public void smcsAppResource() {
		try {
			// The key "smcsAppResource" names this handler's mark in the record store. The other
			// handlers use their own keys, so their progress stays apart.
			Long lastUpdateTime = recordSyncDao.selectRecord("smcsAppResource");
			List<SyncAppResource> appResources = appResourceSyncDao
					.queryAppResourceByLastUpdateTime(lastUpdateTime);
			if (logger.isDebugEnabled()) {
				logger.debug("应用资源关系上报集中管控>>>lastUpdateTime:【{}】, appResources：【{}】", lastUpdateTime,
						JSON.toJSONString(appResources));
			}
			if (!CollectionUtils.isEmpty(appResources)) {
				basicPullSmcsFactory.getBasicPullSmcsService().pullAddAppResourceToSmcs(appResources);
				basicPullSmcsFactory.getBasicPullSmcsService().pullAppResourceAuditToSmcs(appResources);
				// The last element's time becomes the new mark, so the query must return rows in
				// ascending time order. The mark is saved only after both pushes return, so a
				// failed push leaves the mark unchanged and the same rows are sent again on the
				// next run.
				recordSyncDao.saveRecord("smcsAppResource", appResources.get(appResources.size() - 1).getLastUpdateTime());
			}
		} catch (Exception e) {
			logger.error("应用资源关系上报集中管控失败", e);
		}
	}

}
