package com.ralvalor.log.controller;

import com.ralvalor.log.service.LogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LogController {

    @Autowired
    private LogService logService;

    /**
     * Mapped for every HTTP method. The empty void handler writes no response body.
     */
    @RequestMapping("/common/sync/syncApp")
    public void syncApp(){

    }

}
