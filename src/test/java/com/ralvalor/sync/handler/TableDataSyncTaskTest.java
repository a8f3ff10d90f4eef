package com.ralvalor.sync.handler;

import static com.ralvalor.TestSupport.serve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.sync.bean.table.SyncTableConfig;
import com.ralvalor.sync.bean.table.SyncTableDataResBean;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import stubs.PeerStub;

/**
 * Cross-network table sync against the peer stand-in on the local MariaDB and Redis. The schedule's
 * first run waits 10 s or more, so the tests run the job the task schedules, or the jobs' methods.
 */
@SpringBootTest
class TableDataSyncTaskTest {

    private static Path data;

    private static HttpServer peer;

    @Autowired
    private TableDataSyncTask task;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    @DynamicPropertySource
    static void peerServer(DynamicPropertyRegistry registry) throws IOException {
        data = Files.createTempDirectory("peer-data");
        Files.createDirectories(data.resolve("peer"));
        peer = serve(registry, "crossNetwork.server.url", PeerStub.start(0, data));
    }

    @AfterAll
    static void stopPeer() {
        peer.stop(0);
    }

    private static void peerRows(String table, String rows) throws IOException {
        Files.write(data.resolve("peer").resolve(table + ".json"), rows.getBytes(StandardCharsets.UTF_8));
    }

    private static SyncTableConfig config(String table, String key, String mode, String orderField, int pageSize) {
        SyncTableConfig config = new SyncTableConfig();
        config.setTableName(table);
        config.setPrimaryKey(key);
        config.setSyncMode(mode);
        config.setLastOrderField(orderField);
        config.setPageSize(pageSize);
        return config;
    }

    /**
     * One run of a job: enumTables as the enum-table job runs (its lock), else as the configured-table
     * job. A released lock lingers for 1 ms, so the lock left by the run before is cleared first.
     */
    private void sync(List<SyncTableConfig> configs, boolean enumTables) {
        clearLocks();
        if (enumTables) {
            task.execSyncTableData(configs, RedisKeyConst.getLockSyncSyncTableDataKey(), true);
        } else {
            task.execSyncTableData(configs);
        }
    }

    private void clearLocks() {
        redis.delete(Arrays.asList(RedisKeyConst.getLockSyncTableDataKey(), RedisKeyConst.getLockSyncSyncTableDataKey()));
    }

    private static ScheduledThreadPoolExecutor pool() {
        return (ScheduledThreadPoolExecutor) SyncHandlerThreadFactory.getScheduledExecutorService("sync-thread-crossNetwork-1");
    }

    /** Starts the context's task again with the switch on and the configured tables given; gives its pool. */
    private ScheduledThreadPoolExecutor switchOn(String tables) throws Exception {
        Object environment = ReflectionTestUtils.getField(task, "environment");
        ReflectionTestUtils.setField(task, "environment", new MockEnvironment()
                .withProperty("crossNetwork.server.sync.switch", "on").withProperty("crossNetwork.server.sync.table", tables));
        try {
            task.afterPropertiesSet();
        } finally {
            ReflectionTestUtils.setField(task, "environment", environment);
        }
        return pool();
    }

    private static void cancelAll(ScheduledThreadPoolExecutor pool) {
        pool.getQueue().forEach(job -> ((Future<?>) job).cancel(false));
        pool.purge();
    }

    /** One run of the enum-table job, the only job the task schedules when no tables are configured. */
    private void runEnumTableJob() throws Exception {
        ScheduledThreadPoolExecutor pool = switchOn("");
        try {
            assertEquals(1, pool.getQueue().size());
            Runnable job = pool.getQueue().peek();
            pool.remove(job);
            clearLocks();
            job.run();
        } finally {
            cancelAll(pool);
        }
    }

    /** key=value of every row, ordered by key. */
    private String rows(String table, String key, String value) {
        Map<Object, Object> map = new TreeMap<>();
        jdbc.queryForList("SELECT " + key + " k, " + value + " v FROM " + table).forEach(r -> map.put(r.get("k"), r.get("v")));
        return map.toString();
    }

    @Test
    void switchOnPeerRowsLandInsertThenUpdateAndTheWatermarkMovesOn() throws Exception {
        jdbc.update("DELETE FROM t_sync_service");
        peerRows("t_sync_service", "[{service_id:'S1',service_name:'a',update_time:1700000001000},"
                + "{service_id:'S2',service_name:'b',update_time:1700000002000}]");
        runEnumTableJob();
        assertEquals("{S1=a, S2=b}", rows("t_sync_service", "service_id", "service_name"));

        // second round asks for rows newer than 1700000002000: S1 changed without a newer time stays as it was
        peerRows("t_sync_service", "[{service_id:'S1',service_name:'a2',update_time:1700000001000},"
                + "{service_id:'S2',service_name:'b2',update_time:1700000004000},"
                + "{service_id:'S3',service_name:'c',update_time:1700000003000}]");
        runEnumTableJob();
        assertEquals("{S1=a, S2=b2, S3=c}", rows("t_sync_service", "service_id", "service_name"));
    }

    @Test
    void configuredTableIsReplacedByAFullReloadAndEnumTablesAreLeftToTheirJob() throws IOException {
        List<Map<String, Object>> saved = jdbc.queryForList("SELECT * FROM t_sync_system_config");
        try {
            jdbc.update("REPLACE INTO t_sync_system_config (config_id, config_value) VALUES ('LOCAL-ONLY', 'x')");
            jdbc.update("DELETE FROM t_sync_business_type WHERE code = 'PEER-BT'");
            peerRows("t_sync_system_config", "[{config_id:'P1',config_value:'1'},{config_id:'P2',config_value:'2'}]");
            peerRows("t_sync_business_type", "[{code:'PEER-BT',name:'x',update_time:1}]");
            sync(JSON.parseArray("[{tableName:'t_sync_system_config',primaryKey:'config_id',syncMode:'1'},"
                    + "{tableName:'t_sync_business_type',primaryKey:'code',syncMode:'1'}]", SyncTableConfig.class), false);
            assertEquals("{P1=1, P2=2}", rows("t_sync_system_config", "config_id", "config_value"));
            assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM t_sync_business_type WHERE code = 'PEER-BT'", Integer.class));
        } finally {
            jdbc.update("DELETE FROM t_sync_system_config");
            saved.forEach(row -> new SimpleJdbcInsert(jdbc).withTableName("t_sync_system_config").execute(row));
        }
    }

    @Test
    void switchOffSchedulesNothingSwitchOnSchedulesBothJobs() throws Exception {
        // the context's task started with the shipped switch "off"
        assertEquals(0, pool().getQueue().size());
        ScheduledThreadPoolExecutor pool = switchOn("[]");
        try {
            assertEquals(2, pool.getQueue().size());
        } finally {
            cancelAll(pool);
        }
    }

    @Test
    void keyUpsertPagedModeKeepsLocalRowsFullReloadDropsThemBadColumnNamesRefused() throws IOException {
        // upsert by a composite key: the second call updates the row the first inserted
        String key = "interface_code,network_area_code,regionalism_code";
        jdbc.update("DELETE FROM t_sync_service_interface WHERE interface_code = 'IF-T'");
        for (String name : new String[]{"a", "b"}) {
            task.batchUpdateTable(JSON.parseObject("{tableName:'t_sync_service_interface',primaryKey:'" + key + "',page:{total:1,data:[{"
                    + "interface_id:'I1',interface_code:'IF-T',network_area_code:'1',regionalism_code:'100000',interface_name:'" + name + "'}]}}",
                    SyncTableDataResBean.class), false);
        }
        assertEquals("{I1=b}", rows("t_sync_service_interface WHERE interface_code = 'IF-T'", "interface_id", "interface_name"));

        // mode "2" pulls 5 rows in pages of 2 and keeps the local-only row; a full reload drops it
        jdbc.update("DELETE FROM t_sync_regionalism");
        jdbc.update("INSERT INTO t_sync_regionalism (code, name, update_time) VALUES ('LOCAL', 'l', 1)");
        StringBuilder peerRegions = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            peerRegions.append(i > 1 ? "," : "[").append("{code:'R").append(i).append("',name:'r").append(i).append("',update_time:").append(10 + i).append('}');
        }
        peerRows("t_sync_regionalism", peerRegions.append(']').toString());
        sync(Arrays.asList(config("t_sync_regionalism", "code", "2", "update_time", 2)), true);
        assertEquals("{LOCAL=l, R1=r1, R2=r2, R3=r3, R4=r4, R5=r5}", rows("t_sync_regionalism", "code", "name"));
        sync(Arrays.asList(config("t_sync_regionalism", "code", "1", null, 0)), true);
        assertEquals("{R1=r1, R2=r2, R3=r3, R4=r4, R5=r5}", rows("t_sync_regionalism", "code", "name"));

        // column names are spliced into SQL: only [A-Za-z0-9_]+ passes, in a row and in the key
        for (String bad : new String[]{"{tableName:'t_sync_regionalism',primaryKey:'code',page:{total:1,data:[{code:'R1','name desc':'x'}]}}",
                "{tableName:'t_sync_regionalism',primaryKey:'code desc',page:{total:1,data:[{code:'R1'}]}}"}) {
            assertThrows(IllegalArgumentException.class, () -> task.batchUpdateTable(JSON.parseObject(bad, SyncTableDataResBean.class), false));
        }
        assertEquals("{R1=r1, R2=r2, R3=r3, R4=r4, R5=r5}", rows("t_sync_regionalism", "code", "name"));
    }

    /** Peer rows R1..R5 (update_time 11..15); the one numbered bad has a column this side lacks. */
    private static void peerRegions(int bad) throws IOException {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            rows.append(i > 1 ? "," : "[").append("{code:'R").append(i).append("',name:'r").append(i).append("',update_time:")
                    .append(10 + i).append(i == bad ? ",note:'x'}" : "}");
        }
        peerRows("t_sync_regionalism", rows.append(']').toString());
    }

    @Test
    void aRowTheTableRefusesUndoesItsFullReloadAndIsPulledAgainWithThePagesAfterIt() throws IOException {
        // full reload: R1 lands after the delete, then R2 fails; the table stays as it was
        jdbc.update("DELETE FROM t_sync_regionalism");
        jdbc.update("INSERT INTO t_sync_regionalism (code, name, update_time) VALUES ('LOCAL', 'l', 1)");
        peerRegions(2);
        sync(Arrays.asList(config("t_sync_regionalism", "code", "1", null, 0)), true);
        assertEquals("{LOCAL=l}", rows("t_sync_regionalism", "code", "name"));

        // pages of 2: the second page fails on R3, so the third is not taken; the next run starts after R2
        peerRegions(3);
        sync(Arrays.asList(config("t_sync_regionalism", "code", "2", "update_time", 2)), true);
        assertEquals("{LOCAL=l, R1=r1, R2=r2}", rows("t_sync_regionalism", "code", "name"));
        peerRegions(0);
        sync(Arrays.asList(config("t_sync_regionalism", "code", "2", "update_time", 2)), true);
        assertEquals("{LOCAL=l, R1=r1, R2=r2, R3=r3, R4=r4, R5=r5}", rows("t_sync_regionalism", "code", "name"));
    }
}
