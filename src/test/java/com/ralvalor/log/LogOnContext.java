package com.ralvalor.log;

import com.ralvalor.TestSupport;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.enums.ClientType;
import com.ralvalor.log.handler.AdminBasicLogSaveHandler;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.util.function.BooleanSupplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The running program with request logging on, clearing every second (rows older than 7 days,
 * fields older than 2 days), and the host parts of HostApp. log.req.header.switch is "ON": only the
 * exact "on" keeps a field, so request headers are not stored.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "log.switch=on", "log.req.header.switch=ON", "log.req.body.switch=on", "log.res.header.switch=on",
        "log.res.body.switch=on", "log.clear.frequency=1", "log.save.day=7", "log.tableField.save.day=2",
        "server.error.include-message=always"})
@Import(HostApp.class)
abstract class LogOnContext {
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    AdminBasicLogSaveHandler adminBasicLogSaveHandler;

    /**
     * Stores an ADMIN log row the program's way and gives its id.
     */
    String saveRow(String content, int logType, int status, long createTime) {
        LogCacheBean bean = new LogCacheBean();
        bean.setId(IdGeneratorUtil.nextIdStr());
        bean.setClientType(ClientType.ADMIN.getCode());
        bean.setLogType(logType);
        bean.setLogContent(content);
        bean.setUserCode("u-" + content);
        bean.setUserName("user " + content);
        bean.setIp("127.0.0.1");
        bean.setRequestMethod("4");
        bean.setRequestUrl("http://localhost/x");
        bean.setRequestBody("req " + content);
        bean.setResponseBody("res " + content);
        bean.setCostTime(3L);
        bean.setStatus(status);
        bean.setCreateTime(createTime);
        adminBasicLogSaveHandler.saveLog(bean);
        return bean.getId();
    }

    int count(String where, Object... args) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM t_sys_log WHERE " + where, Integer.class, args);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        TestSupport.await(done, 20_000);
    }
}
