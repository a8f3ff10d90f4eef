package com.ralvalor.log.controller;

import com.ralvalor.log.service.LogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LogController {

    @Autowired
    private LogService logService;

    /**
     * Not mapped: the route /common/sync/syncApp belongs to CommonSyncController.
     */
    public void syncApp(){

    }

}
