/*
 * Registers a Spring service bean for that method-less interface.
 */
package com.ralvalor.log.service.impl;

import com.ralvalor.log.service.LogService;

import org.springframework.stereotype.Service;

@Service
public class LogServiceImpl implements LogService {
}
