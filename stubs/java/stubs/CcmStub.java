package stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CCM server (级联配置中心), which cannot be had here. It answers the three CCM
 * calls of CcmSyncHandler from the data files under {@code <dataDir>/ccm/}:
 * <pre>
 * POST /api/sync/syncRegion            -> regions.json            (regionCode, name, parentRegionCode, status, createTime, updateTime)
 * POST /api/sync/syncBusinessType      -> business-types.json     (code, name, status, createTime, updateTime)
 * POST /api/sync/syncServiceInterface  -> service-interfaces.json (interfaceId, interfaceCode, interfaceName, url, positionCode, regionCode, ...)
 * </pre>
 * Request body {@code {"parameter":{"lastUpdateTimestamp":ms,"pageNo":n,"pageSize":n}}}: rows whose
 * updateTime is greater than lastUpdateTimestamp (all rows when it is absent), ordered by updateTime,
 * page pageNo of pageSize. Reply HTTP 200
 * {@code {"code":"200","message":"success","data":{"total":n,"pageNo":n,"pageSize":n,"list":[...]}}};
 * a body without "parameter" gets {@code {"code":"400",...}}, an unknown path HTTP 404.
 * The placeholder {@code {{interfaceServer}}} in a service interface's "url" is replaced with the base
 * URL of the interface stand-in: the start argument, else system property {@code stubs.interfaceServer},
 * else {@code http://127.0.0.1:18083}.
 */
public final class CcmStub {

    public static final String PLACEHOLDER = "{{interfaceServer}}";

    private static final Map<String, String> FILES = new HashMap<>();

    static {
        FILES.put("/api/sync/syncRegion", "regions.json");
        FILES.put("/api/sync/syncBusinessType", "business-types.json");
        FILES.put("/api/sync/syncServiceInterface", "service-interfaces.json");
    }

    private CcmStub() {
    }

    public static HttpServer start(int port, Path dataDir) {
        return start(port, dataDir, System.getProperty("stubs.interfaceServer", "http://127.0.0.1:18083"));
    }

    public static HttpServer start(int port, Path dataDir, String interfaceServer) {
        Path dir = dataDir.resolve("ccm");
        return StubSupport.start(port, "ccm", exchange -> {
            String file = FILES.get(exchange.getRequestURI().getPath());
            if (file == null || !"POST".equals(exchange.getRequestMethod())) {
                StubSupport.reply(exchange, 404, null, "{\"code\":\"404\",\"message\":\"no such path\"}");
                return;
            }
            Object body = StubSupport.jsonBody(exchange);
            JSONObject parameter = body instanceof JSONObject ? ((JSONObject) body).getJSONObject("parameter") : null;
            JSONObject result = new JSONObject();
            if (parameter == null) {
                result.put("code", "400");
                result.put("message", "parameter is missing");
                StubSupport.reply(exchange, 200, null, result);
                return;
            }
            List<JSONObject> rows = StubSupport.newer(StubSupport.rows(dir.resolve(file)), "updateTime",
                    parameter.get("lastUpdateTimestamp"));
            int pageNo = StubSupport.intValue(parameter.get("pageNo"), 1);
            int pageSize = StubSupport.intValue(parameter.get("pageSize"), 0);
            List<JSONObject> page = StubSupport.page(rows, pageNo, pageSize);
            for (JSONObject row : page) {
                String url = row.getString("url");
                if (url != null) {
                    row.put("url", url.replace(PLACEHOLDER, interfaceServer));
                }
            }
            JSONObject data = new JSONObject();
            data.put("total", rows.size());
            data.put("pageNo", pageNo);
            data.put("pageSize", pageSize);
            data.put("list", page);
            result.put("code", "200");
            result.put("message", "success");
            result.put("data", data);
            StubSupport.reply(exchange, 200, null, result);
        });
    }

    /** Args: [port [dataDir [interfaceServer]]]; defaults 18081, stubs/data, see above. */
    public static void main(String[] args) {
        start(StubSupport.port(args, "stubs.ccm.port", 18081), StubSupport.dir(args, "stubs.data", "stubs/data"),
                args.length > 2 ? args[2] : System.getProperty("stubs.interfaceServer", "http://127.0.0.1:18083"));
    }
}
