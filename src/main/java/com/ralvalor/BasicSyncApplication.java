/*
 * Boots the Spring Boot application with component scanning rooted at com.ralvalor, so annotated
 * components in every subpackage are registered.
 */
package com.ralvalor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 基础信息同步服务启动类
 */
@SpringBootApplication(scanBasePackages = "com.ralvalor")
public class BasicSyncApplication {

    public static void main(String[] args) {
        SpringApplication.run(BasicSyncApplication.class, args);
    }
}
