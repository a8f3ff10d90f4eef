/*
 * Posts to each CCM and PAMS sync route under /common/sync/ with both schedules switched off, so a
 * table's rows come only from the route just called, and checks the counts against the stubs
 * serving stubs/data. It also empties the server URLs to see every route answer 500, and calls
 * BasicInfoSyncSystemInit.init directly to check when it refuses to start. Consts holds static
 * settings that outlive a test, so each change is put back in a finally block. The private started
 * flag is cleared by reflection.
 */
package com.ralvalor.sync;

import static com.ralvalor.TestSupport.serve;
import static com.ralvalor.TestSupport.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralvalor.smcs.enums.SmcsSystemEnum;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.enums.NetworkAreaCodeEnum;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.exception.SyncClientExceptionCode;
import com.ralvalor.sync.init.BasicInfoSyncSystemInit;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import stubs.CcmStub;
import stubs.PamsStub;

/**
 * The CCM and PAMS trigger routes of CommonSyncController against the stand-ins (the scheduled
 * CCM and PAMS sync switched off), and the rules of BasicInfoSyncSystemInit.init.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "sync.ccm.switch=off", "sync.pams.switch=off",
        "sync.tables=TABLE_PERSON,TABLE_DEPARTMENT,TABLE_REGISIONALISM,TABLE_BUSINESS_TYPE,TABLE_SERVICE"})
class CommonSyncRoutesTest {

    // Each entry holds a route, the table it fills and the expected row count. syncPerson and
    // getSyncPerson both fill t_sync_person.
    static final String[][] ROUTES = {{"syncRegionalism", "t_sync_regionalism", "2"},
            {"syncBusinessType", "t_sync_business_type", "3"}, {"syncServiceAndInterfaceInfo", "t_sync_service_interface", "26"},
            {"syncDept", "t_sync_department", "3"}, {"syncPerson", "t_sync_person", "3"}, {"getSyncPerson", "t_sync_person", "3"}};

    static HttpServer ccm;
    static HttpServer pams;

    @DynamicPropertySource
    static void stubs(DynamicPropertyRegistry registry) throws Exception {
        ccm = serve(registry, "sync.ccm.url", CcmStub.start(0, Paths.get("stubs/data"), "http://127.0.0.1:18083"));
        pams = serve(registry, "sync.pams.url", PamsStub.start(0, Paths.get("stubs/data")));
    }

    @AfterAll
    static void stop() {
        ccm.stop(0);
        pams.stop(0);
    }

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;

    int post(String route) {
        // The routes take no body, and only the status code is checked.
        return rest.postForEntity("/common/sync/" + route, null, String.class).getStatusCodeValue();
    }

    /** PAMS in pages of 2: persons and departments are taken to the last page. */
    @Test
    void eachRouteRunsItsSync() {
        int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;
        // With 3 persons or departments and pages of 2, a sync that stopped after the first page
        // would leave a count of 2, not 3.
        Consts.SYNC_DEFAULT_PAGE_SIZE = 2;
        try {
            for (String[] route : ROUTES) {
                // Emptied first, so the count shows only this route's rows.
                jdbc.update("DELETE FROM " + route[1]);
                assertEquals(200, post(route[0]), route[0]);
                assertEquals(Integer.valueOf(route[2]), jdbc.queryForObject("SELECT COUNT(*) FROM " + route[1], Integer.class), route[0]);
            }
        } finally {
            // The page size is static and shared by the whole context, so the old value is
            // restored even after a failure.
            Consts.SYNC_DEFAULT_PAGE_SIZE = pageSize;
        }
    }

    @Test
    void withoutServerUrlsEachRouteFails() {
        String ccmUrl = Consts.ccmServerUrl;
        String pamsUrl = Consts.pamsServerUrl;
        // An empty string for CCM and null for PAMS cover both ways a URL can be missing.
        Consts.ccmServerUrl = "";
        Consts.pamsServerUrl = null;
        try {
            for (String[] route : ROUTES) {
                assertEquals(500, post(route[0]), route[0]);
            }
        } finally {
            Consts.ccmServerUrl = ccmUrl;
            Consts.pamsServerUrl = pamsUrl;
        }
    }

    @Test
    void initRefusesASecondStartAndAnEmptySystemRegionOrNetwork() {
        // The context's own start has already run, so a further init is refused with REPEAT_START.
        SyncClientException repeat = assertThrows(SyncClientException.class, () -> init(SmcsSystemEnum.UAA, "120000",
                NetworkAreaCodeEnum.INTERNET));
        assertEquals(SyncClientExceptionCode.REPEAT_START.getCode(), repeat.getCode());
        // Each call goes through refusal, which clears the started flag first so that the argument
        // checks are reached: an empty system, then region, then network.
        assertEquals("系统名称不能为空", refusal(null, "120000", NetworkAreaCodeEnum.INTERNET));
        assertEquals("行政区划编码不能为空", refusal(SmcsSystemEnum.UAA, null, NetworkAreaCodeEnum.INTERNET));
        assertEquals("网络部署区域不能为空", refusal(SmcsSystemEnum.UAA, "120000", null));
        // The refused calls leave the values of the first start in place: region 110000, parent
        // 100000, network 1.
        assertEquals("110000", Consts.local_regionalismCode);
        assertEquals("100000", Consts.local_parent_regionalismCode);
        assertEquals("1", Consts.local_networkAreaCode);
    }

    /** A refused start can be retried; the start takes the PAMS and CCM periods that no setting gives. */
    @Test
    void aRefusedStartCanBeRetriedAndTakesItsPeriods(@Autowired Environment environment) {
        // Refused for the missing region, then started below with every value given.
        assertEquals("行政区划编码不能为空", refusal(SmcsSystemEnum.UAA, null, NetworkAreaCodeEnum.POLICE_INFORMATION_NETWORK));
        // Periods of 2 minutes and 90 seconds are stored as seconds in the environment: 2 × 60 =
        // 120 and 90.
        BasicInfoSyncSystemInit.init(SmcsSystemEnum.UAA, "110000", "100000", NetworkAreaCodeEnum.POLICE_INFORMATION_NETWORK,
                url(pams), 2, TimeUnit.MINUTES, url(ccm), 90, TimeUnit.SECONDS, null, null, null, TableEnum.TABLE_SYS_LOG);
        assertEquals("120", environment.getProperty("sync.pams.interval"));
        assertEquals("90", environment.getProperty("sync.ccm.interval"));
        // Once that start has succeeded, the started flag is set again and the next init is
        // refused.
        assertEquals(SyncClientExceptionCode.REPEAT_START.getCode(), assertThrows(SyncClientException.class,
                () -> init(SmcsSystemEnum.UAA, "110000", NetworkAreaCodeEnum.POLICE_INFORMATION_NETWORK)).getCode());
    }

    static void init(SmcsSystemEnum system, String region, NetworkAreaCodeEnum network) {
        // This overload passes no periods, and TABLE_SYS_LOG is the only table listed.
        BasicInfoSyncSystemInit.init(system, region, "100000", network, url(pams), url(ccm), TableEnum.TABLE_SYS_LOG);
    }

    /** The message of a first start's refusal (the started flag is cleared before). */
    static String refusal(SmcsSystemEnum system, String region, NetworkAreaCodeEnum network) {
        // isRunning is a private static field, so reflection sets it. Left set, the repeat check
        // would answer before the argument checks.
        ReflectionTestUtils.setField(BasicInfoSyncSystemInit.class, "isRunning", false);
        return assertThrows(SyncClientException.class, () -> init(system, region, network)).getMessage();
    }
}
