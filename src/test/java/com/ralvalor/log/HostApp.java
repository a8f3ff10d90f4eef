package com.ralvalor.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvalor.log.annotation.AutoLog;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.handler.AdminBasicLogSaveHandler;
import com.ralvalor.log.handler.BasicLogSaveHandler;
import com.ralvalor.log.interceptor.BasicAutoLogFilter;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.http.ResponseEntity;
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

        @AutoLog(logContent = "host coded")
        @GetMapping("/host/coded")
        public String coded(@RequestParam String code, HttpServletResponse response) {
            response.setHeader("code", code);
            return "coded";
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
     * Calls the annotated echo handler with a new marker, checks the answer and gives the marker.
     */
    static String echo(TestRestTemplate rest) {
        String marker = UUID.randomUUID().toString();
        ResponseEntity<String> res = rest.postForEntity("/host/echo", Collections.singletonMap("marker", marker), String.class);
        assertEquals(200, res.getStatusCodeValue());
        assertTrue(res.getBody().contains(marker));
        return marker;
    }
}
