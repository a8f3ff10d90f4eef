/*
 * Reports departments changed since the last recorded time to centralized control, split by flag,
 * with an audit push covering all of them, and then moves the recorded time forward. Scheduled
 * runs from handler and on-demand runs from pullHandler both end in smcsDepartment. Both paths do
 * nothing when smcs.switch is "off" in any letter case or when the system code is not "aoc".
 */
package com.ralvalor.smcs.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncDepartment;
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

@SuppressWarnings("unused")
@Component
public class DepartmentSmcsHandler extends AbstractSmcsHandler {
	private static final Logger logger = LoggerFactory.getLogger(DepartmentSmcsHandler.class);
	@Autowired
	private Environment environment;
	@Autowired
	private BasicPullSmcsFactory basicPullSmcsFactory;
	@Autowired
	private PamsSyncDao pamsSyncDao;
	@Autowired
	private RecordSyncDao recordSyncDao;
	@Autowired
	private SmcsPlatformUtil smcsPlatformUtil;
	/**
	 * Seconds between the end of one scheduled run and the start of the next; 300 when the
	 * property is unset.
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
		if ("off".equalsIgnoreCase(smcsSwitch) || !"aoc".equals(smcsPlatformUtil.getSystemCode())) {
			logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
			return;
		}
		// Everything is caught inside the task because the executor stops rescheduling a
		// fixed-delay task once a run throws.
		executorService.scheduleWithFixedDelay(() -> {
			try {
				smcsDepartment();
			} catch (Exception e) {
				logger.error("应用上报集中管控,异常:", e);
			}
		}, SyncHandlerThreadFactory.getSyncInitialDelay(), syncRecordInterval, TimeUnit.SECONDS);
    }

	@Override
	void pullHandler() {
		if ("off".equalsIgnoreCase(smcsSwitch) || !"aoc".equals(smcsPlatformUtil.getSystemCode())) {
			logger.info("同步上报集中管控未开启，如需开启请添加或修改配置项smcs.switch=on");
			return;
		}
		smcsDepartment();
	}
	
	/**
	 * 删除状态的部门按删除上报，其余按新增上报；所有变更的部门再上报审计信息
	 */
	@Transactional(rollbackFor = Exception.class)
	public void smcsDepartment() {
		try {
			// The key "smcsDepartment" holds this handler's mark, separate from the other
			// handlers' keys.
			Long lastUpdateTime = recordSyncDao.selectRecord("smcsDepartment");
			List<SyncDepartment> departments = pamsSyncDao.getDeptByLastUpdateTime(lastUpdateTime);
			if (logger.isDebugEnabled()) {
				logger.debug("部门新增/更新上报集中管控>>>lastUpdateTime:【{}】, appResources：【{}】", lastUpdateTime,
						JSON.toJSONString(departments));
			}
			// The two filters are complements, so each department lands in exactly one list. A
			// null flag goes to the add list, because equals on the constant returns false for
			// null.
			List<SyncDepartment> addDepartments = departments.stream()
					.filter(dept -> !Consts.DELETE_STATE.equals(dept.getFlag())).collect(Collectors.toList());
			List<SyncDepartment> deleteDepartments = departments.stream()
					.filter(dept -> Consts.DELETE_STATE.equals(dept.getFlag()))
					.collect(Collectors.toList());

			if (!CollectionUtils.isEmpty(addDepartments)) {
				// fastjson's JSON.toJSON turns a List into a JSONArray, which the cast relies on.
				basicPullSmcsFactory.getBasicPullSmcsService().pullAddDeptToSmcs((JSONArray) JSON.toJSON(addDepartments));
			}
			
			if (!CollectionUtils.isEmpty(deleteDepartments)) {
				basicPullSmcsFactory.getBasicPullSmcsService().pullAddDeptToSmcs((JSONArray) JSON.toJSON(deleteDepartments));
			}

			if (!CollectionUtils.isEmpty(departments)) {
				// The audit push runs after both list pushes, so an exception in either one skips
				// the audit and leaves the mark unsaved.
				basicPullSmcsFactory.getBasicPullSmcsService().pullAddDeptAuditToSmcs((JSONArray) JSON.toJSON(departments));
			}
			
			if (!CollectionUtils.isEmpty(departments)) {
				// The last department's getUpdateTime becomes the new mark, which assumes
				// ascending order from the query. If any push fails, the mark is not saved and the
				// same departments are sent again on the next run.
				recordSyncDao.saveRecord("smcsDepartment", departments.get(departments.size() - 1).getUpdateTime());
			}
		} catch (Exception e) {
			logger.error("部门新增/更新上报集中管控失败", e);
		}
	}
	
}
