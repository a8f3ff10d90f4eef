/*
 * Integration tests that run the whole application on a random port and check the sync tables,
 * their DAOs and their HTTP routes against a real database. Each test seeds rows directly through
 * JdbcTemplate, then calls the start-up code, a DAO or a route, and reads the results back with
 * SQL or from the JSON response. All tests share one database, so each one deletes the rows of the
 * tables it uses first and does not depend on test order. Captured console output lets the
 * start-up checks fail on logged errors. Every route is called both plain and with the ".do"
 * suffix.
 */
package com.ralvalor.sync;

import static com.ralvalor.TestSupport.code;
import static com.ralvalor.TestSupport.message;
import static com.ralvalor.TestSupport.ok;
import static com.ralvalor.TestSupport.postJson;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.SyncDepartment;
import com.ralvalor.sync.bean.SyncDeviceNetworkGroup;
import com.ralvalor.sync.bean.SyncPerson;
import com.ralvalor.sync.dao.AppResourceSyncDao;
import com.ralvalor.sync.dao.AppSyncDao;
import com.ralvalor.sync.dao.DeviceNetworkGroupSyncDao;
import com.ralvalor.sync.dao.PamsSyncDao;
import com.ralvalor.sync.dao.PersonAppSyncDao;
import com.ralvalor.sync.dao.PersonDeviceSyncDao;
import com.ralvalor.sync.dao.ResourceSyncDao;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.handler.ExecuteScheduleSyncHandler;
import com.ralvalor.version.service.BasicSyncVersionUpdateService;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Sync tables on MariaDB: their creation and the version check as the program runs them at start,
 * the DAO reads SMCS reporting uses, and every route of SyncSyncTableController over HTTP.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class SyncTablesTest {

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * Used only for its table check, which creates whichever TableEnum tables are missing.
     */
    @Autowired
    private ExecuteScheduleSyncHandler handler;
    /**
     * checkUpdate compares the stored BASIC_SYNC_VERSION with the upgrade scripts and runs only
     * the newer ones.
     */
    @Autowired
    private BasicSyncVersionUpdateService versionUpdateService;

    /**
     * Names are lowercased so that checks against lowercase names such as "t_sync_record" do not
     * depend on the case in which the server reports table names.
     */
    private Set<String> tables() {
        return new HashSet<>(jdbc.queryForList("SELECT LOWER(table_name) FROM information_schema.tables"
                + " WHERE table_schema = DATABASE()", String.class));
    }

    /** The TableEnum tables and t_sync_record, which the upgrade script creates. */
    private Set<String> syncTables() {
        Set<String> tables = new HashSet<>();
        for (TableEnum tableEnum : TableEnum.values()) {
            tables.add(tableEnum.getTableName());
        }
        tables.add("t_sync_record");
        return tables;
    }

    /**
     * A TreeMap sorted by table name lets two snapshots compare with equals by content alone. If a
     * second start altered any column or index, one "Create Table" string would differ.
     */
    private Map<String, String> ddl() {
        Map<String, String> ddl = new TreeMap<>();
        for (String table : syncTables()) {
            ddl.put(table, jdbc.queryForMap("SHOW CREATE TABLE " + table).get("Create Table").toString());
        }
        return ddl;
    }

    /**
     * queryForObject throws unless exactly one row matches, so every caller also proves that the
     * version row exists once.
     */
    private String version() {
        return jdbc.queryForObject("SELECT config_value FROM t_sync_system_config WHERE config_code = 'BASIC_SYNC_VERSION'",
                String.class);
    }

    /**
     * What the program does to the database at start (ExecuteScheduleSyncHandler creates the
     * missing TableEnum tables from their schema files, then the version check runs the upgrade
     * scripts), on no tables and then again on the tables it made. Both log their failures.
     */
    private void startUp(CapturedOutput output) {
        // The table check runs first so that the upgrade scripts find the base tables already in
        // place.
        handler.checkRequiredTableSchema(TableEnum.values());
        versionUpdateService.checkUpdate();
        // getAll holds everything captured since the test began, so the second startUp call also
        // rechecks the output of the first.
        assertFalse(output.getAll().contains("校验表结构失败"), "table check failed");
        assertFalse(output.getAll().contains("同步程序执行升级脚本失败"), "upgrade script failed");
    }

    @Test
    void emptyDatabaseComesUpCompleteAndASecondStartChangesNothing(CapturedOutput output) {
        // Every sync table is dropped, t_sync_record included, so the first start builds the
        // schema from nothing.
        for (String table : syncTables()) {
            jdbc.execute("DROP TABLE IF EXISTS " + table);
        }
        startUp(output);
        assertTrue(tables().containsAll(syncTables()), "tables: " + tables());
        // A fresh start runs all the upgrade scripts and leaves the newest version stored.
        assertEquals("1.0.13", version());

        // A record written between the two starts lets the check on 5 below show that the second
        // start kept the table and its rows instead of recreating it.
        jdbc.update("INSERT INTO t_sync_record (id, last_update_time, create_time, type) VALUES ('r1', 5, 1, 'smcsApp')");
        Map<String, String> before = ddl();
        startUp(output);
        assertEquals(before, ddl());
        // Exactly one version row shows that the second start updated the config row rather than
        // inserting a duplicate.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(1) FROM t_sync_system_config WHERE config_code = 'BASIC_SYNC_VERSION'", Integer.class));
        assertEquals(5L, jdbc.queryForObject("SELECT last_update_time FROM t_sync_record", Long.class));
    }

    @Test
    void versionCheckRunsOnlyTheScriptsAfterTheStoredVersionAndStoresTheCurrentOne() {
        // With the table gone and the stored version already 1.0.13, no script may run, so the
        // table must stay absent.
        jdbc.execute("DROP TABLE t_sync_record");
        jdbc.update("UPDATE t_sync_system_config SET config_value = '1.0.13' WHERE config_code = 'BASIC_SYNC_VERSION'");
        versionUpdateService.checkUpdate();
        assertFalse(tables().contains("t_sync_record"));

        // Lowering the stored version to 1.0.12 makes the newer scripts run again; they recreate
        // t_sync_record and move the stored value to 1.0.13.
        jdbc.update("UPDATE t_sync_system_config SET config_value = '1.0.12' WHERE config_code = 'BASIC_SYNC_VERSION'");
        versionUpdateService.checkUpdate();
        assertTrue(tables().contains("t_sync_record"));
        assertEquals("1.0.13", version());
    }

    /** The reads behind SMCS reporting: rows after the cursor, oldest first. */
    @Test
    void smcsReadsReturnRowsAfterTheCursorInTimeOrder(@Autowired AppSyncDao appSyncDao,
            @Autowired AppResourceSyncDao appResourceSyncDao, @Autowired PamsSyncDao pamsSyncDao,
            @Autowired PersonAppSyncDao personAppSyncDao, @Autowired PersonDeviceSyncDao personDeviceSyncDao,
            @Autowired ResourceSyncDao resourceSyncDao) {
        insertApps();
        insertPeopleAndDepartments();
        for (String table : new String[]{"t_sync_app_resource", "t_sync_person_app", "t_sync_person_device", "t_sync_resource"}) {
            jdbc.update("DELETE FROM " + table);
        }
        // Rows are inserted in the order 300, 100, 200, so a DAO returning rows in insertion order
        // rather than by time would fail the index checks below.
        for (long t : new long[]{300, 100, 200}) {
            jdbc.update("INSERT INTO t_sync_app_resource (APP_RESOURCE_ID, APP_ID, LAST_UPDATE_TIME, STATUS) VALUES (?, 'a1', ?, 1)", "ar" + t, t);
            jdbc.update("INSERT INTO t_sync_person_app (PERSON_APP_ID, APP_ID, LAST_UPDATE_TIME, STATUS) VALUES (?, 'a1', ?, 1)", t, t);
            jdbc.update("INSERT INTO t_sync_person_device (person_device_id, person_id, device_id, create_time, status) VALUES (?, 'p1', 'd1', ?, 1)", t, t);
            jdbc.update("INSERT INTO t_sync_resource (id, resource_id, update_time, status) VALUES (?, ?, ?, 1)", "r" + t, "r" + t, t);
        }

        // The cursor is strict: with 100, a1 (100) is excluded and a2 (200) comes before a3 (300).
        List<SyncApp> apps = appSyncDao.querySyncAppListByLastUpdateTime(100L);
        assertEquals(2, apps.size());
        assertEquals("a2", apps.get(0).getAppId());
        assertEquals("R1", apps.get(0).getAppRegionalismCode());
        assertEquals(300L, apps.get(1).getUpdateTime());
        // Cursor 100 leaves the rows at 200 and 300, and the oldest, 200, comes first.
        assertEquals(200L, appResourceSyncDao.queryAppResourceByLastUpdateTime(100L).get(0).getLastUpdateTime());
        assertEquals(2, personAppSyncDao.querySyncPersonAppByLastUpdateTime(100L).size());
        // Person-device rows use create_time as their cursor; 200 leaves only the row at 300.
        assertEquals(300L, personDeviceSyncDao.getDevicePersonByLastUpdateTime(200L).get(0).getCreateTime());
        // Cursor 0 returns all three rows as 100, 200, 300, so index 1 is r200.
        assertEquals("r200", resourceSyncDao.getResourceListByLastUpdateTime(0L).get(1).getResourceId());
        // Only p2 (200) is after 100, and its flag, stored as the string '1', comes back as the
        // Integer 1.
        List<SyncPerson> persons = pamsSyncDao.getPersonsByLastUpdateTime(100L);
        assertEquals(1, persons.size());
        assertEquals(200L, persons.get(0).getUpdateTime());
        assertEquals(Integer.valueOf(1), persons.get(0).getFlag());
        // Departments keep their flag as a String. With cursor 0 the order is d1 (100), then d2
        // (200).
        List<SyncDepartment> departments = pamsSyncDao.getDeptByLastUpdateTime(0L);
        assertEquals("d1", departments.get(0).getId());
        assertEquals("1", departments.get(1).getFlag());
        assertEquals(200L, departments.get(1).getUpdateTime());
    }

    /** A pair dropped from an app's resource list is soft-deleted; sent again, it is granted again. */
    @Test
    void appResourceSentAgainAfterItsDeleteIsGrantedAgain(@Autowired AppResourceSyncDao appResourceSyncDao) {
        jdbc.update("DELETE FROM t_sync_app_resource");
        JSONArray both = JSON.parseArray("[{\"resourceId\":\"r1\",\"resourceRegionalismCode\":\"R1\"},"
                + "{\"resourceId\":\"r2\",\"resourceRegionalismCode\":\"R1\"}]");
        appResourceSyncDao.saveAppResource("a1", "R1", "1", both);
        // Sending only r1 drops r2 from a1's list, which marks r2 with status 3 instead of
        // deleting the row.
        appResourceSyncDao.saveAppResource("a1", "R1", "1", new JSONArray(both.subList(0, 1)));
        String status = "SELECT STATUS FROM t_sync_app_resource WHERE APP_ID = 'a1' AND RESOURCE_ID = 'r2'";
        assertEquals(3, jdbc.queryForObject(status, Integer.class));
        // Sending r2 again sets its status back to 1. The count of 2 shows that the existing row
        // is reused rather than a new one inserted.
        appResourceSyncDao.saveAppResource("a1", "R1", "1", both);
        assertEquals(1, jdbc.queryForObject(status, Integer.class));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(1) FROM t_sync_app_resource", Integer.class));
    }

    /** A resource record updates the row of its own region, whatever region the caller names, network included. */
    @Test
    void resourceRecordUpdatesTheRowOfItsOwnRegion(@Autowired ResourceSyncDao resourceSyncDao) {
        jdbc.update("DELETE FROM t_sync_resource");
        // The stored row belongs to region R2 with network 1, while the save below is called with
        // R1.
        jdbc.update("INSERT INTO t_sync_resource (id, resource_id, regionalism_code, network_area_code, resource_name) VALUES ('x1', 'r1', 'R2', '1', 'old')");
        JSONObject record = new JSONObject().fluentPut("resourceId", "r1").fluentPut("regionalismCode", "R2")
                .fluentPut("networkAreaCode", "2").fluentPut("resourceName", "new").fluentPut("publishScope", new JSONArray());
        // The single row counted afterwards shows the record matched the R2 row instead of adding
        // an R1 row. The values "new" and "2" show that the name and network are both overwritten.
        resourceSyncDao.saveResource(new JSONArray(Collections.singletonList(record)), "R1");
        // MAX over one row just reads its values in the same query as the count.
        Map<String, Object> row = jdbc.queryForMap("SELECT COUNT(1) n, MAX(resource_name) name, MAX(network_area_code) net FROM t_sync_resource");
        assertEquals(1L, ((Number) row.get("n")).longValue());
        assertEquals("new", row.get("name"));
        assertEquals("2", row.get("net"));
    }

    private ResponseEntity<String> post(String path, String json) {
        return postJson(rest, path, json, String.class);
    }

    /** Posts to the route and checks the success headers; "twin" picks the ".do" path. */
    private JSONObject page(String path, boolean twin, String json) {
        // With twin set, ".do" is appended to the path, so the same checks cover both route forms.
        return JSON.parseObject(ok(post(path + (twin ? ".do" : ""), json)));
    }

    private JSONArray data(String path, boolean twin, String json) {
        return page(path, twin, json).getJSONArray("data");
    }

    /**
     * Apps are inserted as a1 (100), a3 (300), a2 (200), out of time order, and each carries the
     * same APP_BS_URL_SUB value.
     */
    private void insertApps() {
        jdbc.update("DELETE FROM t_sync_app");
        String sql = "INSERT INTO t_sync_app (id, app_id, regionalism_code, update_time, app_status, APP_BS_URL_SUB) VALUES (?, ?, ?, ?, 1, 'u1@@@@u2')";
        jdbc.update(sql, "1", "a1", "R1", 100);
        jdbc.update(sql, "3", "a3", "R2", 300);
        jdbc.update(sql, "2", "a2", "R1", 200);
    }

    private void insertPeopleAndDepartments() {
        jdbc.update("DELETE FROM t_sync_person");
        jdbc.update("DELETE FROM t_sync_department");
        // Flags are stored as the strings '0' and '1', and the times are 100 and 200.
        jdbc.update("INSERT INTO t_sync_person (id, name, flag, n_last_update_time) VALUES ('p1', 'one', '0', 100), ('p2', 'two', '1', 200)");
        jdbc.update("INSERT INTO t_sync_department (ID, NAME, FLAG, N_LAST_UPDATE_TIME) VALUES ('d1', 'one', '0', 100), ('d2', 'two', '1', 200)");
    }

    @Test
    void querySyncAppPagesRowsNewerThanUpdateTime() {
        insertApps();
        String path = "/admin/v1/sync/querySyncApp";
        // Cursor 100 matches a2 and a3, so total is 2. With a page size of 1, page 1 holds only a2
        // and hasMore is true.
        JSONObject page = page(path, false, "{\"pageNo\":1,\"pageSize\":1,\"updateTime\":100}");
        assertEquals(2, page.getIntValue("total"));
        assertTrue(page.getBooleanValue("hasMore"));
        JSONObject app = page.getJSONArray("data").getJSONObject(0);
        assertEquals("a2", app.getString("appId"));
        assertEquals("R1", app.getString("appRegionalismCode"));
        // The URL list string comes back unchanged under the key appBSURLSubList.
        assertEquals("u1@@@@u2", app.getString("appBSURLSubList"));

        // Page 2 through the ".do" path holds the last match, a3, so hasMore is false.
        page = page(path, true, "{\"pageNo\":2,\"pageSize\":1,\"updateTime\":100}");
        assertEquals("a3", page.getJSONArray("data").getJSONObject(0).getString("appId"));
        assertFalse(page.getBooleanValue("hasMore"));

        // A request without a body fails with code "-1" and the route's own message.
        ResponseEntity<String> bad = post(path, null);
        assertEquals("-1", code(bad));
        assertEquals("查询应用列表失败", message(bad));
    }

    @Test
    void querySyncResourceReturnsRowsUpdatedAfterUpdateTime() {
        jdbc.update("DELETE FROM t_sync_resource");
        for (long t : new long[]{100, 200, 300}) {
            jdbc.update("INSERT INTO t_sync_resource (id, resource_id, regionalism_code, update_time, status) VALUES (?, ?, 'R1', ?, 1)", "r" + t, "r" + t, t);
        }
        String path = "/admin/v1/sync/querySyncResource";
        // Cursor 200 leaves only r300; the request without updateTime below returns all three
        // rows.
        JSONArray data = data(path, false, "{\"pageNo\":1,\"pageSize\":10,\"updateTime\":200}");
        assertEquals(1, data.size());
        assertEquals("r300", data.getJSONObject(0).getString("resourceId"));
        assertEquals(3, data(path, true, "{\"pageNo\":1,\"pageSize\":10}").size());
    }

    @Test
    void querySyncPersonAndDeptReadTheirOwnTables() {
        insertPeopleAndDepartments();
        JSONArray persons = data("/admin/v1/sync/querySyncPerson", false, "{\"pageNo\":1,\"pageSize\":10,\"updateTime\":100}");
        assertEquals(1, persons.size());
        assertEquals("p2", persons.getJSONObject(0).getString("id"));
        assertEquals(2, data("/admin/v1/sync/querySyncPerson", true, "{\"pageNo\":1,\"pageSize\":10}").size());

        JSONArray departments = data("/admin/v1/sync/querySyncDept", false, "{\"pageNo\":1,\"pageSize\":10,\"updateTime\":100}");
        assertEquals(1, departments.size());
        // Departments are read under the key "ID", persons under "id".
        assertEquals("d2", departments.getJSONObject(0).getString("ID"));
        // With no cursor and a page size of 1, the oldest department, d1, fills the page.
        assertEquals("d1", data("/admin/v1/sync/querySyncDept", true, "{\"pageNo\":1,\"pageSize\":1}").getJSONObject(0).getString("ID"));
    }

    @Test
    void ccmRoutesFilterByUpdateTime() {
        // Each case gives a table, its key column and the route that reads it.
        String[][] cases = {
                {"t_sync_regionalism", "code", "/admin/v1/sync/querySyncRegionalism"},
                {"t_sync_business_type", "code", "/admin/v1/sync/querySyncBusinessType"},
                {"t_sync_service_interface", "interface_id", "/admin/v1/sync/querySyncInterface"}};
        // twin flips after each case, so every route gets the filtered query on one path form and
        // the unfiltered query on the other.
        boolean twin = false;
        for (String[] c : cases) {
            jdbc.update("DELETE FROM " + c[0]);
            // Two keys, k1 at time 100 and k2 at time 200, so cursor 100 must return only k2.
            jdbc.update("INSERT INTO " + c[0] + " (" + c[1] + ", update_time) VALUES ('k1', 100), ('k2', 200)");
            JSONArray data = data(c[2], twin, "{\"pageNo\":1,\"pageSize\":10,\"updateTime\":100}");
            assertEquals(1, data.size(), c[2]);
            assertEquals("k2", data.getJSONObject(0).getString(c[1]), c[2]);
            assertEquals(2, data(c[2], !twin, "{\"pageNo\":1,\"pageSize\":10}").size(), c[2]);
            twin = !twin;
        }
    }

    @Test
    void relationRoutesSelectByApp() {
        jdbc.update("DELETE FROM t_sync_person_app");
        jdbc.update("DELETE FROM t_sync_app_resource");
        // Each entry is "app:region". Only the first two match a1 in R1: the third differs in
        // region and the fourth in app, so a total of 2 proves both filters apply.
        String[] apps = {"a1:R1", "a1:R1", "a1:R2", "a2:R1"};
        for (int i = 0; i < apps.length; i++) {
            String[] app = apps[i].split(":");
            jdbc.update("INSERT INTO t_sync_person_app (PERSON_APP_ID, APP_ID, APP_REGIONALISM_CODE, PERSON_ID, STATUS) VALUES (?, ?, ?, ?, 1)", i, app[0], app[1], "p" + i);
            jdbc.update("INSERT INTO t_sync_app_resource (APP_RESOURCE_ID, APP_ID, APP_REGIONALISM_CODE, RESOURCE_ID, STATUS) VALUES (?, ?, ?, ?, 1)", "ar" + i, app[0], app[1], "r" + i);
        }
        String body = "{\"pageNo\":1,\"pageSize\":10,\"appId\":\"a1\",\"appRegionalismCode\":\"R1\"}";
        for (boolean twin : new boolean[]{false, true}) {
            JSONObject page = page("/admin/v1/sync/queryPersonAppByAppId", twin, body);
            assertEquals(2, page.getIntValue("total"));
            assertEquals("a1", page.getJSONArray("data").getJSONObject(0).getString("appId"));
            page = page("/admin/v1/sync/queryAppResourceByAppId", twin, body);
            assertEquals(2, page.getIntValue("total"));
            // Index 1 exists because exactly two rows match.
            assertEquals("R1", page.getJSONArray("data").getJSONObject(1).getString("appRegionalismCode"));
        }
    }

    @Test
    void queryDeviceNetworkFiltersByCreateTime(@Autowired DeviceNetworkGroupSyncDao deviceNetworkGroupSyncDao) {
        jdbc.update("DELETE FROM t_sync_device_network");
        // The two rows have create times 100 and 200, the column that the route's updateTime
        // filters on.
        jdbc.update("INSERT INTO t_sync_device_network (ID, DEVICE_ID, NET_STRATEGY_ID, CREATE_TIME, STATUS) VALUES ('n1', 'd1', 's1', 100, 1), ('n2', 'd2', 's2', 200, 1)");
        JSONArray data = data("/admin/v1/sync/queryDeviceNetwork", false, "{\"pageNo\":1,\"pageSize\":10,\"updateTime\":100}");
        assertEquals(1, data.size());
        assertEquals("d2", data.getJSONObject(0).getString("deviceId"));
        assertEquals(2, data("/admin/v1/sync/queryDeviceNetwork", true, "{\"pageNo\":1,\"pageSize\":10}").size());

        SyncDeviceNetworkGroup group = new SyncDeviceNetworkGroup();
        group.setId("n1");
        group.setDeviceId("d1");
        // A count of 0 afterwards shows that the d1 row is removed from the table, not just given
        // another status.
        deviceNetworkGroupSyncDao.deleteSyncNetworkGroup(Collections.singletonList(group));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM t_sync_device_network WHERE DEVICE_ID = 'd1'", Integer.class));
    }

    @Test
    void appAddressWhiteListIsAddedUpdatedDeletedAndQueried() {
        jdbc.update("DELETE FROM t_sync_app_address_white");
        String base = "/admin/v1/public/sync/";
        // A comma-separated url produces one row per address, here three, each with status 1 and
        // the given proxy type.
        assertEquals("0", code(post(base + "updateAppAddressWhite", "{\"url\":\"http://a,http://b,http://c\",\"urlType\":\"1\",\"proxyType\":\"2\"}")));
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(1) FROM t_sync_app_address_white WHERE status = 1 AND proxy_type = '2'", Integer.class));

        JSONArray found = data(base + "queryAppAddressWhiteList", true, "{\"pageNo\":1,\"pageSize\":10,\"url\":\"b\"}");
        assertEquals(1, found.size());
        String idB = found.getJSONObject(0).getString("id");
        // Updating by id changes url and url_type. proxy_type is not sent and stays "2", as
        // checked below.
        assertEquals("0", code(post(base + "updateAppAddressWhite.do", "{\"id\":\"" + idB + "\",\"url\":\"http://b2\",\"urlType\":\"9\"}")));
        Map<String, Object> row = jdbc.queryForMap("SELECT url, url_type, proxy_type FROM t_sync_app_address_white WHERE id = ?", idB);
        assertEquals("http://b2", row.get("url"));
        assertEquals("9", row.get("url_type"));
        assertEquals("2", row.get("proxy_type"));

        String idA = jdbc.queryForObject("SELECT id FROM t_sync_app_address_white WHERE url = 'http://a'", String.class);
        // The deleted row still exists afterwards and has an update_time, so delete keeps the row
        // and only drops it from the status 1 results.
        assertEquals("0", code(post(base + "deleteAppAddressWhite", "{\"id\":\"" + idA + "\"}")));
        JSONArray granted = data(base + "queryAppAddressWhiteList", false, "{\"pageNo\":1,\"pageSize\":10,\"status\":1,\"proxyType\":\"2\"}");
        assertEquals(2, granted.size());
        assertFalse(granted.toJSONString().contains(idA));
        Long deletedAt = jdbc.queryForObject("SELECT update_time FROM t_sync_app_address_white WHERE id = ?", Long.class, idA);
        // A cursor equal to the delete time returns nothing: the filter is strict, and the deleted
        // row was the last one touched.
        assertTrue(data(base + "queryAppAddressWhiteList", false, "{\"pageNo\":1,\"pageSize\":10,\"updateTime\":" + deletedAt + "}").isEmpty());

        // An update naming an id that does not exist fails with code "-1" and does not insert a
        // row.
        ResponseEntity<String> unknown = post(base + "updateAppAddressWhite", "{\"id\":\"nope\",\"url\":\"http://x\"}");
        assertEquals("-1", code(unknown));
        assertEquals("操作失败", message(unknown));
        // A delete without a body fails with the route's own message.
        ResponseEntity<String> empty = post(base + "deleteAppAddressWhite.do", null);
        assertEquals("-1", code(empty));
        assertEquals("删除应用代理地址名单失败", message(empty));
        assertNull(jdbc.queryForObject("SELECT MAX(url) FROM t_sync_app_address_white WHERE url = 'http://x'", String.class));
    }
}
