/*
 * Stores records received as JSON arrays in the local region, service interface and business type
 * tables, and reads them back ordered by update_time. Each save method checks per record whether a
 * row with the same key exists and then runs the matching insert or update through
 * BasicSyncCommonDao. Regions are overwritten only when the incoming updateTime is newer than the
 * stored one, while interfaces and business types are overwritten unconditionally. The
 * last-update-time queries and the paged list queries let callers read only rows changed after a
 * given time.
 */
package com.ralvalor.sync.dao.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.sync.bean.Regionalism;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.CcmSyncDao;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.util.RegionalismUtils;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class CcmSyncDaoImpl implements CcmSyncDao {

    private static final Logger logger = LoggerFactory.getLogger(CcmSyncDaoImpl.class);
    /**
     * The update statements put the key (code or interface_id) last for the WHERE clause. Their
     * argument arrays therefore differ in order from the matching inserts even though the column
     * values are the same.
     */
    private static String insertRegialismSql = "INSERT INTO t_sync_regionalism (code, name, parent_code, short_name, status, create_time, update_time) VALUES  (?, ?, ?, ?, ?, ?, ?)";
    private static String updateRegialismSql = "UPDATE t_sync_regionalism SET  name = ?, parent_code = ?, short_name = ?, status = ?, create_time = ?, update_time = ?  WHERE  code = ?";
    private static String insertServiceInterfaceSql = "INSERT INTO t_sync_service_interface (interface_id, interface_code, interface_name, interface_url, network_area_code, regionalism_code, version, version_note, status, create_time, update_time, service_id, service_name, public_key, service_type) VALUES  (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static String updateServiceInterfaceSql = "UPDATE t_sync_service_interface SET interface_code = ?, interface_name = ?, interface_url = ?, network_area_code = ?, regionalism_code = ?, version = ?, version_note = ?, status = ?, create_time = ?, update_time = ?, service_id = ?, service_name = ?, public_key = ?, service_type = ? WHERE interface_id = ?";
    private static String insertBussinessTypeSql = "INSERT INTO t_sync_business_type (code, name, status, create_time, update_time) VALUES  (?, ?, ?, ?, ?)";
    private static String updateBussinessTypeSql = "UPDATE t_sync_business_type SET name = ?, status = ?, create_time = ?, update_time = ? WHERE  code = ?";

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    /**
     * A null or empty array does nothing. A failed insert or update is logged and the loop moves
     * on. Any other error, such as in the lookup or in reading the JSON, ends the loop and is
     * rethrown as SyncClientException with OPERATE_ERROR.
     */
    @Override
    public void saveRegionalism(JSONArray listRegionalismBean) {
        if (null != listRegionalismBean && !listRegionalismBean.isEmpty()) {
            try {
                Object[] args = null;
                for (int i = 0; i < listRegionalismBean.size(); i++) {
                    JSONObject jsonObject = listRegionalismBean.getJSONObject(i);
                    String code = jsonObject.getString("regionCode");
                    String name = jsonObject.getString("name");
                    // 可能为null
                    String parentCode = jsonObject.getString("parentRegionCode");
                    String shortName = "";

                    // short_name is derived from the parent code when one is given, otherwise from
                    // the region's own code.
                    if (parentCode == null) {
                        shortName = RegionalismUtils.getShortNameByRegionalismCode(code);
                    } else {
                        shortName = RegionalismUtils.getShortNameByRegionalismCode(parentCode);
                    }
                    // getInteger and getLong return null for a missing field, so absent values are
                    // stored as NULL and can block the time check below.
                    Integer status = jsonObject.getInteger("status");
                    Long createTime = jsonObject.getLong("createTime");
                    Long updateTime = jsonObject.getLong("updateTime");
                    String sql = "select * from t_sync_regionalism where code = ?";
                    Regionalism regionalism = basicSyncCommonDao.selectOne(sql, new Object[]{code}, Regionalism.class);
                    if (Objects.isNull(regionalism)) {
                        sql = insertRegialismSql;
                        args = new Object[]{code, name, parentCode, shortName, status, createTime, updateTime};
                    } else {
                        Long storedUpdateTime = regionalism.getUpdateTime();

                        // An existing row is rewritten only when both timestamps exist and the
                        // incoming one is strictly newer: stored 100 with incoming 100 is skipped,
                        // while incoming 101 updates.
                        if (Objects.isNull(updateTime) || Objects.isNull(storedUpdateTime) || updateTime <= storedUpdateTime) {
                            continue;
                        }

                        sql = updateRegialismSql;
                        args = new Object[]{name, parentCode, shortName, status, createTime, updateTime, code};
                    }
                    try {
                        basicSyncCommonDao.updateBySql(sql, args);
                    } catch (Exception e) {
                        logger.error("同步行政区划信息,保存失败:", e);
                    }
                }
            } catch (Throwable throwable) {
                logger.error("同步行政区划信息,异常", throwable);
                throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(), "保存行政区划列表异常" + throwable.getMessage());
            }
        }
    }

    /**
     * 查询接口最近一次的同步的更新时间
     *
     * @return 无数据时,返回0
     */
    @Override
    public Long queryServiceInterfaceLastUpdateTime() {
        String sql = "SELECT max(update_time) FROM t_sync_service_interface";
        Long lastUpdateTime = basicSyncCommonDao.selectOne(sql, null, Long.class);
        // max over an empty table returns one NULL row, which selectOne passes on as null; here
        // that becomes 0.
        lastUpdateTime = null == lastUpdateTime ? 0L : lastUpdateTime;
        return lastUpdateTime;
    }

    @Override
    public void saveServiceAndInterfaceInfo(JSONArray listServiceInterface) {

        // A null or empty array is logged and nothing is written.
        if (CollectionUtils.isEmpty(listServiceInterface)) {
            logger.info("本次从级联配置中心上同步到的级联接口数据为空");
            return;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("本次从级联配置中心上同步到的级联接口数据为:【{}】", listServiceInterface.toJSONString());
        }
        int size = listServiceInterface.size();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = listServiceInterface.getJSONObject(i);
            if (logger.isDebugEnabled()) {
                logger.debug("更新本地级联接口信息:[{}/{}],数据为:【{}】>>>", (i + 1), size, jsonObject.toJSONString());
            }
            Integer status = jsonObject.getInteger("status");
            String interfaceId = jsonObject.getString("interfaceId");
            String serviceId = jsonObject.getString("serviceId");
            String regionalismCode = jsonObject.getString("regionCode");
            String serviceName = jsonObject.getString("serviceName");
            String serviceType = jsonObject.getString("serviceType");
            String positionCode = jsonObject.getString("positionCode");
            String interfaceCode = jsonObject.getString("interfaceCode");
            String interfaceName = jsonObject.getString("interfaceName");
            // getIntValue and getLongValue give 0 for a missing field, so an absent version or
            // time is stored as 0, not NULL.
            int version = jsonObject.getIntValue("version");
            String versionNote = jsonObject.getString("versionNote");
            String url = jsonObject.getString("url");
            long createTime = jsonObject.getLongValue("createTime");
            long updateTime = jsonObject.getLongValue("updateTime");

            try {

                String sql = "SELECT COUNT(1) FROM t_sync_service_interface WHERE interface_id = ?";
                Long count = basicSyncCommonDao.selectOne(sql, new Object[]{interfaceId}, Long.class);

                Object[] args = null;

                // Existence comes from a COUNT: a null or zero count inserts, and anything else
                // updates without comparing update times.
                if (Objects.isNull(count) || count <= 0) {
                    sql = insertServiceInterfaceSql;
                    // positionCode is stored in network_area_code, and public_key is always
                    // written as an empty string.
                    args = new Object[]{interfaceId, interfaceCode, interfaceName, url, positionCode, regionalismCode, version, versionNote, status, createTime, updateTime, serviceId, serviceName, "", serviceType};
                } else {
                    sql = updateServiceInterfaceSql;
                    args = new Object[]{interfaceCode, interfaceName, url, positionCode, regionalismCode, version, versionNote, status, createTime, updateTime, serviceId, serviceName, "", serviceType, interfaceId};
                }
                basicSyncCommonDao.updateBySql(sql, args);
                if (logger.isDebugEnabled()) {
                    logger.debug("更新本地级联接口信息:[{}/{}],数据结束<<<", (i + 1), size);
                }
            } catch (Exception e) {
                logger.error("保存级联接口出错：【{}】", jsonObject.toJSONString(), e);
            }
        }

    }

    @Override
    public Long queryBusinessTypeLastUpdateTime() {
        String sql = "select max(update_time) from t_sync_business_type";
        // Unlike the interface variant, an empty table yields null here, which callers must
        // handle.
        return basicSyncCommonDao.selectOne(sql, null, Long.class);
    }

    /**
     * Any failure stops the remaining records and is rethrown as SyncClientException with
     * OPERATE_ERROR; a null array fails at size() the same way. Records written before the failure
     * are not undone by this method.
     */
    @Override
    public void saveBusinessType(JSONArray listBusinessType) {
        try {
            for (int i = 0; i < listBusinessType.size(); i++) {
                JSONObject jsonObject = listBusinessType.getJSONObject(i);
                String code = jsonObject.getString("code");
                String name = jsonObject.getString("name");
                int status = jsonObject.getIntValue("status");
                long createTime = jsonObject.getLongValue("createTime");
                long updateTime = jsonObject.getLongValue("updateTime");

                String sql = "SELECT count(1) FROM t_sync_business_type WHERE code = ?";
                // A count of zero or a null result inserts; otherwise the row with this code is
                // overwritten without a time check.
                Long count = basicSyncCommonDao.selectOne(sql, new Object[]{code}, Long.class);

                Object[] args = null;
                if (Objects.isNull(count) || count <= 0) {
                    sql = insertBussinessTypeSql;
                    args = new Object[]{code, name, status, createTime, updateTime};
                } else {
                    sql = updateBussinessTypeSql;
                    args = new Object[]{name, status, createTime, updateTime, code};
                }

                basicSyncCommonDao.updateBySql(sql, args);
            }
        } catch (Throwable throwable) {
            logger.error("保存业务类型" + throwable.getMessage(), throwable);
            throw new SyncClientException(SyncClientExceptionCode.OPERATE_ERROR.getCode(), throwable.getMessage());
        }
    }

    /**
     * A null lastUpdateTime lists the whole table; otherwise only rows with update_time strictly
     * greater are returned, so lastUpdateTime 100 skips rows stamped exactly 100. Rows come oldest
     * change first, and with a page the SQL is counted as a subquery and then given a limit.
     */
    @Override
    public List<JSONObject> querySyncRegionalismList(Long lastUpdateTime, Page page) {
        String sql = "SELECT * from t_sync_regionalism ";
        Object[] args = null;
        if (null != lastUpdateTime) {
            sql += " where update_time > ?";
            args = new Object[]{lastUpdateTime};
        }
        sql += " ORDER BY update_time ASC ";
        // JSONObject implements Map, so selectList uses the column-name map row mapper for each
        // row.
        return basicSyncCommonDao.selectList(sql, args, JSONObject.class, page);

    }

    /**
     * Same filter, ordering and paging as the region query, applied to business types.
     */
    @Override
    public List<JSONObject> querySyncBusinessTypeList(Long lastUpdateTime, Page page) {
        String sql = "SELECT * from t_sync_business_type ";
        Object[] args = null;
        if (null != lastUpdateTime) {
            sql += " where update_time > ?";
            args = new Object[]{lastUpdateTime};
        }
        sql += " ORDER BY update_time ASC ";
        return basicSyncCommonDao.selectList(sql, args, JSONObject.class, page);

    }

    /**
     * Same filter, ordering and paging as the region query, applied to service interfaces.
     */
    @Override
    public List<JSONObject> querySyncInterfaceList(Long lastUpdateTime, Page page) {
        String sql = "SELECT * from t_sync_service_interface ";
        Object[] args = null;
        if (null != lastUpdateTime) {
            sql += " where update_time > ?";
            args = new Object[]{lastUpdateTime};
        }
        sql += " ORDER BY update_time ASC ";
        return basicSyncCommonDao.selectList(sql, args, JSONObject.class, page);
    }
}
