/*
 * Declares the read side of the system log: paged list queries, single-record details, dictionary
 * lookup by request, and export of a filtered list straight into an HTTP response.
 */
package com.ralvalor.log.service;

import com.ralvalor.log.bean.Dict;
import com.ralvalor.log.bean.DictReqBean;
import com.ralvalor.log.bean.LogDetailRepBean;
import com.ralvalor.log.bean.LogDetailReqBean;
import com.ralvalor.log.bean.LogListRepBean;
import com.ralvalor.log.bean.LogListReqBean;
import com.ralvalor.sync.bean.common.Page;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * 日志查询基础接口
 */
public interface BasicLogService {
    List<LogListRepBean> selectList(LogListReqBean reqBean, Page page);

    LogDetailRepBean getLogDetail(LogDetailReqBean reqBean);

    List<Dict> getDicts(DictReqBean reqBean);

    void exportLog(LogListReqBean reqBean, HttpServletResponse response);
}
