package com.ralvalor.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.enums.LogStatus;
import com.ralvalor.log.service.BasicLogCacheService;
import com.ralvalor.sync.util.IdGeneratorUtil;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The Redis queue for logs of other client types, with log.switch on.
 */
class AutoLogTest extends LogOnContext {

    @Autowired
    private BasicLogCacheService basicLogCacheService;

    @Test
    void otherClientTypesGoThroughTheRedisQueueToTheHostHandlers() throws Exception {
        LogCacheBean bean = otherClientTypeBean();
        queueAndAwait(bean);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM t_sys_log WHERE id = ?", bean.getId());
        assertEquals(2, row.get("client_type"));
        assertEquals("queued", row.get("log_content"));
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
