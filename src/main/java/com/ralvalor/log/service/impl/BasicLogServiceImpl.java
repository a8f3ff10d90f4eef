/*
 * Answers system-log queries against the t_sys_log table through the shared DAO and fills rows
 * with display names from LogEnumUtil. selectList and exportLog build the same filtered SQL: a
 * required create-time range plus optional type, keyword and status conditions, with parameters
 * collected in placeholder order. The list call passes a Page, while the export reads every match
 * and writes it as an Excel download. getLogDetail fetches one row by id, and getDicts returns the
 * dictionary for a system code in code order.
 */
package com.ralvalor.log.service.impl;

import com.ralvalor.log.bean.Dict;
import com.ralvalor.log.bean.DictReqBean;
import com.ralvalor.log.bean.LogDetailRepBean;
import com.ralvalor.log.bean.LogDetailReqBean;
import com.ralvalor.log.bean.LogExcelRepBean;
import com.ralvalor.log.bean.LogListRepBean;
import com.ralvalor.log.bean.LogListReqBean;
import com.ralvalor.log.enums.LogStatus;
import com.ralvalor.log.enums.RequestMehodEnum;
import com.ralvalor.log.service.BasicLogService;
import com.ralvalor.log.util.LogEnumUtil;
import com.ralvalor.log.util.excel.ExcelUtil;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.dao.BasicSyncCommonDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class BasicLogServiceImpl implements BasicLogService {

    private static final Logger logger = LoggerFactory.getLogger(BasicLogServiceImpl.class);

    @Autowired
    BasicSyncCommonDao basicSyncCommonDao;

    @Override
    public List<LogListRepBean> selectList(LogListReqBean reqBean, Page page) {
        // The time range is always bound first, so start and end must be supplied; each optional
        // condition below appends its text and arguments together to keep every ? matched to its
        // value.
        String selectSql = "SELECT id,user_code,user_name,ip,log_type,log_content,STATUS,create_time FROM  t_sys_log  where " +
                " create_time >= ? and create_time <= ?";
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        args.add(reqBean.getStartTime());
        args.add(reqBean.getEndTime());
        if (!StringUtils.isEmpty(reqBean.getLogType())) {
            query.append(" and log_type = ?");
            args.add(reqBean.getLogType());
        }

        if (!StringUtils.isEmpty(reqBean.getSearchKey())) {
            // The keyword is wrapped in % and added three times, once per LIKE placeholder; for
            // logType "2" and key "ab" the arguments become start, end, "2", "%ab%", "%ab%",
            // "%ab%".
            query.append(" and (user_name like ? or user_code like ? or log_content like ? ) ");
            args.add("%" + reqBean.getSearchKey() + "%");
            args.add("%" + reqBean.getSearchKey() + "%");
            args.add("%" + reqBean.getSearchKey() + "%");
        }

        // A status equal to the SUCCESS code selects rows stored with status 0; any other non-null
        // value selects every non-zero status, and null applies no status filter.
        if(reqBean.getStatus() != null){
            if(reqBean.getStatus() == LogStatus.SUCCESS.getCode()){
                query.append(" and status = 0 ");
            } else {
                query.append(" and status != 0 ");
            }
        }
        selectSql += query + " order by create_time desc";

        // Unlike the export query, this call hands the Page to the DAO along with the SQL and
        // arguments.
        List<LogListRepBean> result = basicSyncCommonDao.selectList(selectSql, args.toArray(), LogListRepBean.class, page);
        result = result.stream().map(e -> {
            // Each row's log type code is looked up in SYSTEM_LOGS to fill its readable type name.
            e.setLogTypeName(LogEnumUtil.SYSTEM_LOGS.get(e.getLogType()));
            return e;
        }).collect(Collectors.toList());
        return result;
    }

    @Override
    public LogDetailRepBean getLogDetail(LogDetailReqBean reqBean) {
        String sql = "SELECT id,user_code,user_name,ip,log_type,log_content,request_header,request_body,request_method,request_url,response_header,response_body," +
                "cost_time,status,error_msg,create_time FROM t_sys_log  WHERE id = ?";
        LogDetailRepBean result = basicSyncCommonDao.selectOne(sql, new Object[]{reqBean.getId()}, LogDetailRepBean.class);
        // If the DAO returns null, that null is passed to the caller before any name lookups run.
        if (result == null) {
            return null;
        }

        result.setLogTypeName(LogEnumUtil.SYSTEM_LOGS.get(result.getLogType()));
        // The stored request method code is replaced by its display name through RequestMehodEnum.
        result.setRequestMethod(RequestMehodEnum.getApiCode(result.getRequestMethod()).getName());

        return result;
    }

    @Override
    public List<Dict> getDicts(DictReqBean reqBean) {
        List<Dict> dicts = LogEnumUtil.getLogDicts(reqBean.getSystemCode());
        // Dictionary entries come back sorted ascending by code.
        return dicts.stream().sorted(Comparator.comparing(Dict::getCode)).collect(Collectors.toList());
    }

    @Override
    public void exportLog(LogListReqBean reqBean, HttpServletResponse response) {
        // Same filter construction as selectList; keep the two in step when changing conditions.
        String selectSql = "SELECT id,user_code,user_name,ip,log_type,log_content,STATUS,create_time FROM  t_sys_log  where " +
                " create_time >= ? and create_time <= ?";
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        args.add(reqBean.getStartTime());
        args.add(reqBean.getEndTime());
        if (!StringUtils.isEmpty(reqBean.getLogType())) {
            query.append(" and log_type = ?");
            args.add(reqBean.getLogType());
        }

        if (!StringUtils.isEmpty(reqBean.getSearchKey())) {
            query.append(" and (user_name like ? or user_code like ? or log_content like ? ) ");
            args.add("%" + reqBean.getSearchKey() + "%");
            args.add("%" + reqBean.getSearchKey() + "%");
            args.add("%" + reqBean.getSearchKey() + "%");
        }

        if(reqBean.getStatus() != null){
            if(reqBean.getStatus() == LogStatus.SUCCESS.getCode()){
                query.append(" and status = 0 ");
            } else {
                query.append(" and status != 0 ");
            }
        }
        selectSql += query + " order by create_time desc";
        // No Page is passed, so the export reads every row that matches the filters.
        List<LogListRepBean> logListRepBeans = basicSyncCommonDao.selectList(selectSql, args.toArray(), LogListRepBean.class);
        List<LogExcelRepBean> result = logListRepBeans.stream().map(e -> {
            LogExcelRepBean logExcel = new LogExcelRepBean();
            // Properties with matching names are copied first; the result text, type name and
            // create time are then set explicitly because they need conversion.
            BeanUtils.copyProperties(e,logExcel);
            logExcel.setResult(e.getStatus()==LogStatus.SUCCESS.getCode()?"成功":"失败");
            logExcel.setLogTypeName(LogEnumUtil.SYSTEM_LOGS.get(e.getLogType()));
            SimpleDateFormat createTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The create time becomes text in yyyy-MM-dd HH:mm:ss form for the sheet.
            logExcel.setCreateTime(createTimeFormat.format(e.getCreateTime()));
            return logExcel;
        }).collect(Collectors.toList());

        try {
            Date now = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

            // The download name is the prefix plus the current time as yyyyMMddHHmmss, and the
            // sheet is named sysLog.
            ExcelUtil.downloadExcel(response, "系统操作日志_"+simpleDateFormat.format(now),
                    "sysLog",  result, LogExcelRepBean.class);
        } catch (Exception e) {
            // Export failures are logged at debug level and not rethrown to the caller.
            logger.debug(LogStatus.LOG_EXPORT_EXCEL_FAIL.getDesc(),e);
        }
    }
}
