package com.ralvalor.log;

import com.ralvalor.log.annotation.AutoLog;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.handler.AdminBasicLogSaveHandler;
import com.ralvalor.log.handler.BasicLogSaveHandler;
import com.ralvalor.log.interceptor.BasicAutoLogFilter;

import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * What a host application puts around the log part: a handler annotated with AutoLog, its own
 * handler for logs of other client types, and the optional BasicAutoLogFilter.
 */
@TestConfiguration
public class HostApp {

    @RestController
    public static class HostController {
        @AutoLog(logContent = "host echo", logType = 1101)
        @PostMapping("/host/echo")
        public Map<String, Object> echo(@RequestBody Map<String, Object> body) throws InterruptedException {
            Thread.sleep(20);
            body.put("echoed", true);
            return body;
        }

        @AutoLog(logContent = "host fail")
        @GetMapping("/host/fail")
        public String fail(@RequestParam String why) {
            throw new IllegalStateException(why);
        }
    }

    /**
     * The host's handler for other client types: it stores them the way ADMIN logs are stored.
     */
    @Bean
    public BasicLogSaveHandler hostLogSaveHandler(AdminBasicLogSaveHandler adminBasicLogSaveHandler) {
        return new BasicLogSaveHandler() {
            @Override
            public void saveLog(LogCacheBean logCacheBean) {
                adminBasicLogSaveHandler.saveLog(logCacheBean);
            }
        };
    }

    @Bean
    public FilterRegistrationBean<BasicAutoLogFilter> basicAutoLogFilter() {
        return new FilterRegistrationBean<>(new BasicAutoLogFilter());
    }

    /**
     * t_sys_log as AdminBasicLogSaveHandler writes it, for runs where the schema part is not in
     * the build.
     */
    @Bean
    public InitializingBean sysLogTable(JdbcTemplate jdbc) {
        return () -> jdbc.execute("CREATE TABLE IF NOT EXISTS t_sys_log (id varchar(64) PRIMARY KEY,"
                + " client_type int, log_type int, operate_type int, log_content varchar(2000), user_id varchar(64),"
                + " user_code varchar(64), user_name varchar(255), ip varchar(64), request_method varchar(16),"
                + " request_url varchar(1024), request_type int, request_header text, request_body mediumtext,"
                + " response_header text, response_body mediumtext, cost_time bigint, status int, error_msg text,"
                + " create_by varchar(64), create_time bigint, update_by varchar(64), update_time bigint)");
    }
}
