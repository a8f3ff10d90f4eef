package com.ralvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.bean.common.DbType;
import com.ralvalor.sync.dao.BasicSyncCommonDao;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * The application as its start class joins it, on the local MariaDB and Redis.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BasicSyncApplicationTest {

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Test
    void startsOnMariaDbAndRedis() {
        assertEquals(DbType.MYSQL, Consts.dbType);
        Long one = basicSyncCommonDao.selectOne("select ?", new Object[]{1}, Long.class);
        assertEquals(1L, one);
        stringRedisTemplate.opsForValue().set("basic-sync:test", "ok");
        assertEquals("ok", stringRedisTemplate.opsForValue().get("basic-sync:test"));
    }
}
