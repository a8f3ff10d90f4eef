package com.ralvalor.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralvalor.common.RedisKeyConst;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * The clearing that BasicLogCacheService.clearLog sets going (every second here): rows older than
 * log.save.day (7) go, the fields of log.tableField.clear.field older than log.tableField.save.day
 * (2) are blanked, and nothing runs while another instance holds the Redis lock.
 */
class LogClearTest extends LogOnContext {

    @Autowired
    private StringRedisTemplate redis;

    @Test
    void oldRowsAreDeletedAndOldFieldsBlankedUnderTheLock() throws Exception {
        String lockKey = RedisKeyConst.getLockClearLogTableKey();
        redis.opsForValue().set(lockKey, String.valueOf(System.currentTimeMillis() + 60_000));
        // lets a run that took the lock before it was set here finish first
        Thread.sleep(1200);
        long now = System.currentTimeMillis();
        String old = saveRow("clear-old", 1101, 0, now - 10 * DAY);
        String aged = saveRow("clear-aged", 1101, 0, now - 3 * DAY);
        String fresh = saveRow("clear-fresh", 1101, 0, now - HOUR);
        try {
            Thread.sleep(2500);
            assertEquals(1, count("id = ?", old));
        } finally {
            redis.delete(lockKey);
        }

        await(() -> count("id = ?", old) == 0);
        await(() -> count("id = ? AND request_body = ''", aged) == 1);
        Map<String, Object> agedRow = jdbc.queryForMap("SELECT * FROM t_sys_log WHERE id = ?", aged);
        assertEquals("", agedRow.get("response_body"));
        assertEquals("u-clear-aged", agedRow.get("user_code"));
        // Blanking goes by row age, so a fresh row with the same fields keeps them.
        Map<String, Object> freshRow = jdbc.queryForMap("SELECT * FROM t_sys_log WHERE id = ?", fresh);
        assertEquals("req clear-fresh", freshRow.get("request_body"));
        assertEquals("res clear-fresh", freshRow.get("response_body"));
    }
}
