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
 */
@RestController
public class BasicLogControllerLog extends LogBaseController {

    @Autowired
    private BasicLogService basicLogService;

    @PostMapping(value = "/admin/v1/basicLog/queryLogList")
    public void list(@RequestBody LogListReqBean reqBean){
        Page result = basicLogService.selectList(reqBean);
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
