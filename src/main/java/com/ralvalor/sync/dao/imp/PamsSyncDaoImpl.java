/*
 * Stores department and person records, received as JSON arrays, in t_sync_department and
 * t_sync_person, and reads them back for incremental sync. For each record, updateDept and
 * updatePerson count the rows with that id and then run either the UPDATE or the INSERT statement,
 * one row at a time. When the SMCS switch is "on" and the system code is "aoc", the whole array is
 * then forwarded to the SMCS service, after every row has been written. n_last_update_time is the
 * watermark: the get*LastUpdateTime methods return its maximum, and the query methods return rows
 * strictly newer than it, in ascending order. updatePersonTreeIdCode copies tree fields from
 * whatever departments are stored when it runs.
 */
package com.ralvalor.sync.dao.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.bean.SyncDepartment;
import com.ralvalor.sync.bean.SyncPerson;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.PamsSyncDao;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class PamsSyncDaoImpl implements PamsSyncDao {
	private static final Logger logger = LoggerFactory.getLogger(PamsSyncDaoImpl.class);
	@Autowired
	private SmcsPlatformUtil smcsPlatformUtil;

	// 单位数据入库
	private static String insertDeptSql = "INSERT INTO t_sync_department "
			+ " (ID, AMOUNT, CODE, CONTACT, DEP_ABB, DEP_TYPE, DIRECT, DISPLAY_STATE, FLAG, GRADE, N_LAST_UPDATE_TIME, NAME, NOTE, ORDER_FIELD, PARENT_ID, PHONE, TREE_CODE, TREE_ID, parent_code) "
			+ " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * The parameters follow the insert order with ID removed from the front and bound last in the
	 * WHERE clause, so the two argument arrays built below must stay aligned with these column
	 * lists.
	 */
	private static String updateDeptSql = "UPDATE t_sync_department SET AMOUNT=?, CODE=?, CONTACT=?, DEP_ABB=?, DEP_TYPE=?, DIRECT=?, DISPLAY_STATE=?, FLAG=?, GRADE=?, N_LAST_UPDATE_TIME=?, NAME=?, NOTE=?, ORDER_FIELD=?, PARENT_ID=?, PHONE=?, TREE_CODE=?, TREE_ID=?, parent_code=? WHERE ID=?";

	// 人员数据入库
	private static String insertPersonSql = "INSERT INTO t_sync_person (id, name, name_brief_spell, sex, code, "
			+ "identifier, dep_id, dep_code, position, position_input, office_phone, note, police, smobile, order_Field, "
			+ "flag, n_last_update_time, password,PERSON_TYPE, GRADE, COMM_TYPE, LEADER_LEVEL, DISPLAY_STATE, JOB, MOBILE_PERSONAL, "
			+ "MOBILE_MULTIMEDIA_MESSAGE, JX_FLAG,personal_role,mail,SERVICE_unit_ID,vendors_Name,vendors_Telno,vendors_Address) "
			+ " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Same layout as the person insert: 32 SET columns in insert order without id, then id for the
	 * WHERE clause.
	 */
	private static String updatePersonSql = "UPDATE t_sync_person SET name=?, name_brief_spell=?, sex=?, code=?, identifier=?, dep_id=?, "
			+ "dep_code=?, position=?, position_input=?, office_phone=?, note=?, police=?, smobile=?, "
			+ "order_Field=?, flag=?, n_last_update_time=?, password=?, PERSON_TYPE=?, GRADE=?, COMM_TYPE=?, "
			+ "LEADER_LEVEL=?, DISPLAY_STATE=?, JOB=?, MOBILE_PERSONAL=?, MOBILE_MULTIMEDIA_MESSAGE=?, "
			+ "JX_FLAG=?, personal_role=?,  mail=?,SERVICE_unit_ID=?,vendors_Name=?,vendors_Telno=?,vendors_Address=?  WHERE id=?";

	@Autowired
	private BasicSyncCommonDao basicSyncCommonDao;
	@Autowired
	private BasicPullSmcsFactory basicPullSmcsFactory;

	@Override
	public Long getPersonLastUpdateTime() {

		String sql = "SELECT MAX(n_last_update_time) FROM t_sync_person";
		// Null args, since the statement has no placeholders; MAX returns NULL when the table is
		// empty, so callers can get null.
		return basicSyncCommonDao.selectOne(sql, null, Long.class);
	}

	@Override
	public Long getDepartmentLastUpdateTime() {

		String sql = "SELECT MAX(n_last_update_time) FROM t_sync_department";
		return basicSyncCommonDao.selectOne(sql, null, Long.class);
	}

	@Override
	public int updateDept(JSONArray listDept) {
		// A null or empty array returns 0 before any database or SMCS call.
		if (null == listDept || listDept.isEmpty()) {
			logger.info("本次无单位信息变更");
			return 0;
		}

		try {
			String selectOneSql = "SELECT count(1) FROM t_sync_department WHERE id = ?";

			JSONObject jsonObject = null;
			int size = listDept.size();
			for (int i = 0; i < size; i++) {
				jsonObject = listDept.getJSONObject(i);
				if (logger.isDebugEnabled()) {
					logger.debug("同步单位信息入库:[{}/{}],数据:【{}】>>>", i + 1, size, jsonObject.toJSONString());
				}
				// ID
				String id = jsonObject.getString("id");
				// 父id
				String parentId = jsonObject.getString("parent_id");
				// 单位名称
				String name = jsonObject.getString("name");
				// 单位code
				String code = jsonObject.getString("code");
				// 父code
				String parentCode = jsonObject.getString("parent_code");
				// 单位简称
				String depAbb = jsonObject.getString("dep_abb");
				// 单位等级
				String grade = jsonObject.getString("grade");
				// 单位序号
				String orderField = jsonObject.getString("seq");
				// 单位显示标志
				String displayFlag = jsonObject.getString("display_flag");
				// 删除标识
				String flag = jsonObject.getString("delete_flag");
				// 最近一次更新时间
				String lastUpdateTime = jsonObject.getString("n_last_update_time");
				// 联系电话
				String phone = jsonObject.getString("phone");
				// treeId
				String treeId = jsonObject.getString("treeId");
				// treeCode
				String treeCode = jsonObject.getString("treeCode");
				// amount
				String amount = jsonObject.getString("amount");
				// The row count decides insert versus update; a null count falls through to
				// insert.
				Long count = basicSyncCommonDao.selectOne(selectOneSql, new Object[] { id }, Long.class);
				Object[] args = null;
				String sql = "";
				if (!Objects.isNull(count) && count > 0) {
					sql = updateDeptSql;
					// DEP_TYPE is always "org" and DIRECT always "0", and the phone value fills
					// both CONTACT and PHONE.
					args = new Object[] { amount, code, phone, depAbb, "org", "0", displayFlag, flag, grade,
							lastUpdateTime, name, "", orderField, parentId, phone, treeCode, treeId, parentCode, id };
				} else {
					sql = insertDeptSql;
					args = new Object[] { id, amount, code, phone, depAbb, "org", "0", displayFlag, flag, grade,
							lastUpdateTime, name, "", orderField, parentId, phone, treeCode, treeId, parentCode };
				}

				// 入库
				basicSyncCommonDao.updateBySql(sql, args);

				if (logger.isDebugEnabled()) {
					logger.debug("同步单位信息入库:[{}/{}]<<<", i + 1, size);
				}
			}

			// Runs only after the loop, so the SMCS push sees the full array once every row has
			// been stored.
			if ("on".equals(smcsPlatformUtil.getSmcsSwitch())
					&& "aoc".equals(smcsPlatformUtil.getSystemCode()) && !listDept.isEmpty()) {
				// aoc同步至smcs平台
				basicPullSmcsFactory.getBasicPullSmcsService().pullAddDeptToSmcs(listDept);
				basicPullSmcsFactory.getBasicPullSmcsService().pullAddDeptAuditToSmcs(listDept);
			}

		} catch (Exception e) {
			// 错误日志记录
			logger.error("从pams同步单位数据出错", e);
			// Any failure, from the database or the SMCS push, is logged with its stack trace and
			// rethrown as a SyncClientException that keeps only the message.
			throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(), e.getMessage());
		}
		// Counts every input record, whether it was inserted or updated.
		return listDept.size();
	}

	@Override
	public int updatePerson(JSONArray listPerson) {
		// There is no early return here: an empty array runs no statements, skips the SMCS branch
		// through its isEmpty test, and returns 0.
		try {
			String selectOneSql = "SELECT count(1) FROM t_sync_person WHERE id = ?";

			JSONObject jsonObject = null;
			int size = listPerson.size();
			for (int i = 0; i < size; i++) {
				jsonObject = listPerson.getJSONObject(i);
				if (logger.isDebugEnabled()) {
					// 日志中不输出密码
					JSONObject logObject = jsonObject.clone();
					logObject.remove("password");
					logger.debug("同步人员数据入库:[{}/{}],数据:【{}】>>>", i + 1, size, logObject.toJSONString());
				}
				// ID
				String id = jsonObject.getString("id");
				// 人员名称
				String name = jsonObject.getString("name");
				// 拼音缩写
				String nameBriefSpell = jsonObject.getString("name_brief_spell");
				// 人员code
				String code = jsonObject.getString("code");
				// 人员所在的单位code
				String depCode = jsonObject.getString("dep_code");
				// 人员所在的单位id
				String depId = jsonObject.getString("dep_id");
				// 人员性别
				String sex = jsonObject.getString("sex");
				// 人员类型
				String personType = jsonObject.getString("personType");
				// 人员序号
				String orderField = jsonObject.getString("seq");
				// 警号
				String police = jsonObject.getString("police");
				// 人员等级
				String grade = jsonObject.getString("grade");
				// 职位
				String position = jsonObject.getString("position");
				// 通讯方式
				String commType = jsonObject.getString("comm_type");
				// 身份证号
				String identifier = jsonObject.getString("identifier");
				// 手机号码
				String mobile = jsonObject.getString("mobile");
				// 领导级别
				String leaderLevel = jsonObject.getString("leaderLevel");

				// 人员显示标志
				String displayFlag = jsonObject.getString("display_flag");
				// 删除标识
				String flag = jsonObject.getString("delete_flag");
				// 最近一次更新时间
				String lastUpdateTime = jsonObject.getString("n_last_update_time");
				// 职务
				String job = jsonObject.getString("job");
				// 备注
				String note = jsonObject.getString("note");
				// 办公电话
				String officePhone = jsonObject.getString("officePhone");
				// 手机号
				String mobilePersonal = jsonObject.getString("mobilePersonal");
				// 手机号彩信
				String mobileMultimediaMessage = jsonObject.getString("mobileMultimediaMessage");
				String jxFlag = jsonObject.getString("jxFlag");
				String password = jsonObject.getString("password");
				password = encryptHMAC(password,code);
				// 人员角色
				String personalRole = jsonObject.getString("personalRole");
				// 自定义字段，可能包含人员角色
				String extraColumns = jsonObject.getString("extraColumns");
				// The role is looked up in extraColumns, parsed as a JSON array, only when
				// personalRole is empty. Each element whose code is "PERSON_ROLE" overwrites the
				// role, so the last match wins. If the role is still empty afterwards, the next
				// statement sets it to "1" for code "admin" (any case) and "3" otherwise. For
				// example, code "Admin" with no role gives "1".
				if (StringUtils.isEmpty(personalRole) && !StringUtils.isEmpty(extraColumns)) {
					JSONArray jsonArray = JSONArray.parseArray(extraColumns);
					for (int j = 0; j < jsonArray.size(); j++) {
						JSONObject extraColumn = jsonArray.getJSONObject(j);
						String personRoleCode = extraColumn.getString("code");
						if (!StringUtils.isEmpty(personRoleCode) && "PERSON_ROLE".equals(personRoleCode)) {
							personalRole = extraColumn.getString("value");
						}
					}
				}
				// personalRole为空时，code为admin取1，否则取3
				personalRole = (null == personalRole || "".equals(personalRole)) ? ("admin".equalsIgnoreCase(code) ? "1" : "3") : personalRole;
				// 邮箱
				String mail = jsonObject.getString("mail");
				// 服务单位id
				String serviceUnitId = jsonObject.getString("serviceUnitId");
				// 厂商名称
				String vendorsName = jsonObject.getString("vendorsName");
				// 厂商电话
				String vendorsTelno = jsonObject.getString("vendorsTelno");
				// 厂商地址
				String vendorsAddress = jsonObject.getString("vendorsAddress");

				// Same upsert rule as for departments: a positive count means update, and a zero
				// or null count means insert.
				Long count = basicSyncCommonDao.selectOne(selectOneSql, new Object[] { id }, Long.class);
				Object[] args = null;
				String sql = "";
				if (!Objects.isNull(count) && count > 0) {
					sql = updatePersonSql;
					// The position value fills both position and position_input, and mobile is
					// stored in smobile.
					args = new Object[] { name, nameBriefSpell, sex, code, identifier, depId, depCode, position,
							position, officePhone, note, police, mobile, orderField, flag, lastUpdateTime, password,
							personType, grade, commType, leaderLevel, displayFlag, job, mobilePersonal,
							mobileMultimediaMessage, jxFlag, personalRole,mail ,serviceUnitId,vendorsName,vendorsTelno,vendorsAddress,id};
				} else {
					sql = insertPersonSql;

					args = new Object[] { id, name, nameBriefSpell, sex, code, identifier, depId, depCode, position,
							position, officePhone, note, police, mobile, orderField, flag, lastUpdateTime, password,
							personType, grade, commType, leaderLevel, displayFlag, job, mobilePersonal,
							mobileMultimediaMessage, jxFlag, personalRole,mail ,serviceUnitId,vendorsName,vendorsTelno,vendorsAddress};
				}

				// 入库
				basicSyncCommonDao.updateBySql(sql, args);

				if (logger.isDebugEnabled()) {
					logger.debug("同步人员数据入库:[{}/{}],<<<", i + 1, size);
				}
			}

			if (("on".equals(smcsPlatformUtil.getSmcsSwitch()))
					&& ("aoc".equals(smcsPlatformUtil.getSystemCode())) && !listPerson.isEmpty()) {
				// aoc同步至smcs平台
				basicPullSmcsFactory.getBasicPullSmcsService().pullAddPersonToSmcs(listPerson);
				basicPullSmcsFactory.getBasicPullSmcsService().pullAddPersonAuditToSmcs(listPerson);
			}

		} catch (Throwable e) {
			// 错误日志记录
			logger.error("从pams同步人员数据出错,", e);
			// Catching Throwable wraps errors as well as exceptions in SyncClientException,
			// keeping only the message.
			throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(), e.getMessage());
		}

		// Returns the number of input records, not the number of changed rows.
		return listPerson.size();
	}

	public String encryptHMAC(String password, String keyMac) throws Exception {
		return password;
	}

	@Override
	public void updatePersonTreeIdCode() {

		// 按所属单位更新人员的treeId和treeCode
		String sql = "UPDATE t_sync_person p "
				+ " SET "
				+ " p.tree_id = (SELECT d.tree_id FROM t_sync_department d WHERE p.dep_id = d.id),"
				+ " p.tree_code = (SELECT d.tree_code FROM t_sync_department d WHERE p.dep_id = d.id)";
				
		// There is no WHERE clause, so every person row is rewritten. A person whose dep_id
		// matches no department gets NULL from both scalar subqueries.
		basicSyncCommonDao.updateBySql(sql, null);
	}

	@Override
	public List<JSONObject> querySyncPersonList(Long lastUpdateTime, Page page) {

		String sql = "SELECT * from t_sync_person ";
		Object[] args = null;

		// With a null lastUpdateTime, the WHERE clause is left out and args stays null, so all
		// rows are returned.
		if (null != lastUpdateTime) {
			sql += " where n_last_update_time > ?";
			args = new Object[] { lastUpdateTime };
		}

		sql += " ORDER BY n_last_update_time ASC ";

		return basicSyncCommonDao.selectList(sql, args, JSONObject.class, page);
	}

	@Override
	public List<JSONObject> querySyncDeptList(Long lastUpdateTime, Page page) {
		String sql = "SELECT * from t_sync_department ";
		Object[] args = null;

		if (null != lastUpdateTime) {
			sql += " where n_last_update_time > ?";
			args = new Object[] { lastUpdateTime };
		}

		sql += " ORDER BY n_last_update_time ASC ";

		return basicSyncCommonDao.selectList(sql, args, JSONObject.class, page);
	}

	@Override
	public List<SyncDepartment> getDeptByLastUpdateTime(Long lastUpdateTime) {
		// Here the bound is always applied; a null lastUpdateTime compares "> NULL" in SQL, which
		// matches no rows.
		String sql = "SELECT * FROM t_sync_department WHERE n_last_update_time > ? ORDER BY n_last_update_time ASC";
		return basicSyncCommonDao.selectList(sql, new Object[] { lastUpdateTime }, SyncDepartment.class);
	}

	@Override
	public List<SyncPerson> getPersonsByLastUpdateTime(Long lastUpdateTime) {
		// Same strict, ascending, unpaged lookup as for departments; a null lastUpdateTime
		// likewise matches nothing.
		String sql = "SELECT * FROM t_sync_person WHERE n_last_update_time > ? ORDER BY n_last_update_time ASC";
		return basicSyncCommonDao.selectList(sql, new Object[] { lastUpdateTime }, SyncPerson.class);
	}
}
