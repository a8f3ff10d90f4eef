/*
 * Starts the application with the SMCS switch off and a stub SMCS server on a free port, then
 * checks three things: the switch reads as off, a pull request leaves the stored "smcsApp" cursor
 * where it was, and the stub records no request. The test seeds the cursor and one newer app row
 * itself, and removes the row afterwards. The result therefore depends only on the switch and not
 * on data left by other classes.
 */
package com.ralvalor.smcs;

import static com.ralvalor.TestSupport.serve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvalor.smcs.util.SmcsPlatformUtil;
import com.ralvalor.sync.dao.RecordSyncDao;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import stubs.SmcsStub;

/**
 * With smcs.switch=off nothing reaches the SMCS stand-in: no registration at start, and a pull
 * for the matching system code neither sends the new app nor moves the cursor.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "smcs.switch=off", "smcs.factory=xdja", "spring.application.name=mdp"})
class SmcsSwitchOffTest {

    static HttpServer stub;

    @DynamicPropertySource
    static void smcsServer(DynamicPropertyRegistry registry) throws Exception {
        // Runs before the context starts, so the stub's port is known when smcs.server.url is
        // registered. Port 0 lets the system choose a free port, and the stub writes what it
        // receives into a fresh temporary directory.
        stub = serve(registry, "smcs.server.url", SmcsStub.start(0, Files.createTempDirectory("smcs-received")));
    }

    @AfterAll
    static void stopStub() {
        stub.stop(0);
    }

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    RecordSyncDao recordSyncDao;
    @Autowired
    SmcsPlatformUtil smcsPlatformUtil;

    @Test
    void nothingIsSentWhenTheSwitchIsOff() {
        // The nanoTime suffix keeps the key unique from run to run, because the cleanup below
        // deletes by this id.
        String id = "t7off" + System.nanoTime();
        long t0 = System.currentTimeMillis();
        recordSyncDao.saveRecord("smcsApp", t0);
        // The row's times are the cursor plus one millisecond. With the switch on, a pull would
        // take this row and move the cursor to it. With the switch off, the cursor must still read
        // t0.
        jdbc.update("INSERT INTO t_sync_app (id, app_id, app_status, network_area_code, create_time, update_time)"
                + " VALUES (?, ?, 1, '1', ?, ?)", id, id, t0 + 1, t0 + 1);
        try {
            assertEquals(false, smcsPlatformUtil.reportSmcsSwitch());
            rest.getForEntity("/v1/smcs/pull", String.class);
            assertEquals(t0, recordSyncDao.selectRecord("smcsApp"));
            assertTrue(SmcsReportTest.received(stub, null).isEmpty(), "the stand-in received something");
        } finally {
            // Runs even when an assertion fails, so no later test in the same database sees this
            // app row.
            jdbc.update("DELETE FROM t_sync_app WHERE id = ?", id);
        }
    }
}
