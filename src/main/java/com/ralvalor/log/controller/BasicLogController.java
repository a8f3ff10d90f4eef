/*
 * Serves the admin log pages through four endpoints: a paged list, a single detail, a dictionary
 * lookup and an Excel export. Each handler builds its request bean from a JSON body when the
 * Content-Type contains application/json, and otherwise from request parameters. It then logs the
 * bean at debug level, checks the required fields and calls BasicLogService. List, detail and
 * dictionary write the service result as JSON through the inherited success writer of
 * LogBaseController and let RoamException escape on bad input. The export instead catches every
 * exception and answers through the inherited fail writer.
 */
package com.ralvalor.log.controller;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.bean.Dict;
import com.ralvalor.log.bean.DictReqBean;
import com.ralvalor.log.bean.LogDetailRepBean;
import com.ralvalor.log.bean.LogDetailReqBean;
import com.ralvalor.log.bean.LogListRepBean;
import com.ralvalor.log.bean.LogListReqBean;
import com.ralvalor.log.enums.LogStatus;
import com.ralvalor.log.service.BasicLogService;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.exception.RoamException;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class BasicLogController extends LogBaseController {
    private static final Logger logger = LoggerFactory.getLogger(BasicLogController.class);
    @Autowired
    private BasicLogService basicLogService;

    /**
     * 查询日志清单，用于页面展示
     *
     * @param request
     * @param response
     */
    @RequestMapping({"/admin/v1/basicLog/queryLogList", "/admin/v1/basicLog/queryLogList.do"})
    public void list(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Form requests fill this empty bean field by field; a JSON request replaces it entirely
        // with the parsed body.
        LogListReqBean reqBean = new LogListReqBean();
        String contentType = request.getContentType();
        // Only the parameter branch reads draw, so JSON requests always echo 0; the value is
        // copied onto the Page unchanged.
        int draw = 0;
        // This is a substring test, so a header such as application/json;charset=UTF-8 also
        // selects the JSON branch.
        if (contentType != null && contentType.contains(MediaType.APPLICATION_JSON_VALUE)) {
            reqBean = JSON.parseObject(IOUtils.toString(request.getInputStream(), "utf-8"), LogListReqBean.class);
        } else {
            String startTime = request.getParameter("startTime");
            String endTime = request.getParameter("endTime");
            String logType = request.getParameter("logType");
            String status = request.getParameter("status");
            String searchKey = request.getParameter("searchKey");
            String pageNo = request.getParameter("pageNo");
            String pageSize = request.getParameter("pageSize");
            String drawParam = request.getParameter("draw");
            // A missing or empty draw keeps 0, while a non-numeric one such as abc falls back to 1
            // instead of failing the request.
            if (!StringUtils.isEmpty(drawParam)) {
                try {
                    draw = Integer.parseInt(drawParam);
                } catch (Exception e) {
                    draw = 1;
                }
            }
            // Unlike draw, the numeric fields are parsed without a guard, so a value like 12x
            // throws NumberFormatException out of the handler.
            if (!StringUtils.isEmpty(startTime)) {
                reqBean.setStartTime(Long.parseLong(startTime));
            }
            if (!StringUtils.isEmpty(endTime)) {
                reqBean.setEndTime(Long.parseLong(endTime));
            }
            if (!StringUtils.isEmpty(logType)) {
                reqBean.setLogType(Integer.parseInt(logType));
            }
            if (!StringUtils.isEmpty(status)) {
                reqBean.setStatus(Integer.parseInt(status));
            }
            if (!StringUtils.isEmpty(searchKey)) {
                reqBean.setSearchKey(searchKey);
            }
            // Paging values are set only when present; otherwise the bean's own defaults reach the
            // checks below.
            if (!StringUtils.isEmpty(pageNo)) {
                reqBean.setPageNo(Integer.parseInt(pageNo));
            }
            if (!StringUtils.isEmpty(pageSize)) {
                reqBean.setPageSize(Integer.parseInt(pageSize));
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(REQ_MESSAGE, JSON.toJSONString(reqBean));
        }
        // The checks run after the debug log, so rejected requests are still logged; a pageNo of 0
        // or below fails here.
        if (reqBean.getPageNo() < 1) {
            throw new RoamException(LogStatus.LOG_PAGE_NO_ERROR.getCode(), LogStatus.LOG_PAGE_NO_ERROR.getDesc());
        }
        // Page size has a floor of 5 and no ceiling here: 4 is rejected with LOG_PAGE_SIZE_ERROR,
        // while 5 or 10000 pass.
        if (reqBean.getPageSize() < 5) {
            throw new RoamException(LogStatus.LOG_PAGE_SIZE_ERROR.getCode(), LogStatus.LOG_PAGE_SIZE_ERROR.getDesc());
        }
        // Both time bounds are mandatory; this check does not compare them with each other.
        if (reqBean.getStartTime() == null || reqBean.getEndTime() == null) {
            throw new RoamException(LogStatus.LOG_TIME_INCOMPLETE.getCode(), LogStatus.LOG_TIME_INCOMPLETE.getDesc());
        }
        // The Page is created from the validated paging values and handed to selectList together
        // with the filters.
        Page page = new Page(reqBean.getPageNo(), reqBean.getPageSize());
        List<LogListRepBean> logListRepBeans = basicLogService.selectList(reqBean, page);
        // draw is attached after the query, so the service call does not see it.
        page.setDraw(draw);
        // On a null or empty result setData is skipped, so the Page keeps whatever data it already
        // holds.
        if (!CollectionUtils.isEmpty(logListRepBeans)) {
            // Each row is copied into a new LogListRepBean with BeanUtils.copyProperties. That
            // copies the properties readable on the source and writable on the target, as a
            // shallow copy, so nested objects are shared.
            List<LogListRepBean> list = logListRepBeans.stream().map(repBean -> {
                LogListRepBean logListRepBean = new LogListRepBean();
                BeanUtils.copyProperties(repBean, logListRepBean);
                return logListRepBean;
            }).collect(Collectors.toList());
            page.setData(list);
        }
        if (logger.isDebugEnabled()) {
            logger.debug(REP_MESSAGE, JSON.toJSONString(page));
        }
        // Writes the Page as JSON, with the success code and description in the response headers.
        writeAndFlushSuccessResponse(request, response, page);
    }

    /**
     * 查询日志详情，用于页面展示
     *
     * @param request
     * @param response
     */
    @RequestMapping({"/admin/v1/basicLog/queryLogDetail", "/admin/v1/basicLog/queryLogDetail.do"})
    public void detail(HttpServletRequest request, HttpServletResponse response) throws IOException {
        LogDetailReqBean reqBean = new LogDetailReqBean();
        String contentType = request.getContentType();
        if (contentType != null && contentType.contains(MediaType.APPLICATION_JSON_VALUE)) {
            reqBean = JSON.parseObject(IOUtils.toString(request.getInputStream(), "utf-8"), LogDetailReqBean.class);
        } else {
            String id = request.getParameter("id");
            // A missing or empty id leaves the bean's id unset, which the check below rejects.
            if (!StringUtils.isEmpty(id)) {
                reqBean.setId(id);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(REQ_MESSAGE, JSON.toJSONString(reqBean));
        }
        // Both branches meet here, so a JSON body without an id fails the same way, with
        // LOG_ID_INCOMPLETE.
        if (StringUtils.isEmpty(reqBean.getId())) {
            throw new RoamException(LogStatus.LOG_ID_INCOMPLETE.getCode(), LogStatus.LOG_ID_INCOMPLETE.getDesc());
        }
        LogDetailRepBean result = basicLogService.getLogDetail(reqBean);
        if (logger.isDebugEnabled()) {
            logger.debug(REP_MESSAGE, JSON.toJSONString(result));
        }
        // A null result is still written, as an empty JSON object {}, because the writer
        // substitutes an empty Object for null.
        writeAndFlushSuccessResponse(request, response, result);
    }

    /**
     * 获取日志字典信息，用于页面展示
     *
     * @param request
     * @param response
     */
    @RequestMapping({"/admin/v1/basicLog/getLogDict", "/admin/v1/basicLog/getLogDict.do"})
    public void getDict(HttpServletRequest request, HttpServletResponse response) throws IOException {
        DictReqBean reqBean = new DictReqBean();
        String contentType = request.getContentType();
        if (contentType != null && contentType.contains(MediaType.APPLICATION_JSON_VALUE)) {
            reqBean = JSON.parseObject(IOUtils.toString(request.getInputStream(), "utf-8"), DictReqBean.class);
        } else {
            String systemCode = request.getParameter("systemCode");
            if (!StringUtils.isEmpty(systemCode)) {
                reqBean.setSystemCode(systemCode);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(REQ_MESSAGE, JSON.toJSONString(reqBean));
        }
        // A blank system code from either branch is rejected with LOG_SYSTEM_CODE_INCOMPLETE
        // before the service is called.
        if (StringUtils.isEmpty(reqBean.getSystemCode())) {
            throw new RoamException(LogStatus.LOG_SYSTEM_CODE_INCOMPLETE.getCode(), LogStatus.LOG_SYSTEM_CODE_INCOMPLETE.getDesc());
        }
        List<Dict> result = basicLogService.getDicts(reqBean);
        if (logger.isDebugEnabled()) {
            logger.debug(REP_MESSAGE, JSON.toJSONString(result));
        }
        // The list is written as the JSON body, so an empty result reaches the client as [].
        writeAndFlushSuccessResponse(request, response, result);
    }

    /**
     * 日志列表信息导出到Excel，用于页面导出使用
     *
     * @param request
     * @param response
     */
    @RequestMapping({"/admin/v1/basicLog/exportLog", "/admin/v1/basicLog/exportLog.do"})
    public void exportLog(HttpServletRequest request, HttpServletResponse response) {
        // The whole export runs inside one try, so validation failures, number parse errors and
        // service errors all end as a fail response with LogStatus.FAIL. Nothing propagates,
        // unlike in the other handlers.
        try {
            LogListReqBean reqBean = new LogListReqBean();
            String contentType = request.getContentType();
            if (contentType != null && contentType.contains(MediaType.APPLICATION_JSON_VALUE)) {
                reqBean = JSON.parseObject(IOUtils.toString(request.getInputStream(), "utf-8"), LogListReqBean.class);
            } else {
                // Parameters mirror the list endpoint, except that draw is not read.
                String startTime = request.getParameter("startTime");
                String endTime = request.getParameter("endTime");
                String logType = request.getParameter("logType");
                String status = request.getParameter("status");
                String searchKey = request.getParameter("searchKey");
                String pageNo = request.getParameter("pageNo");
                String pageSize = request.getParameter("pageSize");
                if (!StringUtils.isEmpty(startTime)) {
                    reqBean.setStartTime(Long.parseLong(startTime));
                }
                if (!StringUtils.isEmpty(endTime)) {
                    reqBean.setEndTime(Long.parseLong(endTime));
                }
                if (!StringUtils.isEmpty(logType)) {
                    reqBean.setLogType(Integer.parseInt(logType));
                }
                if (!StringUtils.isEmpty(status)) {
                    reqBean.setStatus(Integer.parseInt(status));
                }
                if (!StringUtils.isEmpty(searchKey)) {
                    reqBean.setSearchKey(searchKey);
                }
                // pageNo and pageSize are copied onto the bean but, unlike in the list endpoint,
                // not range-checked here.
                if (!StringUtils.isEmpty(pageNo)) {
                    reqBean.setPageNo(Integer.parseInt(pageNo));
                }
                if (!StringUtils.isEmpty(pageSize)) {
                    reqBean.setPageSize(Integer.parseInt(pageSize));
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug(REQ_MESSAGE, JSON.toJSONString(reqBean));
            }
            // The time range is the only required input for an export; this RoamException is
            // caught below like any other failure.
            if (reqBean.getStartTime() == null || reqBean.getEndTime() == null) {
                throw new RoamException(LogStatus.LOG_TIME_INCOMPLETE.getCode(), LogStatus.LOG_TIME_INCOMPLETE.getDesc());
            }
            // The service receives the response and produces the export output itself; nothing
            // else is written here on success.
            basicLogService.exportLog(reqBean, response);
        } catch (Exception e) {
            logger.error("导出日志报表失败：", e);
            // The client gets the fixed message and the FAIL code in headers, with an empty {}
            // body; the cause appears only in the error log.
            super.writeAndFlushFailResponse(request, response, LogStatus.FAIL.getCode(), "导出日志报表失败");
        }
    }
}
