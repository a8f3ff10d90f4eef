/*
 * Runs the interface-server syncs (apps, resources, app resources, person apps, person devices,
 * device networks, app addresses), the credential routes and checks, and the UPM and RSB calls
 * against an interface stub. The CCM stub is given that stub's URL to hand out with its service
 * interfaces. A single instance serves every test, in the order fixed by @Order. The @BeforeAll
 * sync of regions, interfaces and persons, and each test's edits to the copied data files,
 * therefore carry into the tests that follow. The scheduled CCM sync is off, so every sync here is
 * started by a route or a direct handler call. Most tests sync, edit the stub's files and sync
 * again to see the changes.
 */
package com.ralvalor.sync;

import static com.ralvalor.TestSupport.code;
import static com.ralvalor.TestSupport.hmacSm3;
import static com.ralvalor.TestSupport.message;
import static com.ralvalor.TestSupport.serve;
import static com.ralvalor.TestSupport.url;
import static com.ralvalor.sync.SyncTestSupport.edit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.sync.bean.SyncApp;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.bean.sbma.IfRsbSvc101ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc01ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc02ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc03ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc04ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc05ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc21ReqBean;
import com.ralvalor.sync.bean.sbma.IfUpmSvc22ReqBean;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.RoamException;
import com.ralvalor.sync.exception.RoamExceptionCodeEnum;
import com.ralvalor.sync.handler.AppAddressSyncHandler;
import com.ralvalor.sync.handler.AppResourceSyncHandler;
import com.ralvalor.sync.handler.CcmSyncHandler;
import com.ralvalor.sync.handler.DeviceNetworkGroupSyncHandler;
import com.ralvalor.sync.handler.PamsSyncHandler;
import com.ralvalor.sync.handler.PersonAppSyncHandler;
import com.ralvalor.sync.handler.PersonDeviceSyncIncrementHandler;
import com.ralvalor.sync.service.BasicCredentialService;
import com.ralvalor.sync.service.BasicSyncAppService;
import com.ralvalor.sync.service.BasicSyncPersonService;
import com.ralvalor.sync.service.InterfaceSvcCallRsbService;
import com.ralvalor.sync.service.InterfaceSvcCallUpmService;
import com.ralvalor.sync.util.CredentialUtil;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.CcmStub;
import stubs.InterfaceStub;
import stubs.PamsStub;

/**
 * Interface-server sync, credentials and interface calls against the interface stand-in, its URLs
 * synced from the CCM stand-in first. The schedules are off: each test drives the handlers (through
 * the routes where there are routes); a second run after the stand-in's data changed shows revoked
 * and deleted rows.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "sync.ccm.switch=off", "sync.tables=TABLE_REGISIONALISM"})
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InterfaceSyncTest {

    // Newer than the times in the data files, so a row edited with it counts as changed in the
    // next incremental sync.
    static final long LATER = 1700000100000L;
    static Path data;
    static HttpServer ccm;
    static HttpServer pams;
    static HttpServer uas;

    @DynamicPropertySource
    static void stubs(DynamicPropertyRegistry registry) throws Exception {
        // Dropped before the context starts, so every row counted here comes from this class's
        // syncs.
        SyncTestSupport.dropTables("t_sync_regionalism", "t_sync_service_interface", "t_sync_person", "t_sync_app",
                "t_sync_resource", "t_sync_app_resource", "t_sync_person_app", "t_sync_person_device",
                "t_sync_device_network", "t_sync_app_address", "t_sync_app_address_white");
        data = SyncTestSupport.copyData();
        // Started first because the CCM stub is given its URL.
        uas = serve(registry, "application.upm.server.url", InterfaceStub.start(0, data));
        ccm = serve(registry, "sync.ccm.url", CcmStub.start(0, data, url(uas)));
        pams = serve(registry, "sync.pams.url", PamsStub.start(0, data));
    }

    @AfterAll
    static void stop() {
        uas.stop(0);
        ccm.stop(0);
        pams.stop(0);
    }

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    CcmSyncHandler ccmSyncHandler;
    @Autowired
    PamsSyncHandler pamsSyncHandler;
    @Autowired
    PersonAppSyncHandler personAppSyncHandler;
    @Autowired
    PersonDeviceSyncIncrementHandler personDeviceSyncHandler;
    @Autowired
    DeviceNetworkGroupSyncHandler deviceNetworkSyncHandler;
    @Autowired
    AppAddressSyncHandler appAddressSyncHandler;
    @Autowired
    BasicSyncAppService appService;
    @Autowired
    BasicSyncPersonService personService;
    @Autowired
    BasicCredentialService credentialService;
    @Autowired
    InterfaceSvcCallUpmService upm;
    @Autowired
    InterfaceSvcCallRsbService rsb;
    @Autowired
    AppResourceSyncHandler appResourceSyncHandler;
    @Autowired
    ConfigurableEnvironment environment;

    // PER_CLASS allows an instance method here. Regions and service interfaces give the
    // region-and-network URL lookup its rows, and persons are needed by the credential and
    // password tests.
    @BeforeAll
    void regionsInterfacesAndPersons() {
        ccmSyncHandler.syncRegionalism();
        ccmSyncHandler.syncServiceAndInterfaceInfo();
        pamsSyncHandler.syncPerson();
    }

    int count(String table) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table, Integer.class);
    }

    String value(String sql, Object... args) {
        return jdbc.queryForObject(sql, String.class, args);
    }

    // Fails the test on any status but 200, naming the route in the message.
    void post(String route) {
        assertEquals(200, rest.postForEntity("/common/sync/" + route, null, String.class).getStatusCodeValue(), route);
    }

    @Test
    @Order(1)
    void appsResourcesAndAppResourcesThroughTheRoutes() throws Exception {
        post("syncApp");
        post("syncResource");
        post("getSyncAppResource");
        // After one run: 4 apps with app-110-003 at status 2, app-local-001's sub URLs joined by
        // @@@@, and 3 resources with res-110-002 at status 0.
        assertEquals(4, count("t_sync_app"));
        assertEquals("2", value("SELECT app_status FROM t_sync_app WHERE app_id = 'app-110-003'"));
        assertEquals("http://127.0.0.1:8080/a@@@@http://127.0.0.1:8080/b",
                value("SELECT APP_BS_URL_SUB FROM t_sync_app WHERE app_id = 'app-local-001'"));
        assertEquals(3, count("t_sync_resource"));
        assertEquals("0", value("SELECT status FROM t_sync_resource WHERE resource_id = 'res-110-002'"));
        assertEquals(5, count("t_sync_app_resource"));
        assertEquals("3", appResourceStatus("app-110-002", "res-110-001"));

        // an app deleted; a grant revoked in this region (sent as such) and one no longer granted in another
        edit(data, "interface/apps.json", rows -> SyncTestSupport.row(rows, "appId", "app-110-002")
                .fluentPut("status", 2).put("updateTime", LATER));
        edit(data, "interface/app-resource.json", rows -> {
            // Row 0 gets status 3 and a newer time, while row 4 gets status 3 only.
            rows.get(0).fluentPut("status", 3).put("lastUpdateTime", LATER);
            rows.get(4).put("status", 3);
        });
        post("syncApp");
        post("getSyncAppResource");
        assertEquals(4, count("t_sync_app"));
        assertEquals("2", value("SELECT app_status FROM t_sync_app WHERE app_id = 'app-110-002'"));
        // app-local-001's grant of res-110-001 is revoked and app-120-001's is marked 3, while its
        // grant of res-120-001 stays at 1.
        assertEquals("3", appResourceStatus("app-local-001", "res-110-001"));
        assertEquals("3", appResourceStatus("app-120-001", "res-110-001"));
        assertEquals("1", appResourceStatus("app-120-001", "res-120-001"));
    }

    String appResourceStatus(String appId, String resourceId) {
        return value("SELECT STATUS FROM t_sync_app_resource WHERE APP_ID = ? AND RESOURCE_ID = ?", appId, resourceId);
    }

    @Test
    @Order(2)
    void personAppPersonDeviceDeviceNetworkAndAppAddresses() throws Exception {
        syncRelations();
        assertEquals(4, count("t_sync_person_app"));
        // Only app-110-002's person grant is at status 3 after the first run.
        assertEquals("3", value("SELECT STATUS FROM t_sync_person_app WHERE APP_ID = 'app-110-002'"));
        assertEquals(3, count("t_sync_person_device"));
        assertEquals("2", value("SELECT status FROM t_sync_person_device WHERE device_id = 'dev-003'"));
        assertEquals(3, count("t_sync_device_network"));
        assertEquals("2", value("SELECT STATUS FROM t_sync_device_network WHERE ID = 'dn-003'"));
        assertEquals(2, count("t_sync_app_address"));
        assertEquals(3, count("t_sync_app_address_white"));
        assertEquals("2", value("SELECT status FROM t_sync_app_address_white WHERE id = 'wl-003'"));

        // Edits one row in each relation file. Some get a newer time, and some only a new status.
        edit(data, "interface/person-app.json", rows -> rows.get(3).put("status", 3));
        edit(data, "interface/person-device.json", rows -> rows.get(0).fluentPut("status", 2).put("createTime", LATER));
        edit(data, "interface/device-network.json", rows -> rows.get(0).fluentPut("status", 2).put("createTime", LATER));
        edit(data, "interface/app-address.json", rows -> rows.get(1).put("status", 3));
        edit(data, "interface/app-address-white.json", rows -> rows.get(1).fluentPut("status", 2).put("updateTime", LATER));
        syncRelations();
        // The second run shows each edit: the person app and the app address of app-120-001 at 3,
        // dev-001 and dn-001 at 2, and wl-002 at 2. app-local-001's address stays at 1.
        assertEquals("3", value("SELECT STATUS FROM t_sync_person_app WHERE APP_ID = 'app-120-001'"));
        assertEquals("2", value("SELECT status FROM t_sync_person_device WHERE device_id = 'dev-001'"));
        assertEquals("2", value("SELECT STATUS FROM t_sync_device_network WHERE ID = 'dn-001'"));
        assertEquals("3", value("SELECT status FROM t_sync_app_address WHERE app_id = 'app-120-001'"));
        assertEquals("1", value("SELECT status FROM t_sync_app_address WHERE app_id = 'app-local-001'"));
        assertEquals("2", value("SELECT status FROM t_sync_app_address_white WHERE id = 'wl-002'"));
    }

    void syncRelations() {
        // Both person-app syncs work from the app list already stored in the table.
        List<SyncApp> apps = appService.querySyncAppList();
        // syncSelfPersonApp is given the interface stub's URL directly, while syncPersonApp gets
        // only the apps.
        personAppSyncHandler.syncSelfPersonApp(apps, url(uas));
        personAppSyncHandler.syncPersonApp(apps);
        int pageSize = Consts.SYNC_DEFAULT_PAGE_SIZE;
        Consts.SYNC_DEFAULT_PAGE_SIZE = 2; // person devices in pages of 2: every page is taken
        try {
            personDeviceSyncHandler.syncPersonDevice();
        } finally {
            Consts.SYNC_DEFAULT_PAGE_SIZE = pageSize;
        }
        deviceNetworkSyncHandler.syncDeviceNetwork();
        appAddressSyncHandler.syncAppAddress();
    }

    @Test
    @Order(3)
    void credentialRoutesGiveCredentialsTheUaServerAccepts() throws Exception {
        // Both credential routes answer with code "0" and return the credential in the body.
        ResponseEntity<String> app = rest.getForEntity("/admin/v1/public/createAppCredential?appId=app-local-001&appRegionalismCode=110000", String.class);
        assertEquals("0", code(app));
        String appCredential = JSON.parseObject(app.getBody()).getString("appCredential");
        // The app credential is Base64 of JSON holding only the appId, and the service accepts it.
        assertEquals("{\"appId\":\"app-local-001\"}", new String(Base64.getDecoder().decode(appCredential), StandardCharsets.UTF_8));
        assertTrue(credentialService.indentifyAppCredential(appCredential).getValid());

        ResponseEntity<String> user = rest.getForEntity("/admin/v1/public/createUserCredential?personCode=zhangsan", String.class);
        assertEquals("0", code(user));
        String userCredential = JSON.parseObject(user.getBody()).getString("userCredential");
        assertEquals("zhangsan", credentialService.indentifyUserCredential(userCredential).getPersonCode());
        assertTrue(credentialService.indentifyUserCredential(userCredential).getValid());
        // Asking by userId p-002 gives the same credential as asking by personCode zhangsan, so
        // both parameters reach the same person.
        assertEquals(userCredential, JSON.parseObject(rest.getForObject("/admin/v1/public/createUserCredential?userId=p-002", String.class))
                .getString("userCredential"));

        for (String[] missing : new String[][]{{"createAppCredential?appId=nope&appRegionalismCode=110000", "应用信息不存在"},
                {"createUserCredential?personCode=nope", "人员信息不存在"}, {"createUserCredential?userId=nope", "人员信息不存在"}}) {
            // For a missing app or person, the code is -1 and the message names what is missing,
            // while the body is just {}.
            ResponseEntity<String> answer = rest.getForEntity("/admin/v1/public/" + missing[0], String.class);
            assertEquals("-1", code(answer));
            assertEquals(missing[1], message(answer));
            assertEquals("{}", answer.getBody());
        }
    }

    @Test
    @Order(4)
    void credentialChecksAgainstTheUaServer() {
        // Credentials built by CredentialUtil pass all three checks.
        assertTrue(credentialService.indentifyUserCredential(CredentialUtil.getUserCredential()).getValid());
        assertTrue(credentialService.indentifyAppCredential(CredentialUtil.getAppCredential()).getValid());
        assertTrue(credentialService.indentifyDeviceCredential(CredentialUtil.getDeviceCredential()).getValid());
        // A wrong user secret, a wrong app secret and dev-003's credential each give getValid
        // false rather than an exception.
        assertFalse(credentialService.indentifyUserCredential(credential("personCode", "admin", "password", "wrong")).getValid());
        assertFalse(credentialService.indentifyAppCredential(credential("appId", "app-local-001", "appSecret", "wrong")).getValid());
        assertFalse(credentialService.indentifyDeviceCredential(credential("deviceId", "dev-003", "deviceSecret", "dev-secret-003")).getValid());
        // the code header: a reply with code 400 (credential not readable) fails the call with that code
        assertEquals(400, assertThrows(RoamException.class, () -> credentialService.indentifyDeviceCredential("not a credential")).getCode());
    }

    static String credential(String idName, String id, String secretName, String secret) {
        // new JSONObject(true) keeps insertion order, so the id is encoded before the secret.
        JSONObject json = new JSONObject(true).fluentPut(idName, id).fluentPut(secretName, secret);
        return Base64.getEncoder().encodeToString(json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    @Order(5)
    void upmAndRsbCallsAnswerFromTheirInterface() {
        String user = CredentialUtil.getUserCredential();
        String app = CredentialUtil.getAppCredential();
        IfUpmSvc01ReqBean check = new IfUpmSvc01ReqBean();
        check.setPersonId("p-001");
        check.setAppId("app-local-001");
        // p-001 passes the check for app-local-001 and fails it for app-110-002.
        assertTrue(upm.IF_UPM_SVC_01(null, user, check));
        check.setAppId("app-110-002");
        assertFalse(upm.IF_UPM_SVC_01(null, user, check));

        IfUpmSvc02ReqBean appsOfPerson = new IfUpmSvc02ReqBean();
        appsOfPerson.setPersonId("p-002");
        appsOfPerson.setAppRegionalismCode("110000");
        assertEquals("app-local-001", upm.IF_UPM_SVC_02(null, user, app, appsOfPerson).get(0).getAppId());

        IfUpmSvc03ReqBean personsOfApp = new IfUpmSvc03ReqBean();
        personsOfApp.setAppId("app-110-002");
        personsOfApp.setAppRegionalismCode("110000");
        // app-110-002 starts with no persons, and after the IF_UPM_SVC_04 grant in region 110000
        // on network 1, IF_UPM_SVC_03 lists p-001.
        assertEquals(0, upm.IF_UPM_SVC_03(null, user, app, personsOfApp).getPersonList().size());
        IfUpmSvc04ReqBean grant = new IfUpmSvc04ReqBean();
        grant.setAppId("app-110-002");
        grant.setAppRegionalismCode("110000");
        grant.setPersonId("p-001");
        grant.setPersonRegionalismCode("110000");
        upm.IF_UPM_SVC_04("110000", "1", null, app, grant);
        assertEquals("p-001", upm.IF_UPM_SVC_03(null, user, app, personsOfApp).getPersonList().getJSONObject(0).getString("personId"));

        IfUpmSvc05ReqBean appResource = new IfUpmSvc05ReqBean();
        appResource.setAppId("app-110-002");
        appResource.setResourceId("res-120-001");
        upm.IF_UPM_SVC_05("110000", "1", null, app, appResource);
        appResource.setResourceId("res-110-002");
        // Linking res-120-001 passes. For res-110-002 the reply carries 403, which becomes the
        // RoamException code.
        assertEquals(403, assertThrows(RoamException.class, () -> upm.IF_UPM_SVC_05("110000", "1", null, app, appResource)).getCode());

        IfUpmSvc21ReqBean personsOfDevice = new IfUpmSvc21ReqBean();
        personsOfDevice.setDeviceId("dev-002");
        assertEquals("p-002", upm.IF_UPM_SVC_21(null, CredentialUtil.getDeviceCredential(), personsOfDevice)
                .getPersonList().getJSONObject(0).getString("personId"));
        IfUpmSvc22ReqBean devicesOfPerson = new IfUpmSvc22ReqBean();
        devicesOfPerson.setPersonId("p-002");
        // dev-002 lists p-002, and p-002 has 2 devices.
        assertEquals(2, upm.IF_UPM_SVC_22(null, CredentialUtil.getDeviceCredential(), devicesOfPerson).getDeviceList().size());

        IfRsbSvc101ReqBean addresses = new IfRsbSvc101ReqBean();
        addresses.setAppId("app-local-001");
        addresses.setAppRegionalismCode("110000");
        assertEquals("http://127.0.0.1:18090/", rsb.IF_RSB_SVC_101(null, user, app, addresses).get(0).getAppProxyUrl());

        // the URL is looked up by region and network: none for another region or network
        for (String[] where : new String[][]{{"130000", "1"}, {"110000", "2"}}) {
            // Region 130000 on network 1, and region 110000 on network 2, have no URL, so both
            // fail with PARAM_FAILED.
            assertEquals(RoamExceptionCodeEnum.PARAM_FAILED.getCode(), assertThrows(RoamException.class,
                    () -> upm.IF_UPM_SVC_03(where[0], where[1], null, user, app, personsOfApp)).getCode());
        }
    }

    @Test
    @Order(6)
    void personCheckedByHmacSm3OfItsPassword() {
        // HMAC-SM3 of the password, with "4711" as the second argument, hex-encoded and checked
        // with that same value as the verify code.
        String mac = Hex.toHexString(hmacSm3("Admin@123".getBytes(StandardCharsets.UTF_8), "4711"));
        assertNotNull(personService.querySyncPersonByCodePwd("admin", mac, "4711"));
        // The same MAC with 4712 finds no one, and neither does an unknown person code.
        assertNull(personService.querySyncPersonByCodePwd("admin", mac, "4712"));
        assertNull(personService.querySyncPersonByCodePwd("nope", mac, "4711"));
    }

    @Test
    @Order(7)
    void personNotFoundByItsPasswordWithoutAVerifyCode() {
        // A plain password with a null verify code finds no one.
        assertNull(personService.querySyncPersonByCodePwd("admin", "Admin@123", null));
    }

    /** IF-UPM-SVC-04 goes to the region asked for (none here for 130000); IF-UPM-SVC-05 sends the user's credential. */
    @Test
    @Order(8)
    void upmImportAndCheckTakeTheGivenRegionAndUser() {
        String app = CredentialUtil.getAppCredential();
        IfUpmSvc04ReqBean grant = new IfUpmSvc04ReqBean();
        grant.setAppId("app-110-002");
        grant.setPersonId("p-002");
        // IF_UPM_SVC_04 looks up region 130000, which has no URL, and fails with PARAM_FAILED.
        assertEquals(RoamExceptionCodeEnum.PARAM_FAILED.getCode(), assertThrows(RoamException.class,
                () -> upm.IF_UPM_SVC_04("130000", "1", null, app, grant)).getCode());

        IfUpmSvc05ReqBean appResource = new IfUpmSvc05ReqBean();
        appResource.setAppId("app-110-002");
        appResource.setResourceId("res-120-001");
        // A wrong user credential makes the call fail with 401, which shows that IF_UPM_SVC_05
        // sends the user credential it is given.
        String user = credential("personCode", "admin", "password", "wrong");
        assertEquals(401, assertThrows(RoamException.class,
                () -> upm.IF_UPM_SVC_05("110000", "1", null, user, app, appResource)).getCode());
    }

    /** A service interface without a status is kept, and so are the ones after it; the service type is stored. */
    @Test
    @Order(9)
    void serviceInterfaceWithoutStatusAndItsServiceTypeAreStored() throws Exception {
        edit(data, "ccm/service-interfaces.json", rows -> {
            JSONObject first = ((JSONObject) rows.get(0).clone()).fluentPut("interfaceId", "if-no-status")
                    .fluentPut("interfaceCode", "IF-NEW-SVC-01").fluentPut("serviceType", "mam").fluentPut("updateTime", LATER);
            // Without a status field, the row must still be stored along with its service type.
            first.remove("status");
            rows.add(first);
            // if-after is one millisecond newer, so finding it stored shows the sync went on past
            // the row without a status.
            rows.add(((JSONObject) first.clone()).fluentPut("interfaceId", "if-after").fluentPut("updateTime", LATER + 1));
        });
        ccmSyncHandler.syncServiceAndInterfaceInfo();
        assertEquals("mam", value("SELECT service_type FROM t_sync_service_interface WHERE interface_id = 'if-no-status'"));
        assertEquals("1", value("SELECT COUNT(*) FROM t_sync_service_interface WHERE interface_id = 'if-after'"));
    }

    /** Runs the sync while the table refuses every row of the statement (INSERT or UPDATE), as a failing database would. */
    void refusing(String table, String statement, Runnable sync) {
        // SIGNAL SQLSTATE '45000' raises an error for each row written. The statement is part of
        // the trigger name, so the DROP below removes this trigger.
        jdbc.execute("CREATE TRIGGER refuse_" + statement + " BEFORE " + statement + " ON " + table
                + " FOR EACH ROW SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'refused'");
        try {
            sync.run();
        } finally {
            jdbc.execute("DROP TRIGGER refuse_" + statement);
        }
    }

    @Test
    @Order(10)
    void aPersonAppPageFromUasIsWrittenWholeOrNotAtAll() throws Exception {
        // one page of this region: a grant revoked (updated first) and a new grant (inserted), the insert refused
        edit(data, "interface/person-app.json", rows -> {
            // p-001's grant of app-local-001 is revoked with a newer time, and a new grant for
            // p-003 is added to the same page.
            rows.get(0).fluentPut("status", 3).put("createTime", LATER);
            rows.add(((JSONObject) rows.get(0).clone()).fluentPut("personId", "p-003").fluentPut("status", 1));
        });
        List<SyncApp> apps = appService.querySyncAppList();
        // With inserts refused, p-001's update on that page is not kept either: its status stays
        // 1.
        refusing("t_sync_person_app", "INSERT", () -> personAppSyncHandler.syncSelfPersonApp(apps, url(uas)));
        String sql = "SELECT STATUS FROM t_sync_person_app WHERE APP_ID = 'app-local-001' AND PERSON_ID = ?";
        assertEquals("1", value(sql, "p-001"));
        // Without the trigger, the same page is written whole: p-001 at 3 and p-003 at 1.
        personAppSyncHandler.syncSelfPersonApp(apps, url(uas));
        assertEquals("3", value(sql, "p-001"));
        assertEquals("1", value(sql, "p-003"));
    }

    @Test
    @Order(11)
    void appResourceSyncScheduledWhenItsIntervalIsNoWholeNumber() {
        // addFirst puts "1.5" ahead of every other source, and the finally block removes it so
        // later tests read the usual interval.
        environment.getPropertySources().addFirst(new MapPropertySource("interval",
                Collections.singletonMap("sync.appResource.interval", "1.5")));
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        try {
            // Even with an interval of 1.5, which is not a whole number, the handler schedules one
            // task, so the queue holds 1.
            appResourceSyncHandler.handler(new TableEnum[]{TableEnum.TABLE_APP_RESOURCE}, executor);
            assertEquals(1, executor.getQueue().size());
        } finally {
            // shutdownNow drops the queued task, so no app-resource sync runs after this test.
            executor.shutdownNow();
            environment.getPropertySources().remove("interval");
        }
    }
}
