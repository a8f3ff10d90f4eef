package com.ralvalor.log.controller;

import com.ralvalor.log.bean.Dict;
import com.ralvalor.log.bean.DictReqBean;
import com.ralvalor.log.bean.LogDetailRepBean;
import com.ralvalor.log.bean.LogDetailReqBean;
import com.ralvalor.log.bean.LogListReqBean;
import com.ralvalor.log.service.BasicLogService;
import com.ralvalor.sync.bean.common.Page;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Admin endpoints for querying basic logs. Each handler returns void and passes its result to the
 * inherited writeAndFlushSuccessResponse, which writes the response instead of Spring serializing
 * a return value.
 * Not a controller bean: BasicLogController answers these paths (and their .do twins) for JSON and
 * form bodies with the paging, time, id and system code checks; these POST-only JSON mappings
 * would win every POST, refuse form posts and skip those checks.
 */
public class BasicLogControllerLog extends LogBaseController {

    @Autowired
    private BasicLogService basicLogService;

    @PostMapping(value = "/admin/v1/basicLog/queryLogList")
    public void list(@RequestBody LogListReqBean reqBean){
        Page result = new Page(reqBean.getPageNo(), reqBean.getPageSize());
        result.setData(basicLogService.selectList(reqBean, result));
        writeAndFlushSuccessResponse(result);
    }

    @PostMapping(value = "/admin/v1/basicLog/queryLogDetail")
    public void detail(@RequestBody LogDetailReqBean reqBean) {
        LogDetailRepBean result = basicLogService.getLogDetail(reqBean);
        writeAndFlushSuccessResponse(result);
    }


    @PostMapping(value = "/admin/v1/basicLog/getLogDict")
    public void getDict(@RequestBody DictReqBean reqBean){
        List<Dict> result = basicLogService.getDicts(reqBean);
        writeAndFlushSuccessResponse(result);

    }

}
