/*
 * Reports apps changed since the last recorded time to centralized control, split by status into
 * deletions and additions, and then moves the recorded time forward. The fixed-delay schedule from
 * handler and the on-demand pullHandler both end in smcsApp and are gated the same way. In each
 * case the gate is the switch plus the "mdp" system code.
 */
package com.ralvalor.smcs.handler;

import com.alibaba.fastjson.JSON;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.dao.AppSyncDao;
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
public class AppSmcsHandler extends AbstractSmcsHandler {
	private static final Logger logger = LoggerFactory.getLogger(AppSmcsHandler.class);
	@Autowired
	private Environment environment;
	@Autowired
	private BasicPullSmcsFactory basicPullSmcsFactory;
	@Autowired
	private AppSyncDao appSyncDao;
	@Autowired
	private RecordSyncDao recordSyncDao;
	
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
		return "mdp";
	}

	@Override
	public void handler(ScheduledExecutorService executorService) {
		// As in the other handlers, "off" in any case disables it. It also requires system code
		// "mdp".
		if ("off".equalsIgnoreCase(smcsSwitch) || !"mdp".equals(smcsPlatformUtil.getSystemCode())) {
			logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
			return;
		}
		// Errors are caught inside the task because the executor stops rescheduling a fixed-delay
		// task once a run throws.
		executorService.scheduleWithFixedDelay(() -> {
			try {
				smcsApp();
			} catch (Exception e) {
				logger.error("应用上报集中管控,异常:", e);
			}
		}, SyncHandlerThreadFactory.getSyncInitialDelay(), syncRecordInterval, TimeUnit.SECONDS);
    }

	@Override
	void pullHandler() {
		// This path runs on the caller's thread, so a pull request waits for the whole report to
		// finish.
		if ("off".equalsIgnoreCase(smcsSwitch) || !"mdp".equals(smcsPlatformUtil.getSystemCode())) {
			logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
			return;
		}
		smcsApp();
	}

	/**
	 * 应用状态为 2 的按删除上报集中管控，其余按新增上报
	 */
	@Transactional(rollbackFor = Exception.class)
	public void smcsApp() {
		try {
			// The key "smcsApp" holds this handler's mark, separate from the keys the other
			// handlers use.
			Long lastUpdateTime = recordSyncDao.selectRecord("smcsApp");
			List<SyncApp> apps = appSyncDao.querySyncAppListByLastUpdateTime(lastUpdateTime);
			if (logger.isDebugEnabled()) {
				logger.debug("应用新增/更新上报集中管控>>>lastUpdateTime:【{}】, appResources：【{}】", lastUpdateTime,
						JSON.toJSONString(apps));
			}
			// Any status other than the string "2", null included, counts as an addition. For
			// example, statuses 1, 2 and null give addApps [1, null] and deleteApps [2].
			List<SyncApp> addApps = apps.stream().filter(app -> !"2".equals(app.getAppStatus())).collect(Collectors.toList());
			List<SyncApp> deleteApps = apps.stream().filter(app -> "2".equals(app.getAppStatus())).collect(Collectors.toList());
			if (!CollectionUtils.isEmpty(addApps)) {
				basicPullSmcsFactory.getBasicPullSmcsService().pullAddAppToSmcs(addApps);
			}
			if (!CollectionUtils.isEmpty(deleteApps)) {
				basicPullSmcsFactory.getBasicPullSmcsService().pullDeleteAppToSmcs(deleteApps);
			}
			// The mark advances from the last app's getUpdateTime, which assumes the query returns
			// apps in ascending order. It moves only after both pushes return, so a failed push
			// leaves the mark unchanged and the same apps are sent again on the next run.
			if (!CollectionUtils.isEmpty(apps)) {
				recordSyncDao.saveRecord("smcsApp", apps.get(apps.size() - 1).getUpdateTime());
			}
		} catch (Exception e) {
			logger.error("应用新增/更新上报集中管控失败", e);
		}
	}
	
}
