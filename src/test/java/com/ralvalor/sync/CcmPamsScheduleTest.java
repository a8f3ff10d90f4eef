/*
 * Lets the scheduled CCM and PAMS syncs run every 2 seconds against stub servers that serve a copy
 * of the data files, and edits that copy to see what later rounds take. The first test waits until
 * the first rounds fill five tables. It then changes rows, some with a newer update time and some
 * without, and waits until only the newer changes appear. The second test adds a good row followed
 * by one too long for its column, and checks that the good row is not kept either. Both tests work
 * on the same copy, so the second one removes its rows in a finally block.
 */
package com.ralvalor.sync;

import static com.ralvalor.TestSupport.await;
import static com.ralvalor.TestSupport.serve;
import static com.ralvalor.sync.SyncTestSupport.edit;
import static com.ralvalor.sync.SyncTestSupport.row;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.CcmStub;
import stubs.PamsStub;

/**
 * The sync as the program starts it (init from the settings, every 2 s here) against the CCM and
 * PAMS stand-ins: the first rounds fill the tables, later rounds take only rows changed since.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "sync.ccm.interval=2", "sync.pams.interval=2",
        "sync.tables=TABLE_PERSON,TABLE_DEPARTMENT,TABLE_REGISIONALISM,TABLE_BUSINESS_TYPE,TABLE_SERVICE"})
class CcmPamsScheduleTest {

    static Path data;
    static HttpServer ccm;
    static HttpServer pams;

    @DynamicPropertySource
    static void stubs(DynamicPropertyRegistry registry) throws Exception {
        // Dropped before the context starts, so every count awaited below comes from this class's
        // rounds alone.
        SyncTestSupport.dropTables("t_sync_regionalism", "t_sync_business_type", "t_sync_service_interface",
                "t_sync_department", "t_sync_person");
        // The tests rewrite files under this path, so both stubs serve this copy.
        data = SyncTestSupport.copyData();
        ccm = serve(registry, "sync.ccm.url", CcmStub.start(0, data, "http://127.0.0.1:18083"));
        pams = serve(registry, "sync.pams.url", PamsStub.start(0, data));
    }

    @AfterAll
    static void stop() {
        ccm.stop(0);
        pams.stop(0);
    }

    @Autowired
    JdbcTemplate jdbc;

    // The table name is pasted into the SQL, so a caller can append a WHERE clause to count
    // matching rows, as awaitRound does.
    int count(String table) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table, Integer.class);
    }

    String value(String sql, Object... args) {
        return jdbc.queryForObject(sql, String.class, args);
    }

    @Test
    void scheduledRoundsFillTheTablesThenTakeOnlyNewerRows() throws Exception {
        // Waits up to 60 s for the counts of rows in the data files: 2 regions, 3 business types,
        // 26 service interfaces, 3 departments and 3 persons.
        await(() -> count("t_sync_regionalism") == 2 && count("t_sync_business_type") == 3
                && count("t_sync_service_interface") == 26 && count("t_sync_department") == 3
                && count("t_sync_person") == 3 && "001002".equals(value("SELECT tree_code FROM t_sync_person WHERE id = 'p-002'")), 60_000);
        assertEquals("1", value("SELECT flag FROM t_sync_department WHERE id = 'd-003'"));
        assertEquals("t1", value("SELECT tree_id FROM t_sync_person WHERE id = 'p-001'"));
        assertEquals("1", value("SELECT network_area_code FROM t_sync_service_interface WHERE interface_id = 'if-110000-if-mam-svc-01'"));

        // newer rows: a person, a business type, a service interface, a renamed region and a person deleted;
        // changes without a newer time are not taken
        long later = 1700000100000L;
        edit(data, "pams/persons.json", rows -> {
            // A rename without a newer time, which the round must skip: p-001 keeps its stored
            // name, as checked at the end.
            row(rows, "id", "p-001").put("name", "不应取到");
            // p-004 is cloned from p-002, so it carries the same tree data and is expected to get
            // tree_code 001002 too.
            JSONObject p4 = (JSONObject) row(rows, "id", "p-002").clone();
            p4.put("id", "p-004");
            p4.put("code", "wangwu");
            p4.put("n_last_update_time", later);
            rows.add(p4);
            // p-002 is marked deleted with a newer time. The row stays in the table and only its
            // flag becomes 1, so the person count grows from 3 to 4 and does not fall.
            row(rows, "id", "p-002").fluentPut("delete_flag", "1").put("n_last_update_time", later);
        });
        edit(data, "ccm/regions.json", rows -> {
            row(rows, "regionCode", "110000").fluentPut("name", "北京").put("updateTime", later);
            // Has no newer time, so region 120000 keeps its stored name.
            row(rows, "regionCode", "120000").put("name", "不应取到");
        });
        edit(data, "ccm/business-types.json", rows -> rows.add(((JSONObject) row(rows, "code", "01").clone())
                .fluentPut("code", "04").fluentPut("updateTime", later)));
        edit(data, "ccm/service-interfaces.json", rows -> rows.add(((JSONObject) rows.get(0).clone())
                .fluentPut("interfaceId", "if-new").fluentPut("updateTime", later)));
        // Expected after one round: persons 3 + 1 = 4, business types 3 + 1 = 4, interfaces 26 + 1
        // = 27, and region 110000 renamed.
        await(() -> count("t_sync_person") == 4 && count("t_sync_business_type") == 4
                && count("t_sync_service_interface") == 27 && "北京".equals(value("SELECT name FROM t_sync_regionalism WHERE code = '110000'"))
                && "001002".equals(value("SELECT tree_code FROM t_sync_person WHERE id = 'p-004'")), 60_000);
        assertEquals("1", value("SELECT flag FROM t_sync_person WHERE id = 'p-002'"));
        assertEquals("管理员", value("SELECT name FROM t_sync_person WHERE id = 'p-001'"));
        assertEquals("天津市", value("SELECT name FROM t_sync_regionalism WHERE code = '120000'"));
    }

    /** Puts wrong, twice, a row that each round puts right: a whole round has run since the call. */
    void awaitRound(String table, String spoil, String right) throws Exception {
        for (int i = 0; i < 2; i++) {
            jdbc.update("UPDATE " + table + " SET " + spoil + " WHERE " + right);
            await(() -> count(table + " WHERE " + right) == 1, 60_000);
        }
    }

    @Test
    void aRoundThatFailsOnARowKeepsNoneOfTheRowsBeforeIt() throws Exception {
        // Lets the first rounds settle, so the rows added below are taken by later rounds.
        await(() -> count("t_sync_person WHERE id = 'p-001' AND tree_code = '001'") == 1
                && count("t_sync_service_interface") >= 26, 60_000);
        // newer rows: a good one, then one the database refuses (name too long)
        long later = 1700000200000L;
        try {
            edit(data, "pams/persons.json", rows -> {
                JSONObject p1 = row(rows, "id", "p-001");
                rows.add(((JSONObject) p1.clone()).fluentPut("id", "p-005").fluentPut("n_last_update_time", later));
                // p-006 is one millisecond newer than p-005 and has a 300-character name, which
                // the database refuses.
                rows.add(((JSONObject) p1.clone()).fluentPut("id", "p-006").fluentPut("n_last_update_time", later + 1)
                        .fluentPut("name", String.join("", Collections.nCopies(300, "名"))));
            });
            edit(data, "ccm/business-types.json", rows -> {
                rows.add(((JSONObject) rows.get(0).clone()).fluentPut("code", "bt-good").fluentPut("updateTime", later));
                rows.add(((JSONObject) rows.get(0).clone()).fluentPut("code", "bt-bad").fluentPut("updateTime", later + 1)
                        .fluentPut("name", String.join("", Collections.nCopies(300, "名"))));
            });
            // Both the PAMS sync (persons) and the CCM sync (regions) have run a whole round since
            // the edits, so each sync has tried its failing row.
            awaitRound("t_sync_person", "tree_code = NULL", "id = 'p-001' AND tree_code = '001'");
            awaitRound("t_sync_regionalism", "update_time = 0", "code = '110000' AND update_time > 0");
            // Neither good row is kept: the refused row takes the earlier rows of its round with
            // it.
            assertEquals(0, count("t_sync_person WHERE id = 'p-005'"));
            assertEquals(0, count("t_sync_business_type WHERE code = 'bt-good'"));
        } finally {
            // Removing every row at or after `later` puts the shared files back for the other
            // test, even when an assertion failed.
            edit(data, "pams/persons.json", rows -> rows.removeIf(r -> r.getLongValue("n_last_update_time") >= later));
            edit(data, "ccm/business-types.json", rows -> rows.removeIf(r -> r.getLongValue("updateTime") >= later));
        }
    }
}
