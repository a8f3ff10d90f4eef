package com.ralvalor.sync.init;

import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.enums.NetworkAreaCodeEnum;
import com.ralvalor.smcs.enums.SmcsSystemEnum;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.handler.ExecuteScheduleSyncHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;

/**
 * <p>
 * 基础信息同步初始化类
 * </p>
 *
 */
public class BasicInfoSyncSystemInit {

	private static final Logger logger = LoggerFactory.getLogger(BasicInfoSyncSystemInit.class);
	/**
	 * Process-wide guard so the sync starts at most once per class loader. It is set once every
	 * argument has passed its check, so a call that fails validation can be retried; every init
	 * call after a start throws REPEAT_START.
	 */
	private static volatile boolean isRunning = false;

	/** 定时器默认周期 */
	private static final long DEFAULT_PERIOD = 300L;

	/**
	 * 初始化方法,开始同步
	 * 
	 * @param systemEnum
	 *            系统名称
	 * @param regionalismCode
	 *            行政区划编码
	 * @param networkAreaCodeEnum
	 *            网络部署区域
	 * @param pamsServerUrl
	 *            pams服务地址
	 * @param ccmServerUrl
	 *            ccm服务地址
	 */
	public static void init(SmcsSystemEnum systemEnum, String regionalismCode, NetworkAreaCodeEnum networkAreaCodeEnum,
			String pamsServerUrl, String ccmServerUrl) {
		// Syncs every TableEnum constant, which includes the person, department and ccm-backed
		// tables, so both pamsServerUrl and ccmServerUrl must be non-empty here.
		init(systemEnum, regionalismCode, networkAreaCodeEnum, pamsServerUrl, ccmServerUrl, TableEnum.values());
	}

	/**
	 * 初始化方法,开始同步
	 * 
	 * @param systemEnum
	 *            系统名称
	 * @param regionalismCode
	 *            行政区划编码
	 * @param networkAreaCodeEnum
	 *            网络部署区域
	 * @param pamsServerUrl
	 *            pams服务地址
	 * @param ccmServerUrl
	 *            ccm服务地址
	 * @param tableEnums
	 *            需要同步的表
	 *
	 */
	public static void init(SmcsSystemEnum systemEnum, String regionalismCode, NetworkAreaCodeEnum networkAreaCodeEnum,
			String pamsServerUrl, String ccmServerUrl, TableEnum... tableEnums) {
		// Passes null Redis host, port and password.
		init(systemEnum, regionalismCode, networkAreaCodeEnum, pamsServerUrl, ccmServerUrl, null, null, null, tableEnums);
	}

	/**
	 * 初始化方法,开始同步
	 *
	 * @param systemEnum
	 *            系统名称
	 * @param regionalismCode
	 *            行政区划编码
	 * @param parentRegionalismCode
	 *            父行政区划编码
	 * @param networkAreaCodeEnum
	 *            网络部署区域
	 * @param pamsServerUrl
	 *            pams服务地址
	 * @param ccmServerUrl
	 *            ccm服务地址
	 * @param tableEnums
	 *            需要同步的表
	 *
	 */
	public static void init(SmcsSystemEnum systemEnum, String regionalismCode, String parentRegionalismCode,
			NetworkAreaCodeEnum networkAreaCodeEnum, String pamsServerUrl, String ccmServerUrl, TableEnum... tableEnums) {
		// Both periods default to 300 with TimeUnit.SECONDS, i.e. five minutes, and the Redis
		// settings are null.
		init(systemEnum, regionalismCode, parentRegionalismCode, networkAreaCodeEnum, pamsServerUrl, DEFAULT_PERIOD,
				TimeUnit.SECONDS, ccmServerUrl, DEFAULT_PERIOD, TimeUnit.SECONDS, null, null, null, tableEnums);
	}

	/**
	 * Overload that also takes Redis connection settings and uses the 300-second default periods.
	 */
	public static void init(SmcsSystemEnum systemEnum, String regionalismCode, NetworkAreaCodeEnum networkAreaCodeEnum,
			String pamsServerUrl, String ccmServerUrl, String redisHost, Integer redisPort, String redisPassword,TableEnum... tableEnums) {
		init(systemEnum, regionalismCode, networkAreaCodeEnum, pamsServerUrl, DEFAULT_PERIOD, TimeUnit.SECONDS,
				ccmServerUrl, DEFAULT_PERIOD, TimeUnit.SECONDS, redisHost, redisPort, redisPassword, tableEnums);
	}

	/**
	 * 初始化方法,开始同步
	 * 
	 * @param systemEnum
	 *            系统名称
	 * @param regionalismCode
	 *            行政区划编码
	 * @param networkAreaCodeEnum
	 *            网络部署区域
	 * @param pamsServerUrl
	 *            pams服务地址
	 * @param pamsPeriod
	 *            pams同步周期
	 * @param pamsPeriodUnit
	 *            pams同步周期单位
	 * @param ccmServerUrl
	 *            ccm服务地址
	 * @param ccmPeriod
	 *            ccm同步周期
	 * @param ccmPeriodUnit
	 *            ccm同步周期单位
	 * @param tableEnums
	 *            需要同步的表
	 */
	public static void init(SmcsSystemEnum systemEnum, String regionalismCode, NetworkAreaCodeEnum networkAreaCodeEnum,
			String pamsServerUrl, long pamsPeriod, TimeUnit pamsPeriodUnit, String ccmServerUrl, long ccmPeriod,
			TimeUnit ccmPeriodUnit, String redisHost, Integer redisPort, String redisPassword,TableEnum... tableEnums) {
		// No parent regionalism code is given, so Consts.local_parent_regionalismCode ends up
		// null.
		init(systemEnum, regionalismCode, null, networkAreaCodeEnum, pamsServerUrl, pamsPeriod, pamsPeriodUnit,
				ccmServerUrl, ccmPeriod, ccmPeriodUnit, redisHost, redisPort, redisPassword,tableEnums);
	}

	/**
	 * 初始化方法,开始同步
	 *
	 * @param systemEnum
	 *            系统名称
	 * @param regionalismCode
	 *            行政区划编码
	 * @param parentRegionalismCode
	 *            父行政区划编码
	 * @param networkAreaCodeEnum
	 *            网络部署区域
	 * @param pamsServerUrl
	 *            pams服务地址
	 * @param pamsPeriod
	 *            pams同步周期
	 * @param pamsPeriodUnit
	 *            pams同步周期单位
	 * @param ccmServerUrl
	 *            ccm服务地址
	 * @param ccmPeriod
	 *            ccm同步周期
	 * @param ccmPeriodUnit
	 *            ccm同步周期单位
	 * @param tableEnums
	 *            需要同步的表
	 */
	public static void init(SmcsSystemEnum systemEnum, String regionalismCode, String parentRegionalismCode,
			NetworkAreaCodeEnum networkAreaCodeEnum, String pamsServerUrl, long pamsPeriod, TimeUnit pamsPeriodUnit,
			String ccmServerUrl, long ccmPeriod, TimeUnit ccmPeriodUnit, String redisHost, Integer redisPort, String redisPassword,
			TableEnum... tableEnums) {

		if (isRunning) {
            logger.error("同步程序已经启动,请勿重复启动");
            throw new SyncClientException(SyncClientExceptionCode.REPEAT_START.getCode(), "同步程序已经启动,请勿重复启动");
        }

		// All checks run before any Consts field is written, so a rejected call leaves the static
		// configuration as it was.
		if (null == systemEnum) {
			logger.error("系统名称不能为空");
			throw SyncClientException.operateErrorException("系统名称不能为空");
		}
		if (null == regionalismCode) {
			logger.error("行政区划编码不能为空");
			throw SyncClientException.operateErrorException("行政区划编码不能为空");
		}
		if (null == networkAreaCodeEnum) {
			logger.error("网络部署区域不能为空");
			throw SyncClientException.operateErrorException("网络部署区域不能为空");
		}
		// An empty array passes. The loop below then requires neither URL, and the handler runs
		// with no tables. A null element fails with NullPointerException at getTableName.
		if (null == tableEnums) {
			logger.error("同步表名不能为空");
			throw SyncClientException.operateErrorException("同步表名不能为空");
		}
		for (TableEnum tableEnum : tableEnums) {
			String tableName = tableEnum.getTableName();
			// Tables are matched by name, ignoring case. A table in neither group needs no URL.
			// Only null or "" counts as missing, so a blank string such as " " passes.
			if (TableEnum.TABLE_PERSON.getTableName().equalsIgnoreCase(tableName)
					|| TableEnum.TABLE_DEPARTMENT.getTableName().equalsIgnoreCase(tableName)) {
				// 如果选中同步人员表或部门表，判断必填项pams地址是否已经填写
				if (null == pamsServerUrl || "".equals(pamsServerUrl)) {
					logger.error("pams服务地址不能为空");
					throw SyncClientException.operateErrorException("pams服务地址不能为空");
				}
			} else if(TableEnum.TABLE_REGISIONALISM.getTableName().equalsIgnoreCase(tableName)
					|| TableEnum.TABLE_BUSINESS_TYPE.getTableName().equalsIgnoreCase(tableName)
					|| TableEnum.TABLE_SERVICE.getTableName().equalsIgnoreCase(tableName)
					|| TableEnum.TABLE_SERVICE_INTERFACE.getTableName().equalsIgnoreCase(tableName)
					|| TableEnum.TABLE_RESOURCE.getTableName().equalsIgnoreCase(tableName)
					|| TableEnum.TABLE_APP.getTableName().equalsIgnoreCase(tableName)) {
				// 如果选中这些表中的任何一个，判断必填项ccm地址是否已经填写
				if (null == ccmServerUrl || "".equals(ccmServerUrl)) {
					logger.error("ccm服务地址不能为空");
					throw SyncClientException.operateErrorException("ccm服务地址不能为空");
				}
			}
		}
		isRunning = true;
		
		/** 系统名称 */
		Consts.systemName = systemEnum.getName();
		/** 本机行政区划编码 */
		Consts.local_regionalismCode = regionalismCode;
		/** 本机父行政区划编码 */
		Consts.local_parent_regionalismCode = parentRegionalismCode;
		/** 本机网络部署区域 */
		Consts.local_networkAreaCode = networkAreaCodeEnum.getCode();
		/** pams服务地址 */
		Consts.pamsServerUrl = pamsServerUrl;
		/** ccm服务地址 */
		Consts.ccmServerUrl = ccmServerUrl;
		/** pams、ccm同步周期(秒)，未配置sync.pams.interval、sync.ccm.interval时使用 */
		Map<String, Object> periods = new HashMap<>();
		periods.put("sync.pams.interval", String.valueOf(pamsPeriodUnit.toSeconds(pamsPeriod)));
		periods.put("sync.ccm.interval", String.valueOf(ccmPeriodUnit.toSeconds(ccmPeriod)));
		((ConfigurableEnvironment) Consts.applicationContext.getEnvironment()).getPropertySources()
				.addLast(new MapPropertySource("basicInfoSyncPeriods", periods));
		
		Consts.applicationContext.getBean(ExecuteScheduleSyncHandler.class)
				.run(tableEnums);
	}

	/**
	 * Every argument is null, so this stops at the system-name check with SyncClientException
	 * before the running flag is set.
	 */
	public static void main(String[] args) {
		init(null, null, null, null, null,null);
	}

}
