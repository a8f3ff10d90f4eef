package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the interface servers (IF-MAM, IF-RSB, IF-UPM, IF-UA) of every region and for the UAS
 * server, which cannot be had here. Data files under {@code <dataDir>/interface/}; persons (for user
 * credentials) come from {@code <dataDir>/pams/persons.json}, the same identity base PAMS hands out.
 *
 * <p>Paths. The CCM stand-in's service-interface data points each interface code at
 * {@code <base>/<regionCode>/<IF-CODE>}; the optional leading region segment (6 to 12 digits) selects the
 * region for calls whose body names none. Two codes use the paths the program rewrites:
 * IF-UPM-SVC-22 {@code /<region>/v1/personDevice/getDeviceByPerson.do} (and {@code ...Increment.do}),
 * IF-RSB-SVC-101 {@code /<region>/v1/appAddress/detail} (white list: {@code /<region>/admin/v1/public/sync/queryAppAddressWhiteList}).
 * UAS paths (base = application.upm.server.url): {@code /v1/appResource/getAppRsbAuthList.do},
 * {@code /v1/authUserAppController/getUserAppAuthList.do}. See the ROUTES table for each call's
 * data file, list key, time filter (row field &gt; request field) and body fields that must match.
 * Lists are paged by pageNo/pageSize and answered {@code {"<listKey>":[...],"total":n,"pageNo":n,"pageSize":n}}.
 * Checks (IF-UPM-SVC-01/05/20) answer code 0 when a granted row matches, else 403; details
 * (IF-MAM-SVC-02, IF-RSB-SVC-02) 404 for an unknown id; imports (IF-UPM-SVC-04/08/23) add the posted
 * rows (status 1, time now) to what later calls of this server see.
 *
 * <p>Replies are HTTP 200 with header {@code code: 0}; failures carry another numeric code and a
 * URL-encoded (UTF-8) {@code message} header. Unknown path: HTTP 404.
 *
 * <p>Credential rule (what CredentialUtil must produce): a credential header value is the standard
 * Base64 of the UTF-8 JSON text
 * <pre>
 * appCredential    {"appId":"...","appSecret":"..."}     valid when apps.json has the appId with status != 2 and,
 *                                                        if appSecret is given, it equals the app's appSecret
 * userCredential   {"personCode":"...","password":"..."} valid when persons.json has a person with that code,
 *                                                        delete_flag != "1" and exactly that password
 * deviceCredential {"deviceId":"...","deviceSecret":"..."} valid when devices.json has the deviceId with status 1
 *                                                        and, if deviceSecret is given, it equals the device's
 * </pre>
 * Every credential header that is present must be valid, else code 401. IF-UA-SVC-01/02/05 check the
 * user/app/device credential: code 0 with {@code {"personCode","password","valid"}} /
 * {@code {"appId","appSecret","valid"}} / {@code {"deviceId","deviceSecret","valid"}} (valid false for a
 * well-formed but wrong credential); a missing or undecodable credential gets code 400.
 */
public final class InterfaceStub {

    private static final int LIST = 0, ARRAY = 1, DETAIL = 2, CHECK = 3, IMPORT = 4, UA = 5;

    /** One call: kind, data file, list key, row time field, request time field, region field, granted rows only, body fields to match. */
    private static final class Route {
        int kind;
        String file, listKey, timeField, reqTime, regionField;
        boolean granted;
        String[] match;
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();

    static {
        route("IF-MAM-SVC-01", LIST, "apps.json", "roamAppList", "updateTime", "updateTime", "appRegionalismCode", false, "appRegionalismCode");
        route("IF-MAM-SVC-02", DETAIL, "apps.json", null, null, null, null, false, "appId", "appRegionalismCode");
        route("IF-RSB-SVC-01", LIST, "resources.json", "resourceList", "lastUpdateTime", "lastUpdateTime", "regionalismCode", false);
        route("IF-RSB-SVC-02", DETAIL, "resources.json", null, null, null, null, false, "resourceId", "regionalismCode");
        route("/v1/appAddress/detail", ARRAY, "app-address.json", null, null, null, null, true, "appId", "appRegionalismCode");
        route("/admin/v1/public/sync/queryAppAddressWhiteList", LIST, "app-address-white.json", "data", "updateTime", "updateTime", null, false);
        route("IF-UPM-SVC-01", CHECK, "person-app.json", null, null, null, null, true, "personId", "appId");
        route("IF-UPM-SVC-02", ARRAY, "person-app.json", null, null, null, null, true, "personId", "appRegionalismCode");
        route("IF-UPM-SVC-03", LIST, "person-app.json", "personList", null, null, null, true, "appId", "appRegionalismCode");
        route("IF-UPM-SVC-04", IMPORT, "person-app.json", null, "createTime", null, null, false);
        route("IF-UPM-SVC-05", CHECK, "app-resource.json", null, null, null, null, true, "appId", "resourceId");
        route("IF-UPM-SVC-06", LIST, "app-resource.json", "resourceList", null, null, null, true, "appId", "appRegionalismCode");
        route("IF-UPM-SVC-07", LIST, "app-resource.json", "appList", null, null, null, true, "resourceId", "resourceRegionalismCode");
        route("IF-UPM-SVC-08", IMPORT, "app-resource.json", null, "lastUpdateTime", null, null, false);
        route("IF-UPM-SVC-20", CHECK, "person-device.json", null, null, null, null, true, "personId", "deviceId");
        route("IF-UPM-SVC-21", LIST, "person-device.json", "personList", null, null, null, true, "deviceId");
        route("/v1/personDevice/getDeviceByPerson.do", LIST, "person-device.json", "deviceList", "createTime", "createTime", null, false, "personId");
        ROUTES.put("/v1/personDevice/getDeviceByPersonIncrement.do", ROUTES.get("/v1/personDevice/getDeviceByPerson.do"));
        route("IF-UPM-SVC-23", IMPORT, "person-device.json", null, "createTime", null, null, false);
        route("IF-UPM-SVC-100", LIST, "device-network.json", "deviceNetworkList", "createTime", "updateTime", null, false, "deviceId");
        route("/v1/appResource/getAppRsbAuthList.do", LIST, "app-resource.json", "resourceList", "lastUpdateTime", "updateTime", null, false, "appRegionalismCode");
        route("/v1/authUserAppController/getUserAppAuthList.do", LIST, "person-app.json", "personList", "createTime", "updateTime", null, false, "appRegionalismCode");
        route("IF-UA-SVC-01", UA, "userCredential", null, null, null, null, false);
        route("IF-UA-SVC-02", UA, "appCredential", null, null, null, null, false);
        route("IF-UA-SVC-05", UA, "deviceCredential", null, null, null, null, false);
    }

    private static final String[] CREDENTIALS = {"appCredential", "userCredential", "deviceCredential"};

    private static void route(String key, int kind, String file, String listKey, String timeField, String reqTime,
                              String regionField, boolean granted, String... match) {
        Route r = new Route();
        r.kind = kind;
        r.file = file;
        r.listKey = listKey;
        r.timeField = timeField;
        r.reqTime = reqTime;
        r.regionField = regionField;
        r.granted = granted;
        r.match = match;
        ROUTES.put(key, r);
    }

    private InterfaceStub() {
    }

    public static HttpServer start(int port, Path dataDir) {
        Path dir = dataDir.resolve("interface");
        Path persons = dataDir.resolve("pams").resolve("persons.json");
        Map<String, List<JSONObject>> imported = new ConcurrentHashMap<>();
        return StubSupport.start(port, "interface", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String region = null;
            String[] parts = path.split("/", 3);
            if (parts.length == 3 && parts[1].matches("\\d{6,12}")) {
                region = parts[1];
                path = "/" + parts[2];
            }
            String key = path.startsWith("/IF-") ? path.substring(1).split("/")[0] : path;
            Route route = ROUTES.get(key);
            if (route == null) {
                StubSupport.reply(exchange, 404, null, "{}");
                return;
            }
            Object body = StubSupport.jsonBody(exchange);
            JSONObject query = body instanceof JSONObject ? (JSONObject) body : new JSONObject();
            for (String name : CREDENTIALS) {
                String header = exchange.getRequestHeaders().getFirst(name);
                if (header != null && !name.equals(route.file) && !valid(name, decode(header), dir, persons)) {
                    StubSupport.replyCode(exchange, "401", name + "校验失败", "{}");
                    return;
                }
            }
            if (route.kind == UA) {
                ua(exchange, route.file, dir, persons);
                return;
            }
            List<JSONObject> all = new ArrayList<>(StubSupport.rows(dir.resolve(route.file)));
            List<JSONObject> added = imported.computeIfAbsent(route.file, f -> new CopyOnWriteArrayList<>());
            all.addAll(added);
            if (route.kind == IMPORT) {
                JSONArray items = body instanceof JSONArray ? (JSONArray) body : new JSONArray();
                if (!(body instanceof JSONArray)) {
                    items.add(body);
                }
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    item.putIfAbsent("status", 1);
                    item.put(route.timeField, System.currentTimeMillis());
                    added.add(item);
                }
                StubSupport.replyCode(exchange, "0", "success", "{\"count\":" + items.size() + "}");
                return;
            }
            for (String field : route.match) {
                if ((route.kind == DETAIL || route.kind == CHECK) && (query.getString(field) == null || query.getString(field).isEmpty())) {
                    StubSupport.replyCode(exchange, "400", field + "不能为空", "{}");
                    return;
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : all) {
                boolean ok = !route.granted || StubSupport.intValue(row.get("status"), 0) == 1;
                ok &= route.regionField == null || region == null || region.equals(row.getString(route.regionField));
                for (String field : route.match) {
                    String value = query.getString(field);
                    ok &= value == null || value.isEmpty() || value.equals(row.getString(field));
                }
                if (ok) {
                    JSONObject copy = new JSONObject(new HashMap<>(row));
                    copy.remove("appSecret");
                    rows.add(copy);
                }
            }
            if (route.timeField != null) {
                rows = StubSupport.newer(rows, route.timeField, query.get(route.reqTime));
            }
            if (route.kind == LIST) {
                int pageNo = StubSupport.intValue(query.get("pageNo"), 1);
                int pageSize = StubSupport.intValue(query.get("pageSize"), 0);
                JSONObject result = new JSONObject();
                result.put(route.listKey, StubSupport.page(rows, pageNo, pageSize));
                result.put("total", rows.size());
                result.put("pageNo", pageNo);
                result.put("pageSize", pageSize);
                StubSupport.replyCode(exchange, "0", "success", result);
            } else if (route.kind == ARRAY) {
                StubSupport.replyCode(exchange, "0", "success", rows);
            } else if (rows.isEmpty()) {
                StubSupport.replyCode(exchange, route.kind == DETAIL ? "404" : "403",
                        route.kind == DETAIL ? "数据不存在" : "无此授权", "{}");
            } else {
                StubSupport.replyCode(exchange, "0", "success", route.kind == DETAIL ? rows.get(0) : "{}");
            }
        });
    }

    /** IF-UA-SVC-01/02/05: checks the named credential header and tells whether it is valid. */
    private static void ua(HttpExchange exchange, String name, Path dir, Path persons) throws IOException {
        JSONObject credential = decode(exchange.getRequestHeaders().getFirst(name));
        if (credential == null) {
            StubSupport.replyCode(exchange, "400", name + "缺失或格式错误", "{}");
            return;
        }
        String[] fields = "userCredential".equals(name) ? new String[]{"personCode", "password"}
                : "appCredential".equals(name) ? new String[]{"appId", "appSecret"} : new String[]{"deviceId", "deviceSecret"};
        JSONObject result = new JSONObject();
        result.put(fields[0], credential.getString(fields[0]));
        result.put(fields[1], credential.getString(fields[1]));
        result.put("valid", valid(name, credential, dir, persons));
        StubSupport.replyCode(exchange, "0", "success", result);
    }

    /** Base64 of UTF-8 JSON to the JSON object; null when absent or malformed. */
    static JSONObject decode(String header) {
        try {
            return header == null ? null : JSON.parseObject(new String(Base64.getDecoder().decode(header.trim()), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The credential rule in the class comment. */
    static boolean valid(String name, JSONObject credential, Path dir, Path persons) throws IOException {
        if (credential == null) {
            return false;
        }
        if ("userCredential".equals(name)) {
            for (JSONObject p : StubSupport.rows(persons)) {
                if (p.getString("code") != null && p.getString("code").equals(credential.getString("personCode"))
                        && !"1".equals(p.getString("delete_flag")) && p.getString("password") != null
                        && p.getString("password").equals(credential.getString("password"))) {
                    return true;
                }
            }
            return false;
        }
        boolean app = "appCredential".equals(name);
        String id = credential.getString(app ? "appId" : "deviceId");
        String secret = credential.getString(app ? "appSecret" : "deviceSecret");
        for (JSONObject row : StubSupport.rows(dir.resolve(app ? "apps.json" : "devices.json"))) {
            int status = StubSupport.intValue(row.get("status"), 1);
            if (id != null && id.equals(row.getString(app ? "appId" : "deviceId")) && (app ? status != 2 : status == 1)
                    && (secret == null || secret.isEmpty() || secret.equals(row.getString(app ? "appSecret" : "deviceSecret")))) {
                return true;
            }
        }
        return false;
    }

    /** Args: [port [dataDir]]; defaults 18083, stubs/data. */
    public static void main(String[] args) {
        start(StubSupport.port(args, "stubs.interface.port", 18083), StubSupport.dir(args, "stubs.data", "stubs/data"));
    }
}
