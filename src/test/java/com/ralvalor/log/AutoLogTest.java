package com.ralvalor.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.enums.ClientType;
import com.ralvalor.log.enums.LogStatus;
import com.ralvalor.log.service.BasicLogCacheService;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;

/**
 * Request logging of a host handler annotated with AutoLog, and the Redis queue for other client
 * types, with log.switch on.
 */
class AutoLogTest extends LogOnContext {

    @Autowired
    private BasicLogCacheService basicLogCacheService;

    @Test
    void annotatedCallIsLoggedOnceAfterCompletion() throws Exception {
        String marker = HostApp.echo(rest);
        await(() -> count("request_body LIKE ?", "%" + marker + "%") > 0);
        // Other client types go through the Redis queue to the host's handler. The queue is first
        // in, first out: once this later bean is stored, a second record of the call sent through
        // the queue would be stored too.
        LogCacheBean queued = otherClientTypeBean();
        queueAndAwait(queued);
        assertEquals(1, count("request_body LIKE ?", "%" + marker + "%"));
        Map<String, Object> queuedRow = jdbc.queryForMap("SELECT * FROM t_sys_log WHERE id = ?", queued.getId());
        assertEquals(2, queuedRow.get("client_type"));
        assertEquals("queued", queuedRow.get("log_content"));

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM t_sys_log WHERE request_body LIKE ?", "%" + marker + "%");
        assertEquals(ClientType.ADMIN.getCode(), row.get("client_type"));
        assertEquals(1101, row.get("log_type"));
        assertEquals("host echo", row.get("log_content"));
        assertEquals(LogStatus.SUCCESS.getCode(), row.get("status"));
        assertEquals("1", row.get("request_method"));
        assertTrue(row.get("request_url").toString().endsWith("/host/echo"));
        assertTrue(((Number) row.get("cost_time")).longValue() >= 20);
        assertTrue(row.get("response_body").toString().contains("\"echoed\":true"));
        // Stored by the interceptor after completion: the headers include the Content-Type set
        // while the returned map was written out, after the aspect had finished.
        String responseHeader = String.valueOf(row.get("response_header"));
        assertTrue(responseHeader.contains("Content-Type"), responseHeader);
        assertNull(row.get("request_header"));
    }

    @Test
    void failedCallIsLoggedWithItsError() throws Exception {
        String why = "boom-" + UUID.randomUUID();
        ResponseEntity<String> res = rest.getForEntity("/host/fail?why={why}", String.class, why);
        assertEquals(500, res.getStatusCodeValue());
        await(() -> count("error_msg = ?", why) == 1);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM t_sys_log WHERE error_msg = ?", why);
        assertEquals(LogStatus.FAIL.getCode(), row.get("status"));
        assertEquals("4", row.get("request_method"));
        assertEquals("{\"why\":\"" + why + "\"}", row.get("request_body"));
    }

    @Test
    void aRecordThatCannotBeBuiltLeavesTheAnswer() {
        // A "code" header that is not a number cannot become the record's status.
        ResponseEntity<String> res = rest.getForEntity("/host/coded?code=x", String.class);
        assertEquals(200, res.getStatusCodeValue());
        assertEquals("coded", res.getBody());
    }

    private LogCacheBean otherClientTypeBean() {
        LogCacheBean bean = new LogCacheBean();
        bean.setId(IdGeneratorUtil.nextIdStr());
        bean.setClientType(2);
        bean.setLogContent("queued");
        bean.setStatus(LogStatus.SUCCESS.getCode());
        bean.setCreateTime(System.currentTimeMillis());
        bean.setCacheFlag(false);
        return bean;
    }

    private void queueAndAwait(LogCacheBean bean) throws InterruptedException {
        basicLogCacheService.cacheLog(bean);
        await(() -> count("id = ?", bean.getId()) == 1);
    }
}
