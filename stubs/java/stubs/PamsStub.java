package stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PAMS server (单位人员基础信息), which cannot be had here. It answers the two form
 * posts of PamsSyncHandler from the data files under {@code <dataDir>/pams/}:
 * <pre>
 * POST /sso/basicinfosynchronizecontrol/vyyzc/departmentinfosyn.do -> departments.json
 * POST /sso/basicinfosynchronizecontrol/vyyzc/personinfosyn.do     -> persons.json
 * </pre>
 * Form fields (URL-encoded body or query): thirdId (the calling system, must not be empty), lastTime,
 * pageNo, pageSize. Rows whose n_last_update_time is greater than lastTime, ordered by it, page
 * pageNo of pageSize. Reply HTTP 200 {@code {"result":{"flag":"0","msg":"success"},"total":n,"list":[...]}};
 * an empty thirdId gets flag "1". Person passwords are plain strings, as PAMS hands them on.
 */
public final class PamsStub {

    private static final String BASE = "/sso/basicinfosynchronizecontrol/vyyzc/";

    private static final Map<String, String> FILES = new HashMap<>();

    static {
        FILES.put(BASE + "departmentinfosyn.do", "departments.json");
        FILES.put(BASE + "personinfosyn.do", "persons.json");
    }

    private PamsStub() {
    }

    public static HttpServer start(int port, Path dataDir) {
        Path dir = dataDir.resolve("pams");
        return StubSupport.start(port, "pams", exchange -> {
            String file = FILES.get(exchange.getRequestURI().getPath());
            if (file == null) {
                StubSupport.reply(exchange, 404, null, "{\"result\":{\"flag\":\"404\",\"msg\":\"no such path\"}}");
                return;
            }
            Map<String, String> form = StubSupport.form(exchange);
            JSONObject flag = new JSONObject();
            JSONObject result = new JSONObject();
            result.put("result", flag);
            String thirdId = form.get("thirdId");
            if (thirdId == null || thirdId.trim().isEmpty()) {
                flag.put("flag", "1");
                flag.put("msg", "thirdId is missing");
                StubSupport.reply(exchange, 200, null, result);
                return;
            }
            List<JSONObject> rows = StubSupport.newer(StubSupport.rows(dir.resolve(file)), "n_last_update_time",
                    form.get("lastTime"));
            flag.put("flag", "0");
            flag.put("msg", "success");
            result.put("total", rows.size());
            result.put("list", StubSupport.page(rows, StubSupport.intValue(form.get("pageNo"), 1),
                    StubSupport.intValue(form.get("pageSize"), 0)));
            StubSupport.reply(exchange, 200, null, result);
        });
    }

    /** Args: [port [dataDir]]; defaults 18082, stubs/data. */
    public static void main(String[] args) {
        start(StubSupport.port(args, "stubs.pams.port", 18082), StubSupport.dir(args, "stubs.data", "stubs/data"));
    }
}
