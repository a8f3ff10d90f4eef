package com.ralvalor.smcs;

import static com.ralvalor.TestSupport.await;
import static com.ralvalor.TestSupport.code;
import static com.ralvalor.TestSupport.ok;
import static com.ralvalor.TestSupport.postJson;
import static com.ralvalor.TestSupport.serve;
import static com.ralvalor.TestSupport.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.log.enums.LogStatus;
import com.ralvalor.smcs.factory.BasicPullSmcsFactory;
import com.ralvalor.smcs.service.impl.PoliceOneBasicPullSmcsServiceImpl;
import com.ralvalor.smcs.service.impl.XdjaBasicPullSmcsServiceImpl;
import com.ralvalor.sync.dao.PamsSyncDao;
import com.ralvalor.sync.dao.RecordSyncDao;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import stubs.SmcsStub;

/**
 * SMCS reporting against the SMCS stand-in (stubs.SmcsStub) on loopback, with MariaDB.
 * The context starts with smcs.switch=on, factory xdja and system code "mdp" (so the scheduled
 * AppSmcsHandler is set going at start); each test picks the system code and factory it needs
 * through a property source put in front, as both are read per call.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "smcs.switch=on", "smcs.factory=xdja", "spring.application.name=mdp", "smcs.record.interval=3600",
        "aoc.regionalism.code=4100", "sbma.regionalism.Code=4100"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SmcsReportTest {

    // Path prefix under which every xdja report route is received.
    static final String XDJA = "/smcs/api/public/";
    // Static because it is started before the Spring context exists and shared by all tests until
    // stopStub.
    static HttpServer stub;

    @DynamicPropertySource
    static void smcsServer(DynamicPropertyRegistry registry) throws Exception {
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
    ConfigurableEnvironment env;
    @Autowired
    RecordSyncDao recordSyncDao;
    @Autowired
    PamsSyncDao pamsSyncDao;
    @Autowired
    BasicPullSmcsFactory factory;

    // JUnit makes a new instance for each test by default, so every test gets its own tag and t0.
    final String tag = "t7" + System.nanoTime();
    final long t0 = System.currentTimeMillis();
    // Backs the "smcsTest" property source; the source wraps this map, so later puts in the same
    // test, such as the unreachable server URL in failedReportCallIsLogged, are read without
    // adding the source again.
    final Map<String, Object> overrides = new HashMap<>();

    void use(String systemCode, String smcsFactory) {
        overrides.put("spring.application.name", systemCode);
        overrides.put("smcs.factory", smcsFactory);
        // Adds the source only once per test, in front of all others, so its values win over the
        // context's start properties.
        if (!env.getPropertySources().contains("smcsTest")) {
            env.getPropertySources().addFirst(new MapPropertySource("smcsTest", overrides));
        }
    }

    @AfterEach
    void cleanUp() {
        // Removing the source first lets the next test start from the context's own system code
        // and factory.
        env.getPropertySources().remove("smcsTest");
        String like = tag + "%";
        jdbc.update("DELETE FROM t_sync_app WHERE id LIKE ?", like);
        jdbc.update("DELETE FROM t_sync_resource WHERE id LIKE ?", like);
        jdbc.update("DELETE FROM t_sync_app_resource WHERE APP_RESOURCE_ID LIKE ?", like);
        // Person-app rows get a nanoTime id, so they are found by the tagged APP_ID instead.
        jdbc.update("DELETE FROM t_sync_person_app WHERE APP_ID LIKE ?", like);
        jdbc.update("DELETE FROM t_sync_department WHERE ID LIKE ?", like);
        jdbc.update("DELETE FROM t_sync_person WHERE id LIKE ?", like);
        jdbc.update("DELETE FROM t_sync_person_device WHERE person_id LIKE ?", like);
    }

    // ---- helpers -------------------------------------------------------------------------

    /** What the stand-in received on a path (every path when null). */
    static JSONArray received(HttpServer server, String path) {
        try (InputStream in = new URL(url(server) + "/received"
                + (path == null ? "" : "?path=" + URLEncoder.encode(path, "UTF-8"))).openStream()) {
            return JSON.parseArray(IOUtils.toString(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray received(String path) {
        return received(stub, path);
    }

    /** The items sent on an xdja path (each request body is an array), as JSON objects. */
    static List<JSONObject> items(String path) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray requests = received(path);
        for (int i = 0; i < requests.size(); i++) {
            // Every request body on an xdja path is an array, so the items of all requests are
            // flattened into one list.
            JSONArray body = requests.getJSONObject(i).getJSONArray("body");
            for (int j = 0; j < body.size(); j++) {
                items.add(body.getJSONObject(j));
            }
        }
        return items;
    }

    static List<String> values(String path, String field) {
        return items(path).stream().map(o -> o.getString(field)).collect(Collectors.toList());
    }

    static long count(List<String> values, String value) {
        return values.stream().filter(value::equals).count();
    }

    ResponseEntity<String> pull() {
        return rest.getForEntity("/v1/smcs/pull", String.class);
    }

    void insertApp(String id, String status, long time) {
        // The tagged id doubles as app_id, and create_time and update_time both take the given
        // time, which the smcsApp cursor follows.
        jdbc.update("INSERT INTO t_sync_app (id, app_id, app_name, app_package, app_type, app_version, app_status,"
                        + " network_area_code, app_file_size, create_time, version_code, update_time)"
                        + " VALUES (?, ?, ?, ?, '1', '1.0', ?, '1', 5242880, ?, '10', ?)",
                id, id, "app " + id, "pkg." + id, status, time, time);
    }

    void insertResource(String id, int status, long time) {
        // The given time fills register, update and approve times; status decides between save and
        // delete reporting.
        jdbc.update("INSERT INTO t_sync_resource (id, resource_id, network_area_code, resource_type, resource_service_type,"
                        + " resource_name, status, register_time, update_time, approve_time)"
                        + " VALUES (?, ?, '2', 0, '1', ?, ?, ?, ?, ?)",
                id, id, "res " + id, status, time, time, time);
    }

    // ---- jobs -----------------------------------------------------------------------------

    @Test
    @Order(1)
    void scheduleStartedAtStartReportsAppsWithoutPull() throws InterruptedException {
        // ExecuteScheduleSmcsHandler sets the handlers going at start; for "mdp" that is
        // AppSmcsHandler, whose first run comes after its initial delay.
        recordSyncDao.saveRecord("smcsApp", t0);
        // An app newer than the t0 cursor; the wait is long because the scheduled handler only
        // runs after its initial delay, and the cursor must then move to t0 + 1.
        insertApp(tag + "s", "1", t0 + 1);
        await(() -> values(XDJA + "app/save", "appId").contains(tag + "s"), 300_000);
        await(() -> recordSyncDao.selectRecord("smcsApp") == t0 + 1, 5_000);
    }

    @Test
    void platformRegistersAtStartAndKeepsItsId() {
        // The platformId stored in smcs_info must be the one sent in the first register item.
        String info = jdbc.queryForObject(
                "SELECT config_value FROM t_sync_system_config WHERE config_code = 'smcs_info'", String.class);
        String platformId = JSON.parseObject(info).getString("platformId");
        assertNotNull(platformId);
        List<JSONObject> platforms = items(XDJA + "appsupport/register");
        assertFalse(platforms.isEmpty());
        assertEquals(platformId, platforms.get(0).getString("platformId"));
    }

    @Test
    void pullSendsNewAppsOnceAndMovesTheCursor() throws InterruptedException {
        use("mdp", "xdja");
        // Row a has status 1 and row d status 2; only a goes to app/save, yet the cursor moves to
        // t0 + 2, the newest update time of both.
        recordSyncDao.saveRecord("smcsApp", t0);
        insertApp(tag + "a", "1", t0 + 1);
        insertApp(tag + "d", "2", t0 + 2);
        assertEquals(200, pull().getStatusCodeValue());
        List<String> sent = values(XDJA + "app/save", "appId");
        assertEquals(1, count(sent, tag + "a"));
        assertEquals(0, count(sent, tag + "d"), "status 2 goes to the delete report, not app/save");
        assertEquals(t0 + 2, recordSyncDao.selectRecord("smcsApp"));

        // A second pull finds nothing newer than the cursor, so a is still counted once.
        pull();
        assertEquals(1, count(values(XDJA + "app/save", "appId"), tag + "a"), "sent twice");
    }

    @Test
    void pullSendsResourcesForRsbOnly() {
        // Under "uas" the resource is neither sent nor passed by the cursor; after switching to
        // "rsb" two pulls send it exactly once and move the cursor to t0 + 1.
        use("uas", "xdja");
        recordSyncDao.saveRecord("smcsResource", t0);
        insertResource(tag + "r", 1, t0 + 1);
        pull();
        assertEquals(0, count(values(XDJA + "rsb/resource/save", "resourceId"), tag + "r"), "not the system code");
        assertEquals(t0, recordSyncDao.selectRecord("smcsResource"));

        use("rsb", "xdja");
        pull();
        pull();
        assertEquals(1, count(values(XDJA + "rsb/resource/save", "resourceId"), tag + "r"));
        assertEquals(t0 + 1, recordSyncDao.selectRecord("smcsResource"));
    }

    @Test
    void pullSendsAppResourceAndPersonAppWithAuditsForUas() throws InterruptedException {
        // Under "uas" an app-resource row and a person-app row are reported along with action-log
        // audits carrying both the resource and app ids.
        use("uas", "xdja");
        recordSyncDao.saveRecord("smcsAppResource", t0);
        recordSyncDao.saveRecord("smcsPersonApp", t0);
        jdbc.update("INSERT INTO t_sync_app_resource (APP_RESOURCE_ID, APP_ID, RESOURCE_ID, CREATE_TIME, LAST_UPDATE_TIME, STATUS)"
                + " VALUES (?, ?, ?, ?, ?, 1)", tag + "ar", tag + "app", tag + "res", t0, t0 + 1);
        jdbc.update("INSERT INTO t_sync_person_app (PERSON_APP_ID, APP_ID, PERSON_ID, CREATE_TIME, LAST_UPDATE_TIME, STATUS)"
                + " VALUES (?, ?, ?, ?, ?, 1)", System.nanoTime(), tag + "app", tag + "person", t0, t0 + 2);
        pull();
        // Awaited rather than checked at once, since the sends are not all seen by the time pull
        // answers.
        await(() -> values(XDJA + "rsb/resource/auth/save", "resourceId").contains(tag + "res")
                && values(XDJA + "app/user/auth/save", "userId").contains(tag + "person")
                && values(XDJA + "app/support/action/log/save", "permissionResourceId").contains(tag + "res")
                && values(XDJA + "app/support/action/log/save", "appId").contains(tag + "app"), 10_000);
        // Each cursor moves to its row's LAST_UPDATE_TIME: t0 + 1 and t0 + 2.
        assertEquals(t0 + 1, recordSyncDao.selectRecord("smcsAppResource"));
        assertEquals(t0 + 2, recordSyncDao.selectRecord("smcsPersonApp"));

        pull();
        // The pause gives any late second send time to arrive before the once-only counts are
        // checked.
        Thread.sleep(500);
        assertEquals(1, count(values(XDJA + "rsb/resource/auth/save", "resourceId"), tag + "res"), "sent twice");
        assertEquals(1, count(values(XDJA + "app/user/auth/save", "userId"), tag + "person"), "sent twice");
    }

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void failedReportCallIsLogged(CapturedOutput output) throws InterruptedException {
        use("uas", "xdja");
        // Port 1 on loopback takes no connections, so the report fails and the test waits for the
        // failure line naming the path.
        overrides.put("smcs.server.url", "http://127.0.0.1:1");
        recordSyncDao.saveRecord("smcsAppResource", t0);
        jdbc.update("INSERT INTO t_sync_app_resource (APP_RESOURCE_ID, APP_ID, RESOURCE_ID, CREATE_TIME, LAST_UPDATE_TIME, STATUS)"
                + " VALUES (?, ?, ?, ?, ?, 1)", tag + "ar", tag + "app", tag + "res", t0, t0 + 1);
        pull();
        await(() -> output.getOut().contains("/smcs/api/public/rsb/resource/auth/save 请求失败"), 10_000);
    }

    @Test
    void policeOneSendsAppsResourcesAndDeletes() throws InterruptedException {
        // The factory reads smcs.factory on each call: xdja from the context start, policeOne once
        // the override is in place.
        assertTrue(factory.getBasicPullSmcsService() instanceof XdjaBasicPullSmcsServiceImpl);
        use("mdp", "policeOne");
        assertTrue(factory.getBasicPullSmcsService() instanceof PoliceOneBasicPullSmcsServiceImpl);
        recordSyncDao.saveRecord("smcsApp", t0);
        insertApp(tag + "pa", "1", t0 + 1);
        pull();
        // The pa app is sent to the device apps route with its id as terminalId, and the smcsApp
        // cursor moves to t0 + 1.
        await(() -> received("/cmc/api/v1/mdm/devices/apps").stream()
                .anyMatch(e -> (tag + "pa").equals(((JSONObject) e).getJSONObject("body").getString("terminalId"))), 10_000);
        assertEquals(t0 + 1, recordSyncDao.selectRecord("smcsApp"));

        use("rsb", "policeOne");
        recordSyncDao.saveRecord("smcsResource", t0);
        insertResource(tag + "pr", 1, t0 + 1);
        // Under "rsb" with policeOne, pr (status 1) goes to resservices and px (status 0) gets a
        // DELETE on a path ending with its id; the cursor ends at t0 + 2.
        insertResource(tag + "px", 0, t0 + 2);
        pull();
        await(() -> received("/cmc/api/v1/mr/resservices").stream()
                .anyMatch(e -> (tag + "pr").equals(((JSONObject) e).getJSONObject("body").getString("resServiceId")))
                && received("/cmc/api/v1/mr/resservice/" + tag + "px").size() == 1, 10_000);
        assertEquals("DELETE", received("/cmc/api/v1/mr/resservice/" + tag + "px").getJSONObject(0).getString("method"));
        assertEquals(t0 + 2, recordSyncDao.selectRecord("smcsResource"));
    }

    @Test
    void pamsDepartmentsAndPersonsAreReportedWithAuditsForAoc() throws InterruptedException {
        use("aoc", "xdja");
        recordSyncDao.saveRecord("smcsDepartment", t0);
        recordSyncDao.saveRecord("smcsPerson", t0);
        // d1 is live and d2 has delete_flag 1; the persons array holds one live person in d1.
        JSONArray depts = JSON.parseArray("[{\"id\":\"" + tag + "d1\",\"name\":\"一处\",\"parent_id\":\"0\",\"code\":\"c1\","
                + "\"delete_flag\":\"0\",\"n_last_update_time\":" + (t0 + 1) + "},{\"id\":\"" + tag + "d2\",\"name\":\"二处\","
                + "\"parent_id\":\"0\",\"code\":\"c2\",\"delete_flag\":\"1\",\"n_last_update_time\":" + (t0 + 2) + "}]");
        JSONArray persons = JSON.parseArray("[{\"id\":\"" + tag + "p1\",\"name\":\"张三\",\"code\":\"zs\",\"dep_id\":\""
                + tag + "d1\",\"delete_flag\":\"0\",\"personType\":\"1\",\"n_last_update_time\":" + (t0 + 1) + "}]");
        // Writing through the DAO reports at once: d1 to org save, d2 to org delete with an audit
        // of operateType 2, and p1 to person save and its audit.
        assertEquals(2, pamsSyncDao.updateDept(depts));
        assertEquals(1, pamsSyncDao.updatePerson(persons));
        await(() -> values(XDJA + "person/org/save", "orgId").contains(tag + "d1")
                && values(XDJA + "person/org/delete", "orgId").contains(tag + "d2")
                && values(XDJA + "personOrg/auditLog/save", "orgId").contains(tag + "d2")
                && values(XDJA + "person/save", "userId").contains(tag + "p1")
                && values(XDJA + "person/auditLog/save", "userId").contains(tag + "p1"), 10_000);
        JSONObject audit = items(XDJA + "personOrg/auditLog/save").stream()
                .filter(o -> (tag + "d2").equals(o.getString("orgId"))).findFirst().get();
        assertEquals(2, audit.getIntValue("operateType"), "a deleted department is audited as delete");
        // The person's platformId matches the 4100 regionalism code set in the context properties.
        assertEquals("4100", items(XDJA + "person/save").get(0).getString("platformId"));

        // the scheduled handlers for aoc read the same rows back from the tables, once
        jdbc.update("INSERT INTO t_sync_person_device (person_device_id, person_id, device_id, create_time, status)"
                + " VALUES (?, ?, 'dev', ?, 1)", System.nanoTime(), tag + "p1", t0 + 3);
        recordSyncDao.saveRecord("smcsDevicePerson", t0);
        pull();
        pull();
        // Two pulls read the same rows back from the tables once, so each save or delete count
        // reaches exactly 2.
        await(() -> count(values(XDJA + "person/org/save", "orgId"), tag + "d1") == 2
                && count(values(XDJA + "person/org/delete", "orgId"), tag + "d2") == 2
                && count(values(XDJA + "person/save", "userId"), tag + "p1") == 2, 10_000);
        // Cursors end at the newest time of their rows: departments t0 + 2, persons t0 + 1, device
        // persons t0 + 3.
        assertEquals(t0 + 2, recordSyncDao.selectRecord("smcsDepartment"));
        assertEquals(t0 + 1, recordSyncDao.selectRecord("smcsPerson"));
        assertEquals(t0 + 3, recordSyncDao.selectRecord("smcsDevicePerson"));
    }

    @Test
    void updateRegisterInfoMergesNonEmptyFields() {
        String before = jdbc.queryForObject(
                "SELECT config_value FROM t_sync_system_config WHERE config_code = 'smcs_info'", String.class);
        // Non-empty fields replace the stored ones, while the empty contactPhone and the unsent
        // platformId keep their earlier values.
        ok(postJson(rest, "/v1/scms/updateRegisterInfo.do",
                "{\"devOrg\":\"" + tag + "\",\"contactPerson\":\"李四\",\"contactPhone\":\"\"}", String.class));
        JSONObject after = JSON.parseObject(jdbc.queryForObject(
                "SELECT config_value FROM t_sync_system_config WHERE config_code = 'smcs_info'", String.class));
        assertEquals(tag, after.getString("devOrg"));
        assertEquals("李四", after.getString("contactPerson"));
        assertEquals(JSON.parseObject(before).getString("contactPhone"), after.getString("contactPhone"));
        assertEquals(JSON.parseObject(before).getString("platformId"), after.getString("platformId"));

        // An empty body on the route without ".do" answers the FAIL code and leaves the stored
        // devOrg unchanged.
        ResponseEntity<String> empty = postJson(rest, "/v1/scms/updateRegisterInfo", "", String.class);
        assertEquals(String.valueOf(LogStatus.FAIL.getCode()), code(empty));
        assertEquals(tag, JSON.parseObject(jdbc.queryForObject(
                "SELECT config_value FROM t_sync_system_config WHERE config_code = 'smcs_info'", String.class))
                .getString("devOrg"));
    }
}
